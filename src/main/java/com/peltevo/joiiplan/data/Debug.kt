/*
 * Groups lists of exercise names by category, a recommendation and a level.
 */
package com.peltevo.joiiplan.data

import androidx.annotation.Keep

@Keep
data class Debug(
    val extension: List<String>,
    val function: List<String>,
    val bodyweight: List<String>,
    val recommendation: Recommendation,
    val aerobics: List<String>,
    val horizontal: List<String>,
    val level: Int
)
