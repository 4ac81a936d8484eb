/*
 * The exercise plan list request of JoiiPlanViewModel: the plans a user can follow
 * ("dataList"), posted with the current session.
 */
package com.peltevo.joiisports.retrofit.api

import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.util.CrashApplication
import mc.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import service.PlanService

class PlanApi : BaseApi() {
    private val service = retrofit.create(PlanService::class.java)
    private var call: Call<ApiResponse>? = null

    fun request() {
        apiName = "plan/GetExercisePlanList"
    }

    fun execute(callback: Callback<ApiResponse>) {
        call = service.request(apiName, HeaderUtil.getPostHeaders(CrashApplication.instance), paramMapStr,
            CrashApplication.currentUserId).also { it.enqueue(callback) }
    }

    override fun cancel() {
        call?.cancel()
    }
}
