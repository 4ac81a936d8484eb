/*
 * The exercise-habit levels. The server keys its goal map by these names, and the local goal rows
 * store each level's code.
 */
package habit

enum class ExerciseHabitKey(val code: Int) {
    JUNIOR(1),
    SENIOR(2),
    EXPERT(3)
}
