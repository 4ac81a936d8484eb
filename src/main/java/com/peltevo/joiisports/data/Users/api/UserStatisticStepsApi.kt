/*
 * Retrofit interface posting a form to an exercise statistic endpoint named by apiName, on the
 * same path as UserSummaryApi.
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

interface UserStatisticStepsApi {
    /**
     * apiName is URL-encoded as one path segment, so a slash in it is escaped rather than adding a
     * path level.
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
