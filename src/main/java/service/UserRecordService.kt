/*
 * The user record calls of UserRecordRequest: POST
 * /joiihealth/api/user/<apiName> with the paramMap form field and the session.
 */
package service

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface UserRecordService {
    @FormUrlEncoded
    @POST("/joiihealth/api/user/{apiName}")
    fun request(
        @Path("apiName") apiName: String,
        @HeaderMap headers: Map<String, String>,
        @Field("paramMap") paramMap: String,
        @Header("Cookie") cookie: String
    ): Call<Any>
}
