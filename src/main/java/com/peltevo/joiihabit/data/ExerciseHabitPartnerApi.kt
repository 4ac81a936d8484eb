/*
 * Holds the exercise-habit partner flags, points and conversation text; @Keep protects it from
 * shrinking.
 */
package com.peltevo.joiihabit.data

import androidx.annotation.Keep

@Keep
data class ExerciseHabitPartnerApi(
    var hasExerciseRecord: Boolean,
    var hasExerciseHabitSubscribed: Boolean,
    var dailyGoalFinished: Boolean,
    var pointTaken: Boolean,
    var point: Int,
    var conversation: String
) {
}
