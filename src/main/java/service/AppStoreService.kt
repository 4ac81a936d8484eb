/*
 * The Retrofit interface of retrofit.api.PurchaseSubscriptionApi and PurchaseOneTimeProductApi:
 * the store purchase uploads, a paramMap form to /joiihealth/api/appStore/{apiName}.
 */
package service

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface AppStoreService {
    @FormUrlEncoded
    @POST("/joiihealth/api/appStore/{apiName}")
    fun request(@Path("apiName") apiName: String, @Header("Cookie") cookie: String,
                @HeaderMap headers: Map<String, String>, @Field("paramMap") paramMap: String): Call<Any>
}
