/*
 * The per-level habit goals of ExerciseHabitDatabase, one row a level.
 */
package dao

import com.peltevo.joiihabit.room.entity.ExerciseHabitUserGoal

interface UserGoalDao {
    fun queryAll(): List<ExerciseHabitUserGoal>
    fun insertAll(list: List<ExerciseHabitUserGoal>)
    fun deleteAll()
}
