/*
 * Retrofit interface that posts a form to a Fitbit endpoint on the server, picked by apiName,
 * along with caller headers and a cookie.
 */
package com.peltevo.joiisports.data.Authorization.api

import network.ApiResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface FitbitApi {
    /**
     * Form encoding sends paramMap as one field, so callers pack every parameter into that single
     * string.
     */
    @FormUrlEncoded
    @POST("/joiihealth/api/fitbit/{apiName}")
    fun request(@Path("apiName") apiName: String,
                @HeaderMap headers: Map<String, String>,
                @Field("paramMap") paramMap: String,
                @Header("Cookie") cookie:String): Call<ApiResponse>
}
