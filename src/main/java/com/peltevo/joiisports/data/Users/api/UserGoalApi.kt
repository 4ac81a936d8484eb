/*
 * Retrofit interface with two overloads for exercise goal endpoints on the same path, one sending
 * a form body and one sending none.
 */
package com.peltevo.joiisports.data.Users.api

import network.ApiResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface UserGoalApi {
    // 无参数
    @POST("/joiihealth/api/exercise/goal/{apiName}")
    fun request(
        @Path("apiName") apiName: String,
        @HeaderMap headers: Map<String, String>,
        @Header("Cookie") cookie:String
    ): Call<ApiResponse>

    // 有参数
    @FormUrlEncoded
    @POST("/joiihealth/api/exercise/goal/{apiName}")
    fun request(
        @Path("apiName") apiName: String,
        @HeaderMap headers: Map<String, String>,
        @Field("paramMap") paramMap: String,
        @Header("Cookie") cookie:String
    ): Call<ApiResponse>
}
