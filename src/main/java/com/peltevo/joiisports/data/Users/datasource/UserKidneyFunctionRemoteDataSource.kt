/*
 * Sends kidney-function uploads, downloads and deletes through a fresh UserKidneyFunctionApi per
 * call, held in a variable named url. Each method prepares the request and runs it with a callback
 * built from the api name and the returned LiveData. It then constructs ApiData and returns the
 * still-empty LiveData for the caller to observe.
 */
package com.peltevo.joiisports.data.Users.datasource

import androidx.lifecycle.MutableLiveData
import com.peltevo.joiisports.retrofit.ApiData
import com.peltevo.joiisports.retrofit.api.UserKidneyFunctionApi
import com.peltevo.joiisports5.data.users.model.UserKidneyFunction
import java.util.Date
import javax.inject.Inject
import callback.CallbackFactory
import http.ApiResponse

class UserKidneyFunctionRemoteDataSource @Inject constructor() : CallbackFactory {

    fun upload(dataList: List<UserKidneyFunction>): MutableLiveData<ApiResponse?> {
        // 註冊UI物件
        val result = MutableLiveData<ApiResponse?>()

        // 宣告Api物件
        val url = UserKidneyFunctionApi()

        // 管理並執api
        url.prepareUpload(dataList)
        url.execute(callback(url.apiName, result))

        // 註冊api物件
        ApiData(url.apiName, url)
        return result
    }


    fun download(startTime: Date, endTime: Date): MutableLiveData<ApiResponse?>{
        // 註冊UI物件
        val result = MutableLiveData<ApiResponse?>()

        // 宣告Api物件
        val url = UserKidneyFunctionApi()

        // 管理並執api
        url.downloadRemote(startTime, endTime)
        // downloadRemote sets the time range, and the request then runs with the same execute used
        // by upload.
        url.execute(callback(url.apiName, result))

        // 註冊api物件
        ApiData(url.apiName, url)

        return result
    }

    fun delete(measureTime: Long): MutableLiveData<ApiResponse?> {

        // 註冊UI物件
        val result = MutableLiveData<ApiResponse?>()

        // 宣告Api物件
        val url = UserKidneyFunctionApi()

        // 管理並執api
        url.prepareDelete(measureTime)
        // Deletes go through executeDelete rather than execute, and the record is chosen by its
        // measureTime.
        url.executeDelete(callback(url.apiName, result))

        // 註冊api物件
        ApiData(url.apiName, url)

        return result
    }
}
