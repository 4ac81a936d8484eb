/*
 * The food-log calls of the app server that JoiiFoodApi makes, under
 * /joiihealth/api/food/<apiName>. The session goes in the Cookie header as with the other services.
 */
package services

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Create, analysis and text send a MultipartBody the caller has built. Delete, query and summary
 * send a RequestBody the caller has built. Every other food path goes through postApi as a form.
 */
interface FoodService {
    @POST("/joiihealth/api/food/create")
    fun postUpload(@Body body: MultipartBody, @HeaderMap headers: Map<String, String>, @Header("Cookie") cookie: String): Call<Any>

    /**
     * Same shape as postUpload; only the path differs.
     */
    @POST("/joiihealth/api/food/analysis")
    fun postAnalysisImage(@Body body: MultipartBody, @HeaderMap headers: Map<String, String>, @Header("Cookie") cookie: String): Call<Any>

    @POST("/joiihealth/api/food/text")
    fun postAnalysisText(@Body body: MultipartBody, @HeaderMap headers: Map<String, String>, @Header("Cookie") cookie: String): Call<Any>

    @FormUrlEncoded
    @POST("/joiihealth/api/food/{apiName}")
    fun postApi(@Path("apiName") apiName: String, @Header("Cookie") cookie: String,
                @HeaderMap headers: Map<String, String>, @Field("paramMap") paramMap: String): Call<Any>

    /**
     * Retrofit writes the body with the media type the caller gave it.
     */
    @POST("/joiihealth/api/food/delete")
    fun postDelete(@Body body: RequestBody, @HeaderMap headers: Map<String, String>, @Header("Cookie") cookie: String): Call<Any>

    @POST("/joiihealth/api/food/query")
    fun postQuery(@Body body: RequestBody, @HeaderMap headers: Map<String, String>, @Header("Cookie") cookie: String): Call<Any>

    /** summaryDailyQuery, summaryWeeklyQuery and summaryMonthlyQuery share one path: the body says which. */
    @POST("/joiihealth/api/food/summary")
    fun postSummary(@Body body: RequestBody, @HeaderMap headers: Map<String, String>, @Header("Cookie") cookie: String): Call<Any>

    /**
     * Despite the name, this is a POST. userFoodId goes in the query string, and with no body
     * parameter Retrofit sends an empty request body.
     */
    @POST("/joiihealth/api/food/image")
    fun getImage(@Query("userFoodId") userFoodId: Long, @HeaderMap headers: Map<String, String>, @Header("Cookie") cookie: String): Call<Any>
}
