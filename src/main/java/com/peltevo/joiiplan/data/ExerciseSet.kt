/*
 * Describes one timed exercise within a plan; only joiiGymItem must be given, and the other fields
 * have defaults.
 */
package com.peltevo.joiiplan.data

import androidx.annotation.Keep

@Keep
data class ExerciseSet(
    var hiitExerciseId: Int = 0,
    var exercisePlanId: Int = 0,
    var setId: Int = 0,
    var joiiGymItem: Int,
    var sort: Int = 0,
    var requiredCnt: Int = 0,
    var requiredDuration: Int = 20,
    var interval: Int = 10,
)
