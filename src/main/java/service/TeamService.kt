/*
 * Retrofit calls of the teams (TeamApi): request and requestWithParams post under the API's name
 * (the team and game-trip lists), toggleNotification and togglePinned send {"teamUuid"} as JSON.
 * Each call carries the session cookie and HeaderUtil's headers.
 */
package service

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface TeamService {
    @FormUrlEncoded
    @POST("/joiihealth/api/team/{apiName}")
    fun requestWithParams(@Path("apiName") apiName: String, @Header("Cookie") cookie: String,
                          @HeaderMap headers: Map<String, String>, @Field("paramMap") paramMap: String): Call<Any>

    @POST("/joiihealth/api/team/{apiName}")
    fun request(@Path("apiName") apiName: String, @Header("Cookie") cookie: String,
                @HeaderMap headers: Map<String, String>): Call<Any>

    @POST("/joiihealth/api/team/toggle")
    fun toggleNotification(@Body body: RequestBody, @HeaderMap headers: Map<String, String>,
                           @Header("Cookie") cookie: String): Call<Any>

    @POST("/joiihealth/api/team/pinned")
    fun togglePinned(@Body body: RequestBody, @HeaderMap headers: Map<String, String>,
                     @Header("Cookie") cookie: String): Call<Any>
}
