/*
 * Pairs a key and a date with a measurement, which may be null.
 */
package com.peltevo.joiihabit.room.entity

import androidx.annotation.Keep
import java.util.Date

@Keep
data class ExerciseHabitData(
    var key: String,
    var date: Date,
    var data: ExerciseHabitUnit?
)
