/*
 * The exercise screen's helper object. StartExerciseFragment keeps one (exerciseHelper) but calls
 * nothing on it.
 */
package helper

class ExerciseHelper
