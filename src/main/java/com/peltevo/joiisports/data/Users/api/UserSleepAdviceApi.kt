/*
 * Retrofit interface posting a form to a body dashboard endpoint picked by apiName, sending caller
 * headers plus a cookie.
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

interface UserSleepAdviceApi {
    /**
     * A leading slash makes the path resolve from the host of the base URL, dropping any path the
     * base URL has.
     */
    @FormUrlEncoded
    @POST("/joiihealth/api/user/bodyDashboard/{apiName}")
    fun request(@Path("apiName") apiName: String,
                @HeaderMap headers: Map<String, String>,
                @Field("paramMap") paramMap: String,
                @Header("Cookie") cookie:String): Call<ApiResponse>
}
