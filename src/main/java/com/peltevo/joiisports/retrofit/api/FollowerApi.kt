/*
 * Fetches one page of followers or of followed users by sending a JSON page request and suspending
 * until the response arrives. Each fetch stores its Retrofit call in a shared field, so cancel
 * from another coroutine stops whichever request started last.
 */
package com.peltevo.joiisports.retrofit.api

import androidx.annotation.Keep
import com.google.gson.GsonBuilder
import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.util.CrashApplication
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.awaitResponse
import service.FollowerService

class FollowerApi : BaseApi() {

    private val service: FollowerService = retrofit.create(FollowerService::class.java)
    /**
     * Holds only the most recent call, and cancel before any fetch throws because the field is
     * lateinit.
     */
    lateinit var call: Call<ResponseBody>

    suspend fun fetchFollowers(pageIdx: Int, pageSize: Int): Response<ResponseBody> {

        setApiName("follower")
        val mediaType = "application/json".toMediaType()
        val gson = GsonBuilder().create()
        // For example, pageIdx 0 and pageSize 20 give {"pageIdx":0,"pageSize":20}.
        val postbody =
            gson.toJson(pageData(pageIdx = pageIdx, pageSize = pageSize))
        val requestBody = RequestBody.create(mediaType, postbody.toString())

        call = service.followerBody(
            requestBody, HeaderUtil.getPostBodyHeaders(CrashApplication.instance),
            CrashApplication.currentUserId
        )

        // Returns the Response for any HTTP status, so callers must check isSuccessful; network
        // errors are thrown instead.
        return call.awaitResponse()

    }

    override fun cancel() {
        call.cancel()
    }


    suspend fun fetchFollowing(pageIdx: Int, pageSize: Int): Response<ResponseBody> {

        setApiName("following")
        val mediaType = "application/json".toMediaType()
        val gson = GsonBuilder().create()
        val postbody =
            gson.toJson(pageData(pageIdx = pageIdx, pageSize = pageSize))
        val requestBody = RequestBody.create(mediaType, postbody.toString())

        call = service.followingBody(
            requestBody, HeaderUtil.getPostBodyHeaders(CrashApplication.instance),
            CrashApplication.currentUserId
        )

        return call.awaitResponse()

    }

    @Keep
    data class pageData(
        val pageIdx: Int,
        val pageSize: Int
    )
}
