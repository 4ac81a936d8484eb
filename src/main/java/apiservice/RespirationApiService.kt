/*
 * The app server's calls for a user's respiration records (UserRespirationApi), each with a JSON
 * body: request posts to user/respiration/<apiName> (list, delete), postBody saves records.
 * The session goes in the Cookie header.
 */
package apiservice

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface RespirationApiService {
    @POST("/joiihealth/api/user/respiration/{apiName}")
    fun request(
        @Path("apiName") apiName: String,
        @Header("Cookie") cookie: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): Call<Any>

    @POST("/joiihealth/api/user/respiration/save")
    fun postBody(
        @Header("Cookie") cookie: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): Call<Any>
}
