/*
 * The exercise tab's request (ExerciseTabModule provides it, ExerciseTabDataSource sends through
 * it): the exercise schedules a coach assigned to a user (exercise/schedule/GetUserExerciseSchedule),
 * posted with the current session.
 */
package com.peltevo.joiisports.retrofit.api

import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.util.CrashApplication
import retrofit2.Call
import retrofit2.awaitResponse
import service.PlanService

class ExerciseTabApi : BaseApi() {
    private val service = retrofit.create(PlanService::class.java)
    private var call: Call<Any>? = null

    suspend fun fetchExerciseSets(userUuid: String): ApiResult {
        apiName = "schedule/GetUserExerciseSchedule"
        paramMap["userUuid"] = userUuid
        val call = service.request(apiName, HeaderUtil.getPostHeaders(CrashApplication.instance), paramMapStr,
            CrashApplication.currentUserId).also { call = it }
        return ApiResult(apiName, call.awaitResponse())
    }

    override fun cancel() {
        call?.cancel()
    }
}
