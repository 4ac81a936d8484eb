/*
 * Holds one measured value together with its progress figure.
 */
package com.peltevo.joiihabit.room.entity

import androidx.annotation.Keep

@Keep
data class ExerciseHabitUnit(
    var value: Float,
    var progress: Float
)
