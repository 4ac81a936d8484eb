/*
 * Retrofit calls of the LeadTek records the server keeps from the LeadTek cloud, with JSON bodies:
 * request posts the body under the API's name (the ECG and HRV records of a month); detail posts
 * the timestamp of one ECG record and answers its values. Each call carries the session cookie and
 * HeaderUtil's headers.
 */
package apiservice

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface LeadTekApiService {
    @POST("/joiihealth/api/leadtek/{apiName}")
    fun request(@Path("apiName") apiName: String, @Header("Cookie") cookie: String,
                @HeaderMap headers: Map<String, String>, @Body body: RequestBody): Call<Any>

    @POST("/joiihealth/api/leadtek/getUserEcgDetail")
    fun detail(@Header("Cookie") cookie: String, @HeaderMap headers: Map<String, String>,
               @Body body: RequestBody): Call<Any>
}
