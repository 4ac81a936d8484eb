/*
 * The exercise-plan calls of HiitPlanApi, PlanApi and WorkoutSettingApi: POST
 * /joiihealth/api/exercise/<apiName> (the name may hold a '/', as hiit/...) with the paramMap form
 * field and the session.
 */
package service

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface PlanService {
    @FormUrlEncoded
    @POST("/joiihealth/api/exercise/{apiName}")
    fun request(
        @Path(value = "apiName", encoded = true) apiName: String,
        @HeaderMap headers: Map<String, String>,
        @Field("paramMap") paramMap: String,
        @Header("Cookie") cookie: String
    ): Call<Any>
}
