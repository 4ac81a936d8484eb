/*
 * The exercise repository injected into StartExerciseFragment (exerciseRepository), which calls
 * none of its members; ExerciseTabViewModel loads a user's exercise schedules through it.
 * ExerciseTabModule builds it over the exercise tab's data source.
 */
package repository

import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.joiisports.retrofit.util.Resource
import datasource.ExerciseTabDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import status.ResourceStatus
import unnamed.ResponseMapper
import javax.inject.Inject

class ExerciseRepository @Inject constructor(private val dataSource: ExerciseTabDataSource) {
    /**
     * The exercise schedules assigned to the user (exercise/schedule/GetUserExerciseSchedule), as
     * one Resource: success with the answer (its dataString the schedules), retry when the server
     * could not be reached, error when it refused.
     */
    fun fetchExerciseSets(userUuid: String): Flow<Resource<APIResponseWithData>> = flow {
        val resource = ResponseMapper.map(dataSource.fetchExerciseSets(userUuid))
        emit(if (resource.status == ResourceStatus.OFFLINE) Resource.retry(resource.apiName, resource.data) else resource)
    }
}
