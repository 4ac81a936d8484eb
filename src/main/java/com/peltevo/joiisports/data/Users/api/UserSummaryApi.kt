/*
 * Retrofit interface posting a form to the exercise statistic path; it matches
 * UserStatisticStepsApi, and apiName picks the endpoint.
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

interface UserSummaryApi {
    /**
     * Retrofit builds the body as paramMap=<encoded string>, so that one value holds all the
     * request parameters.
     */
    @FormUrlEncoded
    @POST("/joiihealth/api/exercise/statistic/{apiName}")
    fun request(
        @Path("apiName") apiName: String,
        @HeaderMap headers: Map<String, String>,
        @Field("paramMap") paramMap: String,
        @Header("Cookie") cookie:String
    ): Call<ApiResponse>
}
