/*
 * The WowGo requests of WowGoViewModel: the user's WowGo companies (getWowGoInfo) and the sync of
 * the exercise records of one company over a date range (sync). A prepare method sets apiName and
 * the parameters; execute sends them.
 */
package com.peltevo.joiisports.retrofit.api

import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.util.CrashApplication
import retrofit2.Call
import retrofit2.Callback
import service.WowGoService
import java.util.Date

class WowGoApi : BaseApi() {
    private val service: WowGoService = retrofit.create(WowGoService::class.java)
    private var call: Call<Any>? = null

    fun prepareWowGoInfo() {
        apiName = "getWowGoInfo"
    }

    /** A null date is left out of the request. */
    fun prepareSync(companyId: Long, startDate: Date?, endDate: Date?) {
        apiName = "sync"
        paramMap["companyId"] = companyId
        startDate?.let { paramMap["startDate"] = it }
        endDate?.let { paramMap["endDate"] = it }
    }

    fun execute(callback: Callback<Any>) {
        call = service.request(apiName, CrashApplication.currentUserId, HeaderUtil.getPostHeaders(CrashApplication.instance), paramMapStr)
            .also { it.enqueue(callback) }
    }

    override fun cancel() {
        call?.cancel()
    }
}
