/*
 * Declares Retrofit calls to the body-dashboard endpoints, with apiName filling the final path
 * segment and each method returning an unexecuted Call of ApiResponse. One overload posts no body
 * and the other posts a form with a single paramMap field. Both send a Cookie header that defaults
 * to CrashApplication.currentUserId.
 */
package com.peltevo.joiisports5.data.users.api

import com.peltevo.joiisports.util.CrashApplication
import network.ApiResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface BodyBoardApi {

    @POST("/joiihealth/api/user/bodyDashboard/{apiName}")
    fun request(@Path("apiName") apiName: String,
                @HeaderMap headers: Map<String, String>,
                @Header("Cookie") cookie: String = CrashApplication.currentUserId
    ): Call<ApiResponse>

    @FormUrlEncoded
    @POST("/joiihealth/api/user/bodyDashboard/{apiName}")
    fun request(@Path("apiName") apiName: String,
                @HeaderMap headers: Map<String, String>,
                @Field("paramMap") paramMap: String?,
                @Header("Cookie") cookie: String = CrashApplication.currentUserId
    ): Call<ApiResponse>
}
