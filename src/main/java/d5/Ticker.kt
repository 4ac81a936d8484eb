/*
 * A clock tick's listener as StartExerciseFragment keeps one (tickListener); the fragment calls
 * none of its members, so it has none yet.
 */
package d5

object Ticker {
    interface Listener
}
