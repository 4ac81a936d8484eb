/*
 * Holds Adj and Debug values plus string lists per workout category; @Keep exempts it from
 * shrinking.
 */
package com.peltevo.joiiplan.data

import androidx.annotation.Keep

@Keep
data class WorkoutData(
    val adj: Adj,
    val aerobics: List<String>,
    val bodyweight: List<String>,
    val debug: Debug,
    val func: List<String>,
    val horizontal: List<String>,
    val stretching: List<String>
)
