/*
 * The post wall's calls at the app server (/joiihealth/api/post/<apiName>): a paramMap form, or a
 * multipart form with the paramMap and an optional photo.
 */
package service

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface PostWallService {
    @FormUrlEncoded
    @POST("/joiihealth/api/post/{apiName}")
    fun request(@Path("apiName") apiName: String, @Header("Cookie") cookie: String,
                @HeaderMap headers: Map<String, String>, @Field("paramMap") paramMap: String): Call<Any>

    @Multipart
    @POST("/joiihealth/api/post/{apiName}")
    fun upload(@Path("apiName") apiName: String, @Header("Cookie") cookie: String,
               @Part("paramMap") paramMap: RequestBody, @Part photo: MultipartBody.Part?): Call<Any>
}
