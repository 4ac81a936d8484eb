/*
 * The Retrofit interface of retrofit.api.RadarKnowledgeRequest: the health articles' calls under
 * /joiihealth/api/knowledge.
 */
package service

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Each call is one POST whose last path segment is apiName. The parameters travel as a single
 * paramMap form field, and the Cookie header carries the session string.
 */
interface RadarKnowledgeService {
    @FormUrlEncoded
    @POST("/joiihealth/api/knowledge/{apiName}")
    fun request(
        @Path("apiName") apiName: String,
        @HeaderMap headers: Map<String, String>,
        @Field("paramMap") paramMap: String,
        @Header("Cookie") cookie: String
    ): Call<Any>
}
