/*
 * Floor-count requests of UserFloorRemoteDataSource: each prepare method names the call and fills
 * paramMap; execute posts it with the current session.
 */
package com.peltevo.joiisports.retrofit.api

import apiservice.StatisticService
import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.data.Users.model.UserFloor
import com.peltevo.joiisports.util.CrashApplication
import retrofit2.Call
import retrofit2.Callback

class UserFloorStatisticApi : BaseApi() {
    private val service = retrofit.create(StatisticService::class.java)
    /**
     * Keeps the call of the latest execute for cancel; null until then.
     */
    private var call: Call<String>? = null

    fun prepareDailyStatistic(startDate: String, endDate: String) {
        apiName = "getUserFloorDailyStatistic"
        paramMap["startDate"] = startDate
        paramMap["endDate"] = endDate
    }

    fun prepareWeeklyStatistic(yearAndWeek: String) {
        apiName = "getUserFloorWeeklyStatistic"
        paramMap["yearAndWeek"] = yearAndWeek
    }

    /**
     * Asks for one month by its yearAndMonth, whereas prepareMonthlyStatisticByYear below is a
     * separate call that takes only the year.
     */
    fun prepareMonthlyStatistic(yearAndMonth: String) {
        apiName = "getUserFloorMonthlyStatistic"
        paramMap["yearAndMonth"] = yearAndMonth
    }

    fun prepareMonthlyStatisticByYear(year: String) {
        apiName = "getUserFloorMonthlyStatisticByYear"
        paramMap["year"] = year
    }

    fun prepareAnnualStatistic(year: String) {
        apiName = "getUserFloorAnnualStatistic"
        paramMap["year"] = year
    }

    /**
     * The life statistic takes no parameters; only the call name is set.
     */
    fun prepareLifeStatistic() {
        apiName = "getUserFloorLifeStatistic"
    }

    fun prepareSave(dataList: List<UserFloor>) {
        apiName = "saveUserFloor"
        paramMap["userFloorList"] = dataList
    }

    /**
     * Posts the call named by the last prepare method with the post headers, paramMapStr and the
     * current user id, and enqueues it; the callback receives the answer.
     */
    fun execute(callback: Callback<String>) {
        call = service.request(apiName, HeaderUtil.getPostHeaders(CrashApplication.instance), paramMapStr,
            CrashApplication.currentUserId).also { it.enqueue(callback) }
    }

    /**
     * Sends whatever apiName was last prepared, exactly as execute does, so it sends saveUserFloor
     * only after prepareSave.
     */
    fun executeSave(callback: Callback<String>) = execute(callback)

    /**
     * Cancels only the most recently executed call, and does nothing if execute has not run.
     */
    override fun cancel() {
        call?.cancel()
    }
}
