/*
 * Maps a user level to its exercise-habit level: the level whose code it is, with levels below
 * the first code counted as JUNIOR and those above the last as EXPERT.
 */
package level

import habit.ExerciseHabitKey

object HabitLevelResolver {
    fun resolve(level: Int): ExerciseHabitKey =
        ExerciseHabitKey.entries.find { it.code == level }
            ?: if (level < ExerciseHabitKey.JUNIOR.code) ExerciseHabitKey.JUNIOR else ExerciseHabitKey.EXPERT
}
