/*
 * Holds required and completed weekly exercise days plus total weekly exercise time.
 */
package com.peltevo.joiiplan.data

import androidx.annotation.Keep

@Keep
data class HiitWeeklyDataApi(
    var requiredExerciseDays:Int,
    var completeExerciseDays:Int,
    var weeklyExerciseTime: Int
)
