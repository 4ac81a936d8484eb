/*
 * Provides the same user endpoint calls and payload overloads as the user API: no body, a paramMap
 * form field, or a RequestBody. Any call that omits the Cookie header fills it from
 * CrashApplication.currentUserId, read anew on each call.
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

interface UserDataApi {

    @POST("/joiihealth/api/user/{apiName}")
    fun request(@Path("apiName") apiName: String,
                @HeaderMap headers: Map<String, String>,
                @Header("Cookie") cookie: String = CrashApplication.currentUserId
    ): Call<ApiResponse>

    /**
     * A null paramMap is left out of the form. A single extra positional String binds to cookie on
     * the first overload, because String is more specific than String?, so pass paramMap by name
     * to reach this one.
     */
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
