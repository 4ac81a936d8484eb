/*
 * The HIIT plan requests of UserHIITPlanViewModel: each prepare method names the call
 * under exercise/hiit/ and fills the paramMap (dates go as epoch milliseconds); execute posts it
 * with the current session.
 */
package com.peltevo.joiisports.retrofit.api

import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.util.CrashApplication
import mc.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import service.PlanService
import java.util.Date

class HiitPlanApi : BaseApi() {
    private val service = retrofit.create(PlanService::class.java)
    private var call: Call<ApiResponse>? = null

    /** One of the user's HIIT plans ("userHiitPlan"). */
    fun prepareUserHiitPlan(hiitUserPlanId: Long) {
        apiName = "hiit/GetUserHiitPlan"
        paramMap["hiitUserPlanId"] = hiitUserPlanId
    }

    /** All the user's HIIT plans ("dataList"). */
    fun prepareAllHiitPlans() {
        apiName = "hiit/GetUserHiitPlanList"
    }

    /** The exercise records done for a plan ("dataList"). */
    fun prepareHiitPlanRecords(hiitUserPlanId: Long) {
        apiName = "hiit/GetUserHiitPlanRecordList"
        paramMap["hiitUserPlanId"] = hiitUserPlanId
    }

    /** The exercise records of a plan between two dates ("dataList"). */
    fun prepareExerciseRecords(exercisePlanId: Long, hiitUserPlanId: Long, startDate: Date, endDate: Date) {
        apiName = "hiit/GetUserHiitPlanExerciseList"
        putPlanPeriod(exercisePlanId, hiitUserPlanId, startDate, endDate)
    }

    fun preparePopularDiet() {
        apiName = "hiit/GetPopularDiet"
    }

    fun preparePlanStatistics(exercisePlanId: Long, hiitUserPlanId: Long, startDate: Date, endDate: Date) {
        apiName = "hiit/GetUserHiitPlanStatistics"
        putPlanPeriod(exercisePlanId, hiitUserPlanId, startDate, endDate)
    }

    /** A plan's progress: project, today's and this week's ("projectProgress", "dailyProgress", "weeklyProgress"). */
    fun prepareHiitPlanProgress(hiitUserPlanId: Long) {
        apiName = "hiit/GetUserHiitPlanProgress"
        paramMap["hiitUserPlanId"] = hiitUserPlanId
    }

    fun prepareDailySummary(startDate: Date, endDate: Date, exercisePlanId: Long) {
        apiName = "hiit/GetUserHiitPlanDailySummary"
        paramMap["startDate"] = startDate
        paramMap["endDate"] = endDate
        paramMap["exercisePlanId"] = exercisePlanId
    }

    private fun putPlanPeriod(exercisePlanId: Long, hiitUserPlanId: Long, startDate: Date, endDate: Date) {
        paramMap["exercisePlanId"] = exercisePlanId
        paramMap["hiitUserPlanId"] = hiitUserPlanId
        paramMap["startDate"] = startDate
        paramMap["endDate"] = endDate
    }

    fun execute(callback: Callback<ApiResponse>) {
        call = service.request(apiName, HeaderUtil.getPostHeaders(CrashApplication.instance), paramMapStr,
            CrashApplication.currentUserId).also { it.enqueue(callback) }
    }

    override fun cancel() {
        call?.cancel()
    }
}
