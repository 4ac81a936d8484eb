/*
 * The workout setting requests of JoiiWorkoutSettingViewModel: an exercise plan's own
 * setting, the setting its plan type gives, or the default one, posted with the current session.
 */
package com.peltevo.joiisports.retrofit.api

import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.util.CrashApplication
import mc.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import service.PlanService

class WorkoutSettingApi : BaseApi() {
    private val service = retrofit.create(PlanService::class.java)
    private var call: Call<ApiResponse>? = null

    fun requestSetting(exercisePlanId: Long) {
        apiName = "hiit/GetWorkoutSetting"
        paramMap["exercisePlanId"] = exercisePlanId
    }

    fun requestSettingByPlan(exercisePlanId: Long) {
        apiName = "hiit/GetWorkoutSettingByPlan"
        paramMap["exercisePlanId"] = exercisePlanId
    }

    fun requestDefault() {
        apiName = "hiit/GetDefaultWorkoutSetting"
    }

    fun execute(callback: Callback<ApiResponse>) {
        call = service.request(apiName, HeaderUtil.getPostHeaders(CrashApplication.instance), paramMapStr,
            CrashApplication.currentUserId).also { it.enqueue(callback) }
    }

    override fun cancel() {
        call?.cancel()
    }
}
