/*
 * Sends liver-function records to the server through a new UserLiverFunctionIndexApi for each
 * call. Each method sets up the request, executes it with a callback bound to the returned
 * MutableLiveData, and then builds ApiData from the API name and instance, so the response arrives
 * asynchronously through that LiveData.
 */
package com.peltevo.joiisports.data.Users.datasource

import androidx.lifecycle.MutableLiveData
import com.peltevo.joiisports.retrofit.ApiData
import com.peltevo.joiisports.retrofit.api.UserLiverFunctionIndexApi
import com.peltevo.joiisports5.data.users.model.UserLiverFunctionIndex
import callback.CallbackFactory
import http.ApiResponse
import java.util.Date
import javax.inject.Inject

class UserLiverFunctionIndexRemoteDataSource @Inject constructor() : CallbackFactory {

    /**
     * The returned LiveData is empty until the callback delivers the response.
     */
    fun upload(dataList: List<UserLiverFunctionIndex>): MutableLiveData<ApiResponse> {
        val result = MutableLiveData<ApiResponse>()
        val api = UserLiverFunctionIndexApi()
        api.uploadRecords(dataList)
        api.execute(callback(api.getApiName(), result))
        ApiData(api.getApiName(), api)
        return result
    }

    fun download(startTime: Date, endTime: Date): MutableLiveData<ApiResponse> {
        val result = MutableLiveData<ApiResponse>()
        val api = UserLiverFunctionIndexApi()
        api.downloadRecords(startTime, endTime)
        api.execute(callback(api.getApiName(), result))
        ApiData(api.getApiName(), api)
        return result
    }

    /**
     * Uses executeDelete rather than execute, unlike upload and download.
     */
    fun delete(measureTime: Long): MutableLiveData<ApiResponse> {
        val result = MutableLiveData<ApiResponse>()
        val api = UserLiverFunctionIndexApi()
        api.deleteRecord(measureTime)
        api.executeDelete(callback(api.getApiName(), result))
        ApiData(api.getApiName(), api)
        return result
    }
}
