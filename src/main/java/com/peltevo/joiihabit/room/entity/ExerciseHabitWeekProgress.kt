/*
 * Records a whole-number progress figure for one date.
 */
package com.peltevo.joiihabit.room.entity

import androidx.annotation.Keep
import java.util.Date

@Keep
data class ExerciseHabitWeekProgress(
    var date: Date,
    var progress: Int
)
