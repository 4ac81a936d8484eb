/*
 * Retrofit calls of the follower lists (FollowerApi), a page at a time, with JSON bodies
 * ({"pageIdx","pageSize"}). Each call carries the session cookie and HeaderUtil's headers.
 */
package service

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface FollowerService {
    @POST("/joiihealth/api/social/follower")
    fun followerBody(@Body body: RequestBody, @HeaderMap headers: Map<String, String>,
                     @Header("Cookie") cookie: String): Call<ResponseBody>

    @POST("/joiihealth/api/social/following")
    fun followingBody(@Body body: RequestBody, @HeaderMap headers: Map<String, String>,
                      @Header("Cookie") cookie: String): Call<ResponseBody>
}
