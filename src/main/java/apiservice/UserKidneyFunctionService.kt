/*
 * Retrofit calls of the kidney function records: request posts the API's paramMap under its name; delete removes
 * the record of the given time. Each call carries the session cookie and HeaderUtil's headers.
 */
package apiservice

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface UserKidneyFunctionService {
    @FormUrlEncoded
    @POST("/joiihealth/api/user/{apiName}")
    fun request(@Path("apiName") apiName: String, @HeaderMap headers: Map<String, String>,
                @Field("paramMap") paramMap: String, @Header("Cookie") cookie: String): Call<String>

    @FormUrlEncoded
    @POST("/joiihealth/api/user/deleteUserDailyKidneyFunction")
    fun delete(@Header("Cookie") cookie: String, @HeaderMap headers: Map<String, String>,
               @Field("recordTime") recordTime: String): Call<String>
}
