/*
 * The tracker StartExerciseFragment keeps a field of (exerciseTracker); the fragment calls none of
 * its members, so it has none yet.
 */
package tracker

class ExerciseTracker
