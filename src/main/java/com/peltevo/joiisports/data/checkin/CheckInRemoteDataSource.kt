/*
 * Starts check-in related API calls and gives back a new MutableLiveData for each call, which the
 * CallbackFactory callback fills with the ApiResponse. Each method creates its own CheckInApi,
 * sets up the request, then runs execute with a callback tied to that apiName and LiveData. The
 * LiveData is returned at once, before any response arrives.
 */
package com.peltevo.joiisports.data.checkin

import androidx.lifecycle.MutableLiveData

import com.peltevo.joiisports.retrofit.ApiData
import com.peltevo.joiisports.retrofit.api.CheckInApi

import javax.inject.Inject

import callback.CallbackFactory

import http.ApiResponse

class CheckInRemoteDataSource @Inject constructor(
): CallbackFactory  {

    /**
     * Longitude and latitude default to null, so a check-in can be sent without a location.
     */
    fun doCheckIn(
        tokenUuid: String,
        longitude: Double?=null,
        latitude: Double?=null
    ) = MutableLiveData<ApiResponse>()
        .also {
            val api = CheckInApi()
            // The request is set up on api before execute runs it.
            api.checkIn(tokenUuid, longitude, latitude)
            api.execute(callback(api.apiName, it))
            ApiData(api.apiName, api)
        }

    /**
     * Same flow as doCheckIn, but the request is a task query for the given gameId.
     */
    fun doTaskCheck(gameId: Long) = MutableLiveData<ApiResponse>()
        .also {
            val api = CheckInApi()
            api.queryTask(gameId)
            api.execute(callback(api.apiName, it))
            ApiData(api.apiName, api)
        }

    /**
     * Same flow, querying game info for the given tokenUuid.
     */
    fun getGameInfo(
        tokenUuid: String,
    ) = MutableLiveData<ApiResponse>()
        .also {
            val api = CheckInApi()
            api.queryGameInfo(tokenUuid)
            api.execute(callback(api.apiName, it))
            ApiData(api.apiName, api)
        }
}
