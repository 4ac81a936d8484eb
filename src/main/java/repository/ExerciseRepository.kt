/*
 * The exercise repository injected into StartExerciseFragment (exerciseRepository); the fragment
 * calls none of its members, so it has none yet.
 */
package repository

import javax.inject.Inject

class ExerciseRepository @Inject constructor()
