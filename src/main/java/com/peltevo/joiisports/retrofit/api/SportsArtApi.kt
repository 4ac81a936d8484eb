/*
 * Wraps the gym-machine endpoints of SportsArtService as suspend calls that each return an
 * ApiResult. Each method first records its endpoint in apiName. The bind, unbind, bind-info and
 * realtime methods then serialise a MacAddressRequest with Gson into a JSON body. Inside
 * safeRequest each method builds its call with post-body headers and
 * CrashApplication.currentUserId, and pairs the response with apiName. getCompanyList sends no
 * body. Because apiName is a field shared by all methods, ApiResult takes whatever value it holds
 * when the response arrives, not the value it had when the method started.
 */
package com.peltevo.joiisports.retrofit.api

import android.util.Log

import androidx.annotation.Keep

import com.google.gson.GsonBuilder
import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.util.CrashApplication

import service.SportsArtService

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody

import retrofit2.awaitResponse

class SportsArtApi : BaseApi() {

    /**
     * Created once per instance from the retrofit object inherited from ApiBase.
     */
    private val m: SportsArtService = retrofit.create(SportsArtService::class.java)

    // API 請求資料類別定義
    @Keep
    data class MacAddressRequest(
        val macAddress: String
    )

    // API 通用回應包裝類別
    @Keep
    data class SportsArtBaseResponse<T>(
        val success: Boolean,
        val message: String,
        val errorCode: String?,
        val data: T?
    )

    /**
     * 綁定健身房機台與使用者
     */
    suspend fun bindUser(macAddress: String): ApiResult {
        Log.d("SportsArt", "SportsArtApi 綁定機台請求: $macAddress")
        apiName = "bindUser"

        // 構建請求體
        val mediaType = "application/json".toMediaType()
        // Gson writes this as a single property, so bindUser("AA:BB") sends
        // {"macAddress":"AA:BB"}.
        val requestBody = MacAddressRequest(macAddress)
        val jsonBody = GsonBuilder().create().toJson(requestBody)
        val body = RequestBody.create(mediaType, jsonBody)

        // The body is built before safeRequest, so only building the call and waiting for its
        // response run inside the wrapper.
        return safeRequest {
            val call = m.bindUser(
                body = body,
                headers = HeaderUtil.getPostBodyHeaders(CrashApplication.instance),
                userId = CrashApplication.currentUserId
            )
            // apiName is read here, after awaitResponse resumes, rather than when bindUser was
            // entered.
            ApiResult(apiName, call.awaitResponse())
        }
    }

    /**
     * 取消綁定健身房機台與使用者
     */
    suspend fun unbindUser(macAddress: String): ApiResult {
        Log.d("SportsArt", "SportsArtApi 解除綁定請求: $macAddress")
        apiName = "unbindUser"

        // 構建請求體
        val mediaType = "application/json".toMediaType()
        val requestBody = MacAddressRequest(macAddress)
        val jsonBody = GsonBuilder().create().toJson(requestBody)
        val body = RequestBody.create(mediaType, jsonBody)
        return safeRequest {
            val call = m.unbindUser(
                body = body,
                headers = HeaderUtil.getPostBodyHeaders(CrashApplication.instance),
                userId = CrashApplication.currentUserId
            )
            ApiResult(apiName, call.awaitResponse())
        }
    }

    /**
     * 獲取使用者綁定狀態
     */
    suspend fun getBindInfo(macAddress: String): ApiResult {
        Log.d("SportsArt", "SportsArtApi 獲取綁定資訊請求: $macAddress")
        apiName = "getBindInfo"

        // 構建請求體
        val mediaType = "application/json".toMediaType()
        val requestBody = MacAddressRequest(macAddress)
        val jsonBody = GsonBuilder().create().toJson(requestBody)
        val body = RequestBody.create(mediaType, jsonBody)
        return safeRequest {
            // 執行請求
            val call = m.getBindInfo(
                body = body,
                headers = HeaderUtil.getPostBodyHeaders(CrashApplication.instance),
                userId = CrashApplication.currentUserId
            )
            ApiResult(apiName, call.awaitResponse())
        }
    }

    /**
     * 獲取所有連鎖店ID之API
     */
    suspend fun getCompanyList(): ApiResult {
        // No body is built here; the request carries only the headers and the user id.
        apiName = "getCompanyList"
        return safeRequest {
            val call = m.getCompanyList(
                headers = HeaderUtil.getPostBodyHeaders(CrashApplication.instance),
                userId = CrashApplication.currentUserId
            )
            // Unlike the other methods, this uses Retrofit's blocking execute instead of
            // awaitResponse, so the calling thread waits for the response.
            ApiResult(apiName, call.execute())
        }
    }

    /**
     * 獲取健身機則時資料資訊
     */
    suspend fun getRealtimeData(deviceId: String): ApiResult {
        apiName = "getRealtimeData"
        val mediaType = "application/json".toMediaType()
        // The device id is placed in the macAddress field, so the request body is {"macAddress":
        // deviceId}.
        val requestBody = MacAddressRequest(deviceId)
        val jsonBody = GsonBuilder().create().toJson(requestBody)
        val body = RequestBody.create(mediaType, jsonBody)
        return safeRequest {
            val call = m.getRealtimeData(
                body = body,
                headers = HeaderUtil.getPostBodyHeaders(CrashApplication.instance),
                userId = CrashApplication.currentUserId
            )
            ApiResult(apiName, call.awaitResponse())
        }
    }

    override fun cancel() {

    }
}
