/*
 * The report pages the server renders for a user: the risk report is an HTML
 * page, fetched with the session.
 */
package service

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Path

interface ReportService {
    @GET("/joiihealth/report/risk/{uid}")
    fun getRiskReport(@Path("uid") uid: String, @HeaderMap headers: Map<String, String>,
                      @Header("Cookie") cookie: String): Call<ResponseBody>
}
