/*
 * Sorts exercise type entries ascending by exerciseMenuOrder; getNonJoiiGymTypeIds uses it before
 * extracting their ids.
 */
package com.peltevo.joiisports5.adapter.exercise_type.dummy

import com.peltevo.joiisports.pojo.exercise.ExerciseTypeInfo

class ExerciseMenuOrderComparator2 : Comparator<ExerciseTypeInfo> {
    override fun compare(value1: ExerciseTypeInfo, value2: ExerciseTypeInfo): Int {
        return compareValues(value1.exerciseMenuOrder, value2.exerciseMenuOrder)
    }
}
