/*
 * The session controller StartExerciseFragment keeps a field of (exerciseController); the
 * fragment calls none of its members, so it has none yet.
 */
package com.peltevo.joiisports.manager

class ExerciseController
