/*
 * Water requests of UserWaterRemoteDataSource: each set/prepare method names the call and fills
 * paramMap; execute and the send methods post it with the current session.
 */
package com.peltevo.joiisports.retrofit.api

import apiservice.StatisticService
import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.data.Users.model.UserWater
import com.peltevo.joiisports.util.CrashApplication
import retrofit2.Call
import retrofit2.Callback

class StatisticRequest : BaseApi() {
    private val service = retrofit.create(StatisticService::class.java)
    /**
     * Holds the call most recently enqueued by execute, so cancel can stop it; each execute
     * replaces it, and it stays null until the first one.
     */
    private var call: Call<String>? = null

    fun setYear(year: String) {
        apiName = "getUserWaterAnnualStatistic"
        paramMap["year"] = year
    }

    fun setDateRange(startDate: String, endDate: String) {
        apiName = "getUserWaterDailyStatistic"
        paramMap["startDate"] = startDate
        paramMap["endDate"] = endDate
    }

    fun prepareLife() {
        apiName = "getUserWaterLifeStatistic"
    }

    /**
     * Either argument may be null, and a null one is left out of the parameters; for example,
     * setMonth(null, "2024") sends only year under getUserWaterMonthlyStatistic.
     */
    fun setMonth(yearAndMonth: String?, year: String?) {
        apiName = "getUserWaterMonthlyStatistic"
        yearAndMonth?.let { paramMap["yearAndMonth"] = it }
        year?.let { paramMap["year"] = it }
    }

    fun setWeek(yearAndWeek: String) {
        apiName = "getUserWaterWeeklyStatistic"
        paramMap["yearAndWeek"] = yearAndWeek
    }

    fun setData(dataList: List<UserWater>) {
        apiName = "saveUserWater"
        paramMap["userWaterList"] = dataList
    }

    /**
     * Sends whatever apiName the last set or prepare method chose, with the post headers and the
     * current user id, and enqueues it so the callback gets the answer off the calling thread.
     */
    fun execute(callback: Callback<String>) {
        call = service.request(apiName, HeaderUtil.getPostHeaders(CrashApplication.instance), paramMapStr,
            CrashApplication.currentUserId).also { it.enqueue(callback) }
    }

    /**
     * Each send method only calls execute, so the call sent is the one last set, not the one in
     * the method's name: setYear followed by sendLife sends getUserWaterAnnualStatistic.
     */
    fun sendAnnual(callback: Callback<String>) = execute(callback)

    fun sendLife(callback: Callback<String>) = execute(callback)

    fun sendMonthly(callback: Callback<String>) = execute(callback)

    fun sendWeekly(callback: Callback<String>) = execute(callback)

    fun sendSave(callback: Callback<String>) = execute(callback)

    /**
     * Stops only the latest call; before any execute, call is null and this does nothing.
     */
    override fun cancel() {
        call?.cancel()
    }
}
