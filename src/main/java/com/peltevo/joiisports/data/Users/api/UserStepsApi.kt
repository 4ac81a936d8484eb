/*
 * Retrofit interface posting a form directly under the API root, like LoginApi but with a Cookie
 * header.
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

interface UserStepsApi {
    /**
     * Every header map entry becomes a request header, and Retrofit throws if a key or value is
     * null.
     */
    @FormUrlEncoded
    @POST("/joiihealth/api/{apiName}")
    fun request(@Path("apiName") apiName: String,
                         @HeaderMap headers: Map<String, String>,
                         @Field("paramMap") paramMap: String,
                         @Header("Cookie") cookie:String): Call<ApiResponse>
}
