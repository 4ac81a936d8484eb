/*
 * Holds the same partner fields as ExerciseHabitPartnerApi, without hasExerciseRecord, for the
 * home screen.
 */
package com.peltevo.joiihabit.data

import androidx.annotation.Keep

@Keep
data class ExerciseHabitPartnerHomeApi(
    var hasExerciseHabitSubscribed: Boolean,
    var dailyGoalFinished: Boolean,
    var pointTaken: Boolean,
    var point: Int,
    var conversation: String
)
