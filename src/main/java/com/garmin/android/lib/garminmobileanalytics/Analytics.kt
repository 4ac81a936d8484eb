/*
 * Builds the product-support logs upload to the analytics (OMT) server the worker is given:
 * POST <omtUrl>/productSupportLogs/<referenceCode> with the client and its logs in JSON.
 */
package com.garmin.android.lib.garminmobileanalytics

import android.content.Context
import com.garmin.android.lib.garminmobileanalytics.dto.ClientInfo
import com.garmin.android.lib.garminmobileanalytics.dto.LogsInfo
import com.google.gson.annotations.SerializedName
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Builds, without running it, a Retrofit call that posts support logs to the given server: the
 * reference code goes in the path, the client name and app package in headers, and the client and
 * logs as a Gson JSON body.
 */
object Analytics {

    private interface OmtApi {
        @POST("productSupportLogs/{referenceCode}")
        fun uploadLogs(
            @Path("referenceCode") referenceCode: String,
            @Header("X-Client-Name") clientName: String,
            @Header("X-App-Package") appPackage: String,
            @Body body: SupportLogs
        ): Call<ResponseBody>
    }

    /**
     * Gson writes this body under the capitalized keys ClientInfo and LogsInfo, in the same style
     * as the DTOs' own field names.
     */
    private class SupportLogs(
        @SerializedName("ClientInfo") val clientInfo: ClientInfo,
        @SerializedName("LogsInfo") val logsInfo: LogsInfo
    )

    @JvmStatic
    fun buildUploadCall(
        omtUrl: String,
        referenceCode: String,
        logsInfo: LogsInfo,
        clientName: String,
        clientInfo: ClientInfo,
        context: Context
    ): Call<ResponseBody> {
        /**
         * A new client is built on each call. The slash is added because Retrofit resolves the
         * relative path against the base, and a base ending in /api without one would lose its
         * last segment.
         */
        val api = Retrofit.Builder()
            .baseUrl(if (omtUrl.endsWith("/")) omtUrl else "$omtUrl/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(OmtApi::class.java)
        return api.uploadLogs(referenceCode, clientName, context.packageName, SupportLogs(clientInfo, logsInfo))
    }
}
