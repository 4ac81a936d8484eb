/*
 * Declares Retrofit calls to the user endpoints under one path template, with apiName filling the
 * last segment. The three overloads differ only in payload: none, a paramMap form field, or an
 * RequestBody serialized by the Retrofit converter. Each returns an unexecuted Call of
 * ApiResponse.
 */
package com.peltevo.joiisports5.data.users.api

import com.peltevo.joiisports.util.CrashApplication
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

interface UserApi {

    /**
     * The leading slash resolves the path against the base URL's host, so any path the base URL
     * carries is dropped.
     */
    @POST("/joiihealth/api/user/{apiName}")
    fun request(@Path("apiName") apiName: String,
                @HeaderMap headers: Map<String, String>,
                @Header("Cookie") cookie: String = CrashApplication.currentUserId
    ): Call<ApiResponse>

    @FormUrlEncoded
    @POST("/joiihealth/api/user/{apiName}")
    fun request(@Path("apiName") apiName: String,
                @HeaderMap headers: Map<String, String>,
                @Field("paramMap") paramMap: String?,
                @Header("Cookie") cookie: String = CrashApplication.currentUserId
    ): Call<ApiResponse>

    @POST("/joiihealth/api/user/{apiName}")
    fun request(@Path("apiName") apiName: String,
                @HeaderMap headers: Map<String, String>,
                @Body body: RequestBody,
                @Header("Cookie") cookie: String = CrashApplication.currentUserId
    ): Call<ApiResponse>
}
