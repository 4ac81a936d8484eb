/*
 * Retrofit calls of retrofit.api.LoginApi: request posts the paramMap under the API's name
 * (LoginJoiiSportByApp), login posts the QR-code sign-in fields (saveQRCode), loginWithGoogle
 * sends Google's code as JSON. Each call carries HeaderUtil's headers.
 */
package service

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface LoginService {
    @FormUrlEncoded
    @POST("/joiihealth/api/{apiName}")
    fun request(@Path("apiName") apiName: String, @HeaderMap headers: Map<String, String>,
                @Field("paramMap") paramMap: String): Call<Any?>

    @FormUrlEncoded
    @POST("/joiihealth/api/user/saveQRCode")
    fun login(@Header("Cookie") cookie: String, @HeaderMap headers: Map<String, String>,
              @FieldMap fields: Map<String, String>): Call<Any?>

    @POST("/joiihealth/api/oauth/google")
    fun loginWithGoogle(@Body body: RequestBody, @HeaderMap headers: Map<String, String>,
                        @Header("Cookie") userId: String): Call<Any?>
}
