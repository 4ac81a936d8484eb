/*
 * Retrofit calls of the partner health clouds the app links through its server (ThirdOAuthApi):
 * the OAuth callbacks, revoking, and reading their data. Bodies are JSON; each call carries the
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

interface ThirdOAuthService {
    @POST("/joiihealth/api/mphr/oauth/callback")
    fun handleMphrOAuthCallback(@Body body: RequestBody, @HeaderMap headers: Map<String, String>,
                                @Header("Cookie") cookie: String): Call<ResponseBody>

    @POST("/joiihealth/api/mindup/oauth/callback")
    fun handleMindUpOAuthCallback(@Body body: RequestBody, @HeaderMap headers: Map<String, String>,
                                  @Header("Cookie") cookie: String): Call<ResponseBody>

    @POST("/joiihealth/api/mindup/oauth/revoke")
    fun revokeMindUpOAuth(@HeaderMap headers: Map<String, String>, @Header("Cookie") cookie: String): Call<ResponseBody>

    @POST("/joiihealth/api/mphr/data/fetch")
    fun fetchMphrUpdateCount(@Body body: RequestBody, @HeaderMap headers: Map<String, String>,
                             @Header("Cookie") cookie: String): Call<ResponseBody>

    @POST("/joiihealth/api/mphr/data/get")
    fun fetchMphrRawData(@Body body: RequestBody, @HeaderMap headers: Map<String, String>,
                         @Header("Cookie") cookie: String): Call<ResponseBody>

    @POST("/joiihealth/api/mindup/data/fetch")
    fun fetchMindUpData(@HeaderMap headers: Map<String, String>, @Header("Cookie") cookie: String): Call<ResponseBody>
}
