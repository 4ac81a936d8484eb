/*
 * Issues statistics and save requests for water data to the server, building a new
 * StatisticRequest for each call. Every method sets the request's parameters and then sends it
 * with a callback from CallbackFactory. That callback is bound to the request's apiName and a new
 * LiveData. The method then wraps the request in ApiData and returns the LiveData, which the
 * caller observes for the ApiResponse. Inside apply, parameters are always set before the send
 * call that uses them.
 */
package com.peltevo.joiisports.data.Users.datasource

import androidx.lifecycle.MutableLiveData

import com.peltevo.joiisports.data.Users.model.UserWater
import com.peltevo.joiisports.retrofit.ApiData
import com.peltevo.joiisports.retrofit.api.StatisticRequest

import javax.inject.Inject

import callback.CallbackFactory

import http.ApiResponse

class UserWaterRemoteDataSource @Inject constructor() : CallbackFactory {

    fun getAnnualStatistic(year: String): MutableLiveData<ApiResponse> {
        val live = MutableLiveData<ApiResponse>()
        // Inside apply, apiName resolves against the StatisticRequest receiver. The callback is
        // therefore keyed by the request's own name, which is the same value later passed to
        // ApiData.
        val request = StatisticRequest().apply {
            setYear(year)
            sendAnnual(callback(apiName, live))
        }
        // ApiData is built only after the send call inside apply has already run.
        ApiData(request.apiName, request)
        return live
    }

    fun getDailyStatistic(
        startDate: String,
        endDate: String
    ): MutableLiveData<ApiResponse> {
        val live = MutableLiveData<ApiResponse>()
        val request = StatisticRequest().apply {
            setDateRange(startDate, endDate)
            // Unlike the other methods, the daily range request is sent with execute rather than a
            // named send method.
            execute(callback(apiName, live))
        }
        ApiData(request.apiName, request)
        return live
    }

    fun getLifeStatistic(): MutableLiveData<ApiResponse> {
        val live = MutableLiveData<ApiResponse>()
        val request = StatisticRequest().apply {
            prepareLife()
            sendLife(callback(apiName, live))
        }
        ApiData(request.apiName, request)
        return live
    }

    fun getMonthlyStatistic(
        yearAndMonth: String?,
        year: String?
    ): MutableLiveData<ApiResponse> {
        val live = MutableLiveData<ApiResponse>()
        val request = StatisticRequest().apply {
            setMonth(yearAndMonth, year)
            sendMonthly(callback(apiName, live))
        }
        ApiData(request.apiName, request)
        return live
    }

    fun getWeeklyStatistic(yearAndWeek: String): MutableLiveData<ApiResponse> {
        val live = MutableLiveData<ApiResponse>()
        val request = StatisticRequest().apply {
            setWeek(yearAndWeek)
            sendWeekly(callback(apiName, live))
        }
        ApiData(request.apiName, request)
        return live
    }

    fun save(dataList: List<UserWater>): MutableLiveData<ApiResponse> {
        val live = MutableLiveData<ApiResponse>()
        val request = StatisticRequest().apply {
            setData(dataList)
            sendSave(callback(apiName, live))
        }
        ApiData(request.apiName, request)
        return live
    }
}
