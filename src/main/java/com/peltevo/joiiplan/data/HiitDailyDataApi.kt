/*
 * Holds required and completed daily exercise time plus an integer progress value.
 */
package com.peltevo.joiiplan.data

import androidx.annotation.Keep

@Keep
data class HiitDailyDataApi(
    var requiredExerciseTime:Int,
    var completeExerciseTime:Int,
    var dailyProgress: Int
)
