/*
 * Wraps one exercise suggestion of a type, a count and a text, and maps its type to a localized
 * title, a sort position and a drawable id. Each mapping is its own `when` over the same four
 * types, so a new type must be added to all three.
 */
package com.peltevo.joiisports.viewmodel

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import com.peltevo.joiisports.R

@Keep
data class ExerciseSuggestionApi(
    val adviceExerciseType: AdviceExerciseType,
    val cnt: Int,
    val description: String,
) {

    /**
     * Resolves the title through the given `Context`, so it follows the device locale; types
     * outside the four give an empty string.
     */
    fun getTitle(context: Context): String {
        return when (adviceExerciseType) {
            AdviceExerciseType.Cardio -> context.getString(R.string.exercise_cardio)
            AdviceExerciseType.Resistance -> context.getString(R.string.exercise_resistance)
            AdviceExerciseType.Interval -> context.getString(R.string.exercise_interval)
            AdviceExerciseType.Stretching -> context.getString(R.string.exercise_stretching)
            else -> ""
        }
    }

    /**
     * Sort position of the exercise type.
     */
    val order get() = when (adviceExerciseType) {
        // Any other type gets 0, so it sorts ahead of Cardio when sorted ascending.
        AdviceExerciseType.Cardio -> 1
        AdviceExerciseType.Resistance -> 2
        AdviceExerciseType.Interval -> 3
        AdviceExerciseType.Stretching -> 4
        else -> 0
    }

    /**
     * Unmapped types give resource id 0, so callers get no usable drawable for them.
     */
    val image
        @DrawableRes get() = when (adviceExerciseType) {
            AdviceExerciseType.Cardio -> R.drawable.ic_exercise_interval
            AdviceExerciseType.Resistance -> R.drawable.ic_exercise_weight
            AdviceExerciseType.Interval -> R.drawable.ic_exercise_jump
            AdviceExerciseType.Stretching -> R.drawable.ic_exercise_stretching
            else -> 0
        }
}
