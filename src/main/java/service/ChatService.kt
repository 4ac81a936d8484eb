/*
 * Retrofit calls of the AI chat (ChatAIApi): getDefaultQuestion reads the suggested questions,
 * postChat posts the paramMap under the API's name (bearChat, chatWithAI). Each call carries the
 * session cookie and HeaderUtil's headers.
 */
package service

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface ChatService {
    @POST("/joiihealth/api/chat/GetDefaultQuestion")
    fun getDefaultQuestion(@Header("Cookie") cookie: String, @HeaderMap headers: Map<String, String>): Call<Any>

    @FormUrlEncoded
    @POST("/joiihealth/api/chat/{apiName}")
    fun postChat(@Path("apiName") apiName: String, @Header("Cookie") cookie: String,
                 @HeaderMap headers: Map<String, String>, @Field("paramMap") paramMap: String): Call<Any>
}
