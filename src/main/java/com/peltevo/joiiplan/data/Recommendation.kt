/*
 * Carries a recommendation as action names, a repetition count and nested integer lists under
 * timeAndRest.
 */
package com.peltevo.joiiplan.data

import androidx.annotation.Keep

@Keep
data class Recommendation(
    val actions: List<String>,
    val repetitions: Int,
    val timeAndRest: List<List<Int>>
)
