/*
 * The exercise-habit records (step, distance, calorie a day) of ExerciseHabitDatabase.
 */
package dao

import com.peltevo.joiihabit.room.entity.ExerciseHabitData

interface HabitDataDao {
    fun queryAll(): List<ExerciseHabitData>
    fun insertAll(list: List<ExerciseHabitData>)
    fun deleteAll()
}
