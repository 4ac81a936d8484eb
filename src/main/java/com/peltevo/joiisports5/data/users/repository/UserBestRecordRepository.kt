/*
 * Fetches and deletes the current user's exercise best record over the UserApi Retrofit service,
 * returning the LiveData from BaseHelper's request. Each public method stores the context and
 * lifecycle owner before building its call. The retry overrides rebuild the same request from just
 * the API name and optional parameters.
 */
package com.peltevo.joiisports5.data.users.repository

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.joiisports.data.Base.api.BaseHelper
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports5.data.users.api.UserApi

import okhttp3.ResponseBody

import retrofit2.Call

class UserBestRecordRepository(application: Application): BaseHelper(application) {
    /**
     * Last call built by the public methods; the retry overrides create their own local call
     * instead.
     */
    private var call: Call<ResponseBody>? = null

    override fun <T : Any> retry(apiName: String, responseType: Class<T>): LiveData<*> {
        val service = retrofit.create(UserApi::class.java)

        val headers = getHeaders()
        // Without parameters the two-argument service overload is used, matching
        // getUserBestRecord.
        val call = service.request(apiName, headers, CrashApplication.currentUserId)
        return request(apiName, null, responseType, call)
    }

    override fun <T : Any> retry(apiName: String, paramMap: Any?, responseType: Class<T>): LiveData<*> {
        Log.d(TAG, "retry apiName:" + apiName)
        val service = retrofit.create(UserApi::class.java)

        val headers = getHeaders()
        // Parameters are sent as paramMap.toString(), so a String passed by deleteUserBestRecord
        // goes out unchanged on retry.
        val call = service.request(apiName, headers, paramMap.toString(), CrashApplication.currentUserId)
        return request(apiName, paramMap, responseType, call)
    }

    fun deleteUserBestRecord(context: Context, owner: LifecycleOwner, paramMap: String): LiveData<APIResponseWithData> {
        val apiName = "DeleteUserExerciseBestRecord"

        setContext(context)
        setLifecycleOwner(owner)

        val service = retrofit.create(UserApi::class.java)

        val headers = getHeaders()
        call = service.request(apiName, headers, paramMap, CrashApplication.currentUserId)
        return request(apiName, paramMap, APIResponseWithData::class.java, call!!)
    }

    fun getUserBestRecord(context: Context, owner: LifecycleOwner) : LiveData<APIResponseWithData> {
        val apiName = "GetUserExerciseBestRecord"

        setContext(context)
        setLifecycleOwner(owner)

        val service = retrofit.create(UserApi::class.java)

        val headers = getHeaders()

        // No parameters are sent; the user id comes from CrashApplication.currentUserId at call
        // time.
        call = service.request(apiName, headers, CrashApplication.currentUserId)

        return request(
            apiName,
            null,
            APIResponseWithData::class.java,
            call!!
        )
    }
}
