/*
 * Retrofit calls of the respiration records, with JSON bodies: request posts the body under the
 * API's name (list, delete); postBody uploads records (save). Each call carries the session cookie
 * and HeaderUtil's headers.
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
    @POST("/joiihealth/api/respiration/{apiName}")
    fun request(@Path("apiName") apiName: String, @Header("Cookie") cookie: String,
                @HeaderMap headers: Map<String, String>, @Body body: RequestBody): Call<Any>

    @POST("/joiihealth/api/respiration/save")
    fun postBody(@Header("Cookie") cookie: String, @HeaderMap headers: Map<String, String>,
                 @Body body: RequestBody): Call<Any>
}
