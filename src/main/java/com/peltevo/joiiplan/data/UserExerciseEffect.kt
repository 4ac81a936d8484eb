/*
 * Holds one exercise-effect entry: title, current value, and trend icon, value and description.
 */
package com.peltevo.joiiplan.data

import androidx.annotation.Keep

@Keep
data class UserExerciseEffect(
    var title: String = "",

    var currentValue: String = "",

    var trendIcon: Int = 0,

    var trendValue: String = "",

    var trendDescription: String = "",
)
