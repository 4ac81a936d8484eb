/*
 * Retrofit calls of the game check-in, with JSON bodies: checkInCall checks in with a token (and
 * where), apiCall posts the other game queries (task, gameInfo) under their names. Each call
 * carries the session cookie and HeaderUtil's headers.
 */
package service

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface CheckInService {
    @POST("/joiihealth/api/game/checkin")
    fun checkInCall(@Header("X-Api-Name") apiName: String, @Header("Cookie") cookie: String,
                    @HeaderMap headers: Map<String, String>, @Body body: RequestBody): Call<ResponseBody>

    @POST("/joiihealth/api/game/{apiName}")
    fun apiCall(@Path("apiName") apiName: String, @Header("Cookie") cookie: String,
                @HeaderMap headers: Map<String, String>, @Body body: RequestBody): Call<ResponseBody>
}
