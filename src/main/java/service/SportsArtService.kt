/*
 * Retrofit calls of the gym machines (SportsArtApi), with JSON bodies ({"macAddress"}): bind and
 * unbind the user, the binding, the chains' list and a machine's live data. Each call carries the
 * session cookie and HeaderUtil's headers.
 */
package service

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface SportsArtService {
    @POST("/joiihealth/api/sportsart/bindUser")
    fun bindUser(@Body body: RequestBody, @HeaderMap headers: Map<String, String>,
                 @Header("Cookie") userId: String): Call<ResponseBody>

    @POST("/joiihealth/api/sportsart/unbindUser")
    fun unbindUser(@Body body: RequestBody, @HeaderMap headers: Map<String, String>,
                   @Header("Cookie") userId: String): Call<ResponseBody>

    @POST("/joiihealth/api/sportsart/getBindInfo")
    fun getBindInfo(@Body body: RequestBody, @HeaderMap headers: Map<String, String>,
                    @Header("Cookie") userId: String): Call<ResponseBody>

    @POST("/joiihealth/api/sportsart/getCompanyList")
    fun getCompanyList(@HeaderMap headers: Map<String, String>, @Header("Cookie") userId: String): Call<ResponseBody>

    @POST("/joiihealth/api/sportsart/getRealtimeData")
    fun getRealtimeData(@Body body: RequestBody, @HeaderMap headers: Map<String, String>,
                        @Header("Cookie") userId: String): Call<ResponseBody>
}
