/*
 * Retrofit interface posting a form straight under the API root; unlike the other calls in these
 * files, it sends no Cookie header.
 */
package com.peltevo.joiisports.data.Login.api

import network.ApiResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface LoginApi {
    @FormUrlEncoded
    @POST("/joiihealth/api/{apiName}")
    fun request(@Path("apiName") apiName: String,
                @HeaderMap headers: Map<String, String>,
                @Field("paramMap") paramMap: String): Call<ApiResponse>
}
