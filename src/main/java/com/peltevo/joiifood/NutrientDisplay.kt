/*
 * Holds a title and a unit, plus three mutable values that start at zero.
 */
package com.peltevo.joiifood

import androidx.annotation.Keep

@Keep
data class NutrientDisplay(
    val title: String,
    val unit: String,
    var value: Double = 0.0,
    var a_value: Double = 0.0,
    var p_value: Double = 0.0
)
