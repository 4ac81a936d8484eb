/*
 * The workout settings of the plans (table exercise_set), one row an exercise of a set.
 */
package dao

import com.peltevo.joiiplan.data.ExerciseSet

interface ExerciseSetDao {
    fun queryAll(): List<ExerciseSet>
    fun insertAll(list: List<ExerciseSet>)
    fun deleteAll()
}
