/*
 * The weekly habit progress of ExerciseHabitDatabase, one row a week keyed by its first day.
 */
package dao

import com.peltevo.joiihabit.room.entity.ExerciseHabitWeekProgress

interface WeekProgressDao {
    fun query(date: Long): ExerciseHabitWeekProgress?
    fun insert(progress: ExerciseHabitWeekProgress)
    fun deleteAll()
}
