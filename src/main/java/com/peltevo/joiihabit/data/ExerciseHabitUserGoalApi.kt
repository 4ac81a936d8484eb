/*
 * Holds exercise goal targets for steps, distance, calories and weekly goal, together with a habit
 * key, a level and a user-level flag.
 */
package com.peltevo.joiihabit.data

import habit.ExerciseHabitKey
import androidx.annotation.Keep

@Keep
data class ExerciseHabitUserGoalApi(
    var exerciseHabitLevel: ExerciseHabitKey,
    var level: Int,
    var step: Int,
    var distance: Float,
    var calorie: Int,
    var weeklyGoal: Int,
    var isUserLevel: Boolean
)
