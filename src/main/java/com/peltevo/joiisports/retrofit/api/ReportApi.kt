/*
 * The user's report pages (written from ShowRiskReportActivity): getRiskReport
 * fetches the HTML risk report of uid with the current session, on the calling thread.
 */
package com.peltevo.joiisports.retrofit.api

import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.util.CrashApplication
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import service.ReportService

class ReportApi : BaseApi() {
    private val service = retrofit.create(ReportService::class.java)
    private var call: Call<ResponseBody>? = null

    fun getRiskReport(uid: String): Response<ResponseBody> {
        apiName = "risk"
        return service.getRiskReport(uid, HeaderUtil.getHeaders(CrashApplication.instance), CrashApplication.currentUserId)
            .also { call = it }.execute()
    }

    override fun cancel() {
        call?.cancel()
    }
}
