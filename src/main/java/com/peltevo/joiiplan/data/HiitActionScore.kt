/*
 * Pairs a joiiGymId with its HiitActionScoreApi; both fields are mutable.
 */
package com.peltevo.joiiplan.data

import androidx.annotation.Keep

@Keep
data class HiitActionScore(
    var joiiGymId:Int,
    var hiitActionScoreApi: HiitActionScoreApi,
)
