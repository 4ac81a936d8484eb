/*
 * The exercise repository injected into StartExerciseFragment (exerciseRepository), which calls
 * none of its members; ExerciseTabViewModel (part plan) loads a user's exercise schedules through it.
 */
package repository

import android.content.Context
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.joiisports.apihandler.ApiRequestHandler
import com.peltevo.joiisports.retrofit.util.Resource
import com.peltevo.joiisports.util.AppConfig
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.UserPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import javax.inject.Inject

class ExerciseRepository @Inject constructor() {
    // part plan
    /**
     * The exercise schedules assigned to the user (exercise/schedule/GetUserExerciseSchedule), as
     * one Resource: success with the answer (its dataString the schedules), retry when the server
     * could not be reached, error when it refused.
     */
    fun fetchExerciseSets(userUuid: String): Flow<Resource<APIResponseWithData>> = flow {
        val apiName = "schedule/GetUserExerciseSchedule"
        val context: Context = CrashApplication.instance
        val response = ApiRequestHandler(UserPreferences.getInstance(context).serverUrl,
            UserPreferences.getSessionId(context), UserPreferences.getCulture(), AppConfig.APP_ID)
            .callApi(context, "exercise/$apiName", mapOf("userUuid" to userUuid))
        emit(when {
            response.isSuccess -> Resource.success(apiName, response)
            response.errorCode == ErrorCode.UNKNOWN_CLIENT_ERR -> Resource.retry(apiName, response)
            else -> Resource.error(apiName, response.errorMessage ?: "", response)
        })
    }.flowOn(Dispatchers.IO)
}
