/*
 * Wraps third-party OAuth callback, revoke and data-fetch endpoints behind suspend functions. Each
 * function names its endpoint with setApiName. When the endpoint takes a body, it also serialises
 * a small data class to JSON with Gson. It then adds the shared POST headers and the current user
 * id, stores the Retrofit call in the shared call field and suspends until the response arrives.
 * Every request overwrites that one field, so cancel only reaches the call this instance started
 * most recently. The nested data classes give the JSON shapes used for request bodies and for
 * count and measurement records.
 */
package com.peltevo.joiisports.retrofit.api

import android.content.Context
import android.util.Log

import androidx.annotation.Keep

import com.google.gson.GsonBuilder
import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.util.CrashApplication

import service.ThirdOAuthService

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.awaitResponse

class ThirdOAuthApi : BaseApi() {
    /**
     * Created once per instance from the Retrofit object that BaseApi supplies, so every endpoint
     * here shares that configuration.
     */
    private val apiService: ThirdOAuthService = getRetrofit().create(ThirdOAuthService::class.java)
    /**
     * Holds only the latest call started by any method. It stays unassigned until the first
     * request, which is why cancel checks isInitialized.
     */
    lateinit var call: Call<*>

    /**
     * 處理 MPHR OAuth 回調
     */
    suspend fun handleMphrOAuthCallback(
        context: Context,
        code: String,
        scope: String,
        state: String
    ): Response<*> {
        setApiName("mphr/oauth/callback")
        
        // The authorization code is a credential and is not written to the log
        Log.d("ThirdOAuthApi", "處理台南 Care OAuth 回調 - code: ***, scope: $scope, state: $state")
        
        val jsonMediaType = "application/json".toMediaType()
        // Example: code "abc", scope "read" and state "xyz" become
        // {"code":"abc","scope":"read","state":"xyz"}, because Gson uses the property names as
        // JSON keys.
        val data = OAuthCallbackData(code.toString(), scope.toString(), state.toString())
        val gson = GsonBuilder()
            .create()
        
        // Both callback functions build their headers and body the same way and differ only in the
        // endpoint name and the service method they call.
        val headerData = HeaderUtil.getPostBodyHeaders(context)
        val jsonData = gson.toJson(data)
        val requestBody: RequestBody = RequestBody.create(jsonMediaType, jsonData)
        
        call = apiService.handleMphrOAuthCallback(
            requestBody,
            headerData,
            CrashApplication.currentUserId
        )
        // awaitResponse returns the Response for any HTTP status, so callers must check
        // isSuccessful themselves. A network failure or a cancelled call is thrown instead.
        return call.awaitResponse()
    }

    /**
     * 處理 MindUp OAuth 回調
     */
    suspend fun handleMindUpOAuthCallback(
        context: Context,
        code: String,
        scope: String,
        state: String
    ): Response<*> {
        setApiName("mindup/oauth/callback")
        
        val jsonMediaType = "application/json".toMediaType()
        val data = OAuthCallbackData(code.toString(), scope.toString(), state.toString())
        val gson = GsonBuilder()
            .create()
        
        val headerData = HeaderUtil.getPostBodyHeaders(context)
        val jsonData = gson.toJson(data)
        val requestBody: RequestBody = RequestBody.create(jsonMediaType, jsonData)
        
        call = apiService.handleMindUpOAuthCallback(
            requestBody,
            headerData,
            CrashApplication.currentUserId
        )
        return call.awaitResponse()
    }
    
    /**
     * 撤銷 MindUp OAuth 授權
     */
    suspend fun revokeMindUpOAuth(context: Context): Response<*> {
        setApiName("mindup/oauth/revoke")
        
        // Revoking sends no body, so the request identifies the user only through the headers and
        // the current user id.
        val headerData = HeaderUtil.getPostBodyHeaders(context)
        
        call = apiService.revokeMindUpOAuth(
            headerData,
            CrashApplication.currentUserId
        )
        return call.awaitResponse()
    }

    /**
     * 取得台南共照雲更新筆數
     */
    suspend fun fetchMphrUpdateCount(startDate: String, endDate: String): Response<*> {
        setApiName("mphr/data/fetch")
        
        Log.d("ThirdOAuthApi", "取得台南共照雲更新筆數 - 開始日期: $startDate, 結束日期: $endDate")
        
        val jsonMediaType = "application/json".toMediaType()
        // Both strings go through unchanged as the startAt and endAt keys, so callers must already
        // use the date format the server expects.
        val data = QueryDate(startDate, endDate)
        val gson = GsonBuilder()
            .create()
        
        val headerData = HeaderUtil.getPostBodyHeaders(CrashApplication.instance)
        val jsonData = gson.toJson(data)
        val requestBody: RequestBody = RequestBody.create(jsonMediaType, jsonData)
        
        call = apiService.fetchMphrUpdateCount(
            requestBody,
            headerData,
            CrashApplication.currentUserId
        )
        return call.awaitResponse()
    }

    /**
     * 取得台南共照雲測量資料
     */
    suspend fun fetchMphrRawData(startDate: String, endDate: String): Response<*> {
        setApiName("mphr/data/get")
        
        Log.d("ThirdOAuthApi", "取得台南共照雲測量資料 - 開始日期: $startDate, 結束日期: $endDate")
        
        val jsonMediaType = "application/json".toMediaType()
        val data = QueryDate(startDate, endDate)
        val gson = GsonBuilder()
            .create()
        
        val headerData = HeaderUtil.getPostBodyHeaders(CrashApplication.instance)
        val jsonData = gson.toJson(data)
        val requestBody: RequestBody = RequestBody.create(jsonMediaType, jsonData)
        
        call = apiService.fetchMphrRawData(
            requestBody,
            headerData,
            CrashApplication.currentUserId
        )
        return call.awaitResponse()
    }

    /**
     * 取得 MindUp 更新資料
     */
    suspend fun fetchMindUpData(): Response<*> {
        setApiName("mindup/data/fetch")
        
        val headerData = HeaderUtil.getPostBodyHeaders(CrashApplication.instance)
        
        // Like the revoke request, this one has no body and relies on the headers and user id
        // alone.
        call = apiService.fetchMindUpData(
            headerData,
            CrashApplication.currentUserId
        )
        return call.awaitResponse()
    }

    /**
     * OAuth 回調資料類別
     */
    @Keep
    data class OAuthCallbackData(
        val code: String,
        val scope: String,
        val state: String
    )

    /**
     * MPHR 更新資料類別
     */
    @Keep
    data class MphrUpdateData(
        val updateBloodPressureCnt: Int = 0,
        val updateBodyFatCnt: Int = 0,
    )

    /**
     * MindUp 更新資料類別
     */
    @Keep
    data class MindUpSyncData(
        val updateSleepCount: Int = 0,
        val updatePulseOximetryCount: Int = 0,
        val updateRestHrCount: Int = 0,
    )

    /**
     * 查詢日期範圍類別
     */
    @Keep
    data class QueryDate(
        val startAt: String,
        val endAt: String
    )

    /**
     * MPHR 原始資料結構
     */
    @Keep
    data class MphrRawData(
        val id: Long,
        val userId: Long,
        val source: Int,
        val systolic: Int?,
        val diastolic: Int?,
        val pulse: Int?,
        val bodyHeight: Double?,
        val bodyWeight: Double?,
        val bmi: Double?,
        val measuredAt: Long
    )

    /**
     * Can be called before any request has started: reading an unassigned lateinit property would
     * throw, so the isInitialized check turns cancel into a no-op then.
     */
    override fun cancel() {
        if (this::call.isInitialized) {
            call.cancel()
        }
    }
}
