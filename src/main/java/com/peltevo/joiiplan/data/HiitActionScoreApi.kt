/*
 * Mutable record of five float feature values plus integer basicCnt and basicDuration.
 */
package com.peltevo.joiiplan.data

import androidx.annotation.Keep

@Keep
data class HiitActionScoreApi(
    var feature1: Float,
    var feature2: Float,
    var feature3: Float,
    var feature4: Float,
    var feature5: Float,
    var basicCnt:Int,
    var basicDuration:Int
)
