/*
 * Sends the LeadTek ECG and HRV requests to a Retrofit service as JSON bodies. setEcgYearMonth and
 * setHrvYearMonth name the month call and leave {"yearMonth": ...} in requestBody;
 * setEcgTimestamp leaves {"timestamp": ...} for the detail of one ECG record. execute sends the
 * month call under its name, executeDetail the detail call; the Call is kept so that cancel can
 * stop it.
 */
package com.peltevo.joiisports.retrofit.api

import apiservice.LeadTekApiService
import com.google.gson.Gson
import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.util.CrashApplication
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback

class ApiCall : BaseApi() {
    private val leadTekService: LeadTekApiService = retrofit.create(LeadTekApiService::class.java)

    lateinit var call: Call<Any>

    override fun cancel() {
        if (::call.isInitialized) call.cancel()
    }

    fun setEcgYearMonth(yearMonth: String) {
        apiName = "getUserEcg"
        requestBody = jsonBody(mapOf("yearMonth" to yearMonth))
    }

    fun setHrvYearMonth(yearMonth: String) {
        apiName = "getUserHrv"
        requestBody = jsonBody(mapOf("yearMonth" to yearMonth))
    }

    fun setEcgTimestamp(timestamp: Long) {
        apiName = "getUserEcgDetail"
        requestBody = jsonBody(mapOf("timestamp" to timestamp))
    }

    fun execute(callback: Callback<Any>) {
        call = leadTekService.request(getApiName(), CrashApplication.currentUserId,
                HeaderUtil.getPostBodyHeaders(CrashApplication.instance), requestBody!!)
        call.enqueue(callback)
    }

    fun executeDetail(callback: Callback<Any>) {
        call = leadTekService.detail(CrashApplication.currentUserId,
                HeaderUtil.getPostBodyHeaders(CrashApplication.instance), requestBody!!)
        call.enqueue(callback)
    }

    private fun jsonBody(values: Map<String, Any>): RequestBody =
            Gson().toJson(values).toRequestBody("application/json".toMediaType())
}
