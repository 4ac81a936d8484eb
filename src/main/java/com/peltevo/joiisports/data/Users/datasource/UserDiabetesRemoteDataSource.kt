/*
 * Sends UserDiabetes data to the server through UserDiabetesApi. Each call creates a fresh
 * UserDiabetesApi and prepares it for upload, download or delete. It then builds a callback from
 * CallbackFactory keyed by apiName and bound to a new LiveData, executes the request with it, and
 * passes the api name and object to ApiData. The caller gets the LiveData, through which the
 * callback delivers the ApiResponse.
 */
package com.peltevo.joiisports.data.Users.datasource

import androidx.lifecycle.MutableLiveData
import callback.CallbackFactory
import com.peltevo.joiisports.retrofit.ApiData
import com.peltevo.joiisports.retrofit.api.UserDiabetesApi
import com.peltevo.joiisports5.data.users.model.UserDiabetes
import java.util.Date
import javax.inject.Inject
import http.ApiResponse

class UserDiabetesRemoteDataSource @Inject constructor(): CallbackFactory {
    fun upload(dataList: List<UserDiabetes>): MutableLiveData<ApiResponse> {
        val liveData = MutableLiveData<ApiResponse>()
        val userDiabetesApi = UserDiabetesApi()
        userDiabetesApi.prepareUpload(dataList)
        // Preparation must come before execute, so the request is sent with the data or range
        // already set.
        val callback = callback<String>(userDiabetesApi.apiName,liveData)
        userDiabetesApi.execute(callback)
        ApiData(userDiabetesApi.apiName,userDiabetesApi)
        return liveData
    }
    /**
     * Requests records between startTime and endTime. The downloaded records arrive in the
     * ApiResponse, and nothing is written to the local store here.
     */
    fun download(startTime:Date, endTime:Date): MutableLiveData<ApiResponse> {
        val liveData = MutableLiveData<ApiResponse>()
        val userDiabetesApi = UserDiabetesApi()
        userDiabetesApi.downloadRemote(startTime, endTime)
        val callback = callback<String>(userDiabetesApi.apiName,liveData)
        userDiabetesApi.execute(callback)
        ApiData(userDiabetesApi.apiName,userDiabetesApi)
        return liveData
    }
    fun delete(measureTime: Long): MutableLiveData<ApiResponse> {
        val liveData = MutableLiveData<ApiResponse>()
        val userDiabetesApi = UserDiabetesApi()
        userDiabetesApi.prepareDelete(measureTime)
        val callback = callback<String>(userDiabetesApi.apiName,liveData)
        // Delete uses executeDelete rather than execute, after prepareDelete has set the
        // measureTime.
        userDiabetesApi.executeDelete(callback)
        ApiData(userDiabetesApi.apiName,userDiabetesApi)
        return liveData
    }
}
