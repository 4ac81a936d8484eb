/*
 * The exercise tab's server call for ExerciseRepository: the user's exercise schedules, one request
 * of the ExerciseTabApi it is given, run off the main thread; an unreachable server comes back as
 * an ApiResult with the error.
 */
package datasource

import com.peltevo.joiisports.retrofit.api.ApiResult
import com.peltevo.joiisports.retrofit.api.ExerciseTabApi
import com.peltevo.joiisports.retrofit.api.safeRequest
import javax.inject.Inject

class ExerciseTabDataSource @Inject constructor(private val api: ExerciseTabApi) {
    suspend fun fetchExerciseSets(userUuid: String): ApiResult = api.safeRequest { api.fetchExerciseSets(userUuid) }
}
