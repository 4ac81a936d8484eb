/*
 * Starts floor-statistic requests and save uploads through UserFloorStatisticApi, and gives each
 * caller a MutableLiveData to observe for the response. Every method follows the same order:
 * create an empty result, create a fresh api object, call one prepare method to set the request,
 * run it with a callback built from the api name and the result, then construct ApiData with that
 * name and object. The result is returned at once, before any response can arrive, so callers must
 * observe it rather than read its current value. The class keeps no state between calls.
 */
package com.peltevo.joiisports.data.Users.datasource

import androidx.lifecycle.MutableLiveData
import com.peltevo.joiisports.data.Users.model.UserFloor
import com.peltevo.joiisports.retrofit.ApiData
import com.peltevo.joiisports.retrofit.api.UserFloorStatisticApi
import javax.inject.Inject
import callback.CallbackFactory
import http.ApiResponse

class UserFloorRemoteDataSource
@Inject
constructor() : CallbackFactory {

    /// 取得每日的統計資料
    fun getDailyStatistic(startDate: String, endDate: String): MutableLiveData<ApiResponse?> {
        //註冊UI物件
        val result: MutableLiveData<ApiResponse?> = MutableLiveData()

        //宣告Api物件
        val userFloorStatisticApi: UserFloorStatisticApi = UserFloorStatisticApi()

        //管理並執行api
        userFloorStatisticApi.prepareDailyStatistic(startDate, endDate)
        // A new api object per call ties the parameters set by prepareDailyStatistic to this
        // request alone. The callback receives result, and that is the only link between the
        // request and the LiveData returned below.
        userFloorStatisticApi.execute(this.callback(userFloorStatisticApi.apiName, result))

        //註冊api物件
        ApiData(userFloorStatisticApi.apiName, userFloorStatisticApi)

        // Returned empty. Nothing else in this method writes to it, so any value must come from
        // the callback handed to execute.
        return result
    }
    /// 取得每週的統計資料
    fun getWeeklyStatistic(yearAndWeek: String): MutableLiveData<ApiResponse?> {
        //註冊UI物件
        val result: MutableLiveData<ApiResponse?> = MutableLiveData()

        //宣告Api物件
        val userFloorStatisticApi: UserFloorStatisticApi = UserFloorStatisticApi()

        //管理並執行api
        userFloorStatisticApi.prepareWeeklyStatistic(yearAndWeek)
        // Same flow as the daily request, except that one yearAndWeek string is forwarded
        // unchanged to prepareWeeklyStatistic.
        userFloorStatisticApi.execute(this.callback(userFloorStatisticApi.apiName, result))

        //註冊api物件
        ApiData(userFloorStatisticApi.apiName, userFloorStatisticApi)

        return result
    }

    /// 取得每月的統計資料
    fun getMonthlyStatistic(yearAndMonth: String): MutableLiveData<ApiResponse?> {
        //註冊UI物件
        val result: MutableLiveData<ApiResponse?> = MutableLiveData()

        //宣告Api物件
        val userFloorStatisticApi: UserFloorStatisticApi = UserFloorStatisticApi()

        //管理並執行api
        userFloorStatisticApi.prepareMonthlyStatistic(yearAndMonth)
        userFloorStatisticApi.execute(this.callback(userFloorStatisticApi.apiName, result))

        //註冊api物件
        ApiData(userFloorStatisticApi.apiName, userFloorStatisticApi)

        return result
    }

    /// 取得指定年份的每月統計資料
    fun getMonthlyStatisticByYear(year: String): MutableLiveData<ApiResponse?> {
        //註冊UI物件
        val result: MutableLiveData<ApiResponse?> = MutableLiveData()

        //宣告Api物件
        val userFloorStatisticApi: UserFloorStatisticApi = UserFloorStatisticApi()

        //管理並執行api
        userFloorStatisticApi.prepareMonthlyStatisticByYear(year)
        // The by-year monthly request and the annual request below both take a single year string.
        // They differ only in which prepare method is called.
        userFloorStatisticApi.execute(this.callback(userFloorStatisticApi.apiName, result))

        //註冊api物件
        ApiData(userFloorStatisticApi.apiName, userFloorStatisticApi)

        return result
    }

    fun getAnnualStatistic(year: String): MutableLiveData<ApiResponse?> {
        //註冊UI物件
        val result: MutableLiveData<ApiResponse?> = MutableLiveData()

        //宣告Api物件
        val userFloorStatisticApi: UserFloorStatisticApi = UserFloorStatisticApi()

        //管理並執行api
        userFloorStatisticApi.prepareAnnualStatistic(year)
        userFloorStatisticApi.execute(this.callback(userFloorStatisticApi.apiName, result))

        //註冊api物件
        ApiData(userFloorStatisticApi.apiName, userFloorStatisticApi)

        return result
    }

    // Takes no arguments, so prepareLifeStatistic alone sets the request.
    fun getLifeStatistic(): MutableLiveData<ApiResponse?> {
        //註冊UI物件
        val result: MutableLiveData<ApiResponse?> = MutableLiveData()

        //宣告Api物件
        val userFloorStatisticApi: UserFloorStatisticApi = UserFloorStatisticApi()

        //管理並執行api
        userFloorStatisticApi.prepareLifeStatistic()
        userFloorStatisticApi.execute(this.callback(userFloorStatisticApi.apiName, result))

        //註冊api物件
        ApiData(userFloorStatisticApi.apiName, userFloorStatisticApi)

        return result
    }

    fun save(dataList: List<UserFloor>): MutableLiveData<ApiResponse?> {
        // 註冊結果監聽物件
        val result = MutableLiveData<ApiResponse?>()

        // 建立api物件
        val userFloorStatisticApi = UserFloorStatisticApi()

        //執行api動作
        userFloorStatisticApi.prepareSave(dataList)
        // Runs through executeSave rather than execute. The callback and result wiring stay the
        // same as in the statistic reads above.
        userFloorStatisticApi.executeSave(callback(userFloorStatisticApi.apiName, result))

        //註冊api動作
        ApiData(userFloorStatisticApi.apiName, userFloorStatisticApi)
        return result
    }
}
