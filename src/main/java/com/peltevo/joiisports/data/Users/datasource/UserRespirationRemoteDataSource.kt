/*
 * Sends respiration records to the server through a fresh UserRespirationApi for each call. Each
 * method configures the request, runs it with a callback bound to the returned MutableLiveData,
 * and then builds ApiData from the API name and instance, so responses arrive asynchronously.
 */
package com.peltevo.joiisports.data.Users.datasource

import androidx.lifecycle.MutableLiveData
import com.peltevo.joiisports.data.Users.model.UserRespiration
import com.peltevo.joiisports.retrofit.ApiData
import com.peltevo.joiisports.retrofit.api.UserRespirationApi
import callback.CallbackFactory
import http.ApiResponse
import java.util.Date
import javax.inject.Inject

class UserRespirationRemoteDataSource @Inject constructor() : CallbackFactory {

    /**
     * Upload alone runs through executeWithBody, while download and delete use execute.
     */
    fun upload(dataList: List<UserRespiration>): MutableLiveData<ApiResponse> {
        val result = MutableLiveData<ApiResponse>()
        val api = UserRespirationApi()
        api.saveRecords(dataList)
        api.executeWithBody(callback(api.getApiName(), result))
        ApiData(api.getApiName(), api)
        return result
    }

    /**
     * Only a start time is given here, unlike the liver-function download, which also takes an end
     * time.
     */
    fun download(startTime: Date): MutableLiveData<ApiResponse> {
        val result = MutableLiveData<ApiResponse>()
        val api = UserRespirationApi()
        api.listRecords(startTime)
        api.execute(callback(api.getApiName(), result))
        ApiData(api.getApiName(), api)
        return result
    }

    fun delete(userRespirationId: Long): MutableLiveData<ApiResponse> {
        val result = MutableLiveData<ApiResponse>()
        val api = UserRespirationApi()
        api.deleteRecord(userRespirationId)
        api.execute(callback(api.getApiName(), result))
        ApiData(api.getApiName(), api)
        return result
    }
}
