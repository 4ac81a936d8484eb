/*
 * Declares Retrofit calls to endpoints directly under the api root instead of the user subtree,
 * with apiName as the final segment. Unlike the user interfaces, the Cookie header has no default,
 * so every caller must supply it. Payloads are none, a paramMap form field, or a RequestBody
 * serialized by the Retrofit converter.
 */
package com.peltevo.joiisports5.data.users.api

import network.ApiResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface UserEcgApi {

    @POST("/joiihealth/api/{apiName}")
    fun request(@Path("apiName") apiName: String,
                @HeaderMap headers: Map<String, String>,
                @Header("Cookie") cookie: String
    ): Call<ApiResponse>

    @FormUrlEncoded
    @POST("/joiihealth/api/{apiName}")
    fun request(@Path("apiName") apiName: String,
                @HeaderMap headers: Map<String, String>,
                @Field("paramMap") paramMap: String?,
                @Header("Cookie") cookie: String
    ): Call<ApiResponse>

    @POST("/joiihealth/api/{apiName}")
    fun request(@Path("apiName") apiName: String,
                @HeaderMap headers: Map<String, String>,
                @Body body: RequestBody,
                @Header("Cookie") cookie: String
    ): Call<ApiResponse>
}
