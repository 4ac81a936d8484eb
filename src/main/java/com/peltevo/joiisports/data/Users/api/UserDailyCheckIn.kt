/*
 * Retrofit interface posting a form to a user endpoint named by apiName, with caller headers and a
 * cookie.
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

interface UserDailyCheckIn {
    /**
     * The returned Call runs only when the caller executes or enqueues it, and each Call can run
     * only once.
     */
    @FormUrlEncoded
    @POST("/joiihealth/api/user/{apiName}")
    fun request(@Path("apiName") apiName: String,
                @HeaderMap headers: Map<String, String>,
                @Field("paramMap") paramMap: String,
                @Header("Cookie") cookie:String): Call<ApiResponse>
}
