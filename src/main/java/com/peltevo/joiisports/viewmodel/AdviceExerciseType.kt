/*
 * Exercise categories keyed by integer code.
 */
package com.peltevo.joiisports.viewmodel

enum class AdviceExerciseType(val value: Int) {
    Cardio(2),
    Resistance(3),
    Interval(4),
    Stretching(1),
    Extra(5),
    Info(6);

    companion object {
        private val VALUES = values()

        /**
         * Throws NoSuchElementException for unknown codes such as 0 or 7.
         */
        fun getByValue(value: Int): AdviceExerciseType {
            return VALUES.first { it.value == value }
        }
    }
}
