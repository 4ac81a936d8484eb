/*
 * Sends kidney function records (creatinine, eGFR, measure type) to a Retrofit service, fetches
 * them for a time range, or deletes one by its timestamp. Callers pick an operation with
 * prepareUpload, downloadRemote or prepareDelete, then send it. Upload and download go through
 * execute, which posts the "userKidneyFunctionApi" entry of the inherited paramMap under apiName.
 * A delete goes through executeDelete using the stored recordTime. The started Call is kept for
 * cancel.
 */
package com.peltevo.joiisports.retrofit.api

import android.util.Log
import androidx.annotation.Keep
import apiservice.UserKidneyFunctionService
import com.peltevo.joiisports.apihandler.ApiHandler
import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.serviceMediator.PhysiologicalDateFormatter
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports5.data.users.model.UserKidneyFunction
import retrofit2.Call
import retrofit2.Callback
import java.util.Date
import java.util.HashMap

class UserKidneyFunctionApi: BaseApi(){
    private val service = retrofit.create(UserKidneyFunctionService::class.java)
    /**
     * Assigned only by execute and executeDelete; as a lateinit it throws if cancel reads it
     * first.
     */
    lateinit var call: Call<String>
    /**
     * Epoch milliseconds given to prepareDelete, later passed to service.delete as a decimal
     * string.
     */
    private var recordTime: Long = 0

    /**
     * A null measureTime on any record makes the !! throw, leaving paramMap unchanged.
     */
    fun prepareUpload(dataList: List<UserKidneyFunction>) {
        apiName = "saveUserDailyKidneyFunction"
        val modelList = dataList.map { record ->
            // drop the milliseconds of the measure time
            val round1000 = record.measureTime!!.time / 1000 * 1000L
            val measureTime = PhysiologicalDateFormatter.formatPhysiologicalDateTime(Date(round1000))
            Log.d("userKidneyFunctionApi", "upload measureTime:$measureTime date:${record.measureTime!!}")
            UploadUserKidneyFunctionData(
                measureTime,
                record.creatinine,
                record.eGFR,
                record.measureType
            )
        }
        // Overwrites whatever downloadRemote put under the same key, so only the latest prepare
        // call is sent.
        paramMap["userKidneyFunctionApi"] = modelList
    }

    fun prepareDelete(time: Long) {
        Log.d("UserKidneyFunctionApi", "delete measureTime:$time date:${Date(time)}")
        apiName = "deleteUserDailyKidneyFunction"
        recordTime = time
    }

    fun downloadRemote(startTime: Date, endTime: Date) {
        Log.d("UserKidneyFunctionApi", "download remote startTime:$startTime enTime:$endTime")

        apiName = "getUserDailyKidneyFunction"
        val startTimeStr: String = PhysiologicalDateFormatter.formatPhysiologicalDateTime(startTime)
        val endTimeStr: String = PhysiologicalDateFormatter.formatPhysiologicalDateTime(endTime)
        // Both bounds use the same formatter as uploads, so the server sees range and measure
        // times in one format.
        paramMap["userKidneyFunctionApi"] = UserKidneyFunctionData(startTimeStr, endTimeStr)
    }

    override fun cancel() {
        call.cancel()
    }

    fun execute(callback: Callback<String>) {
        // each parameter is serialized to JSON first, then the whole map
        val map = HashMap<String, Any>()
        for (entry in paramMap) {
            val key = entry.key
            val value = entry.value
            // Values are turned into JSON text one by one, and the whole map is serialized again
            // below, nesting them as strings.
            map[key] = ApiHandler.JsonSerializer.toJson(value)
        }

        val paramMapStr = ApiHandler.JsonSerializer.toJson(map)
        Log.d("UserKidneyFunctionApi", "execute apiName:$apiName paramMapStr:$paramMapStr")
        call = service.request(
            apiName, HeaderUtil.getPostBodyHeaders(CrashApplication.instance),
            paramMapStr,
            CrashApplication.currentUserId
        )
        call.enqueue(callback)
    }

    fun executeDelete(callback: Callback<String>) {
        Log.d("UserKidneyFunctionApi", "executeDelete:$apiName recordTime:$recordTime")
        // Only the user id, headers and recordTime go out; apiName set by prepareDelete is just
        // logged.
        call = service.delete(
            CrashApplication.currentUserId,
            HeaderUtil.getPostBodyHeaders(CrashApplication.instance), recordTime.toString()
        )
        call.enqueue(callback)
    }

    @Keep
    data class UploadUserKidneyFunctionData(
        var measureTime: String? = null,
        var creatinine: Float? = null,
        var eGFR: Float? = null,
        var measureType: Int? = null
    )

    @Keep
    data class UserKidneyFunctionData(val startTime: String, val endTime: String)
}
