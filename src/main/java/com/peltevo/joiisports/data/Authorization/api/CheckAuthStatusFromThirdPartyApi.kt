/*
 * Retrofit interface for a POST to an authorization endpoint chosen by apiName, sending caller
 * headers and a cookie but no request body.
 */
package com.peltevo.joiisports.data.Authorization.api

import network.ApiResponse
import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface CheckAuthStatusFromThirdPartyApi {
    @POST("/joiihealth/api/authorization/{apiName}")
    fun request(@Path("apiName") apiName: String,
               @HeaderMap headers: Map<String, String>,
               @Header("Cookie") cookie:String): Call<ApiResponse>
}
