/*
 * Sends login requests through the LoginService created from the inherited retrofit instance, each
 * carrying CrashApplication.currentUserId and headers from HeaderUtil. loginByToken and saveQrCode
 * only set apiName and fill paramMap or newParamMap, so one of them must run before execute or
 * enqueueLogin sends the request. Every send stores its Call in the shared call field, which
 * cancel acts on. loginWithGoogle builds a JSON body itself and suspends until the response
 * arrives.
 */
package com.peltevo.joiisports.retrofit.api

import android.util.Log

import androidx.annotation.Keep

import com.google.gson.GsonBuilder
import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.UserPreferences

import service.LoginService

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.awaitResponse

class LoginApi : BaseApi() {
    /**
     * Each send replaces this field, so cancel reaches only the most recent request.
     */
    lateinit var call: Call<Any?>
    private val TAG = LoginApi::class.java.simpleName
    private val m: LoginService = retrofit.create(LoginService::class.java)

    override fun cancel() {
        if (::call.isInitialized) call.cancel()
    }

    fun enqueueLogin(callback: Callback<Any?>) {
        // Sends newParamMap, which is the map saveQrCode fills, together with the current user id.
        call = m.login(CrashApplication.currentUserId, HeaderUtil.getPostHeaders(CrashApplication.instance), newParamMap)
        call.enqueue(callback)
    }

    fun execute(callback: Callback<Any?>) {
        call = m.request(apiName, HeaderUtil.getPostHeaders(CrashApplication.instance), paramMapStr)
        call.enqueue(callback)
    }

    fun loginByToken() {
        apiName = "LoginJoiiSportByApp"
        Log.d(TAG, "loginToken:" + UserPreferences.getInstance(CrashApplication.instance).getLoginToken())
        // With no stored token the key is left out of paramMap instead of being added as null.
        if (UserPreferences.getInstance(CrashApplication.instance).getLoginToken() != null) {
            paramMap.put("loginToken", UserPreferences.getInstance(CrashApplication.instance).getLoginToken())
        }
    }
    suspend fun loginWithGoogle(accessToken: String, pushToken: String?) : Response<Any?> {
        apiName = "google"

        val mediaType = "application/json".toMediaType()

        // Gson writes the access token under the property name code, for example
        // {"code":"abc","pushToken":"xyz"}.
        val json = GsonBuilder()
            .create()
            .toJson(LoginData(accessToken, pushToken))

        val body = RequestBody.create(mediaType, json.toString())

        call = m.loginWithGoogle(
            body,
            headers = HeaderUtil.getPostBodyHeaders(CrashApplication.instance),
            userId = CrashApplication.currentUserId
        )

        return call.awaitResponse()
    }


    fun saveQrCode(qrCode: String) {
        apiName = "saveQRCode"
        newParamMap.put("qrCodeToken", qrCode)
    }

    // GoogleSignIn
    @Keep
    data class LoginData(
        val code: String,
        val pushToken: String? = null
    )
}
