/*
 * The app server's statistic and save calls for floors and water (UserFloorStatisticApi,
 * StatisticRequest): the paramMap form field posted to user/<apiName>, the session in the Cookie
 * header.
 */
package apiservice

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface StatisticService {
    @FormUrlEncoded
    @POST("/joiihealth/api/user/{apiName}")
    fun request(
        @Path("apiName") apiName: String,
        @HeaderMap headers: Map<String, String>,
        @Field("paramMap") paramMap: String,
        @Header("Cookie") cookie: String
    ): Call<String>
}
