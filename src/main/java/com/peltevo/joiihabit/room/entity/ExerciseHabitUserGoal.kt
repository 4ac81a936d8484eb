/*
 * Stores the step, distance, calorie and weekly goal targets for one habit level.
 */
package com.peltevo.joiihabit.room.entity

import androidx.annotation.Keep

@Keep
data class ExerciseHabitUserGoal (
    var habitLevel: Int,
    var step: Int,
    var distance: Float,
    var calorie: Int,
    var weeklyGoal: Int
)
