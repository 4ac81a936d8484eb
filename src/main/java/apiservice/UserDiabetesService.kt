/*
 * The app server's calls for a user's diabetes records (UserDiabetesApi): request posts the
 * paramMap form field to user/<apiName>; delete removes the record measured at measureTime
 * (epoch milliseconds). The session goes in the Cookie header.
 */
package apiservice

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface UserDiabetesService {
    @FormUrlEncoded
    @POST("/joiihealth/api/user/{apiName}")
    fun request(
        @Path("apiName") apiName: String,
        @HeaderMap headers: Map<String, String>,
        @Field("paramMap") paramMap: String,
        @Header("Cookie") cookie: String
    ): Call<String>

    @FormUrlEncoded
    @POST("/joiihealth/api/user/deleteUserDiabetesRawData")
    fun delete(
        @Header("Cookie") cookie: String,
        @HeaderMap headers: Map<String, String>,
        @Field("measureTime") measureTime: String
    ): Call<String>
}
