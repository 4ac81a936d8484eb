/*
 * Builds and sends Retrofit requests that upload, download or delete a user's diabetes records.
 * prepareUpload or downloadRemote first sets apiName and the "userDiabetesApi" entry of the
 * inherited paramMap, and execute then serializes that map and posts it with the current user id.
 * prepareDelete stores only a timestamp, which executeDelete sends. Both senders keep the Call
 * they start in call.
 */
package com.peltevo.joiisports.retrofit.api

import android.util.Log
import androidx.annotation.Keep
import apiservice.UserDiabetesService
import com.peltevo.joiisports.apihandler.ApiHandler
import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.serviceMediator.PhysiologicalDateFormatter
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports5.data.users.model.UserDiabetes
import retrofit2.Call
import retrofit2.Callback
import java.util.Date
import java.util.HashMap

class UserDiabetesApi: BaseApi(){
    private val service = retrofit.create(UserDiabetesService::class.java)
    /**
     * Being lateinit, this throws if read before execute or executeDelete has assigned it, so
     * cancel must come after one of them.
     */
    lateinit var call: Call<String>
    private var recordTime: Long = 0

    /**
     * Every record needs a non-null measureTime, or the !! throws before paramMap changes.
     */
    fun prepareUpload(dataList: List<UserDiabetes>) {
        apiName = "saveUserDiabetesRawData"
        val modelList = dataList.map { record ->
            // drop the milliseconds of the measure time
            val round1000 = record.measureTime!!.time / 1000 * 1000L
            // For 1700000000123 ms, integer division gives 1700000000, and multiplying back gives
            // 1700000000000, so only whole seconds are formatted.
            val measureTime = PhysiologicalDateFormatter.formatPhysiologicalDateTime(Date(round1000))
            Log.d("UserDiabetesApi", "upload measureTime:$measureTime date:${record.measureTime!!}")
            UploadUserDiabetesData(
                measureTime,
                record.fastingInsulin,
                record.hbA1c,
                record.homaIr,
                record.measureType
            )
        }
        paramMap["userDiabetesApi"] = modelList
    }

    fun prepareDelete(time: Long) {
        Log.d("UserDiabetesApi", "delete measureTime:$time date:${Date(time)}")
        apiName = "deleteUserDiabetesRawData"
        recordTime = time
    }

    fun downloadRemote(startTime: Date, endTime: Date) {
        Log.d("UserDiabetesApi", "download remote startTime:$startTime enTime:$endTime")

        apiName = "getUserDiabetesRawData"
        val startTimeStr: String = PhysiologicalDateFormatter.formatPhysiologicalDateTime(startTime)
        val endTimeStr: String = PhysiologicalDateFormatter.formatPhysiologicalDateTime(endTime)
        // Shares its key with prepareUpload, so whichever prepare call ran last decides the body
        // that execute posts.
        paramMap["userDiabetesApi"] = UserDiabetesData(startTimeStr, endTimeStr)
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
            // Each value becomes a JSON string first, so the outer toJson writes them as escaped
            // strings inside the map.
            map[key] = ApiHandler.JsonSerializer.toJson(value)
        }

        val paramMapStr = ApiHandler.JsonSerializer.toJson(map)
        Log.d("UserDiabetesApi", "execute apiName:$apiName paramMapStr:$paramMapStr")
        call = service.request(
            apiName, HeaderUtil.getPostBodyHeaders(CrashApplication.instance),
            paramMapStr,
            CrashApplication.currentUserId
        )
        call.enqueue(callback)
    }

    fun executeDelete(callback: Callback<String>) {
        Log.d("UserDiabetesApi", "executeDelete:$apiName recordTime:$recordTime")
        // Sends recordTime as text, which is "0" if prepareDelete never ran; apiName reaches only
        // the log, not service.delete.
        call = service.delete(
            CrashApplication.currentUserId,
            HeaderUtil.getPostBodyHeaders(CrashApplication.instance), recordTime.toString()
        )
        call.enqueue(callback)
    }



    @Keep
    data class UploadUserDiabetesData(
        var measureTime: String? = null,
        var fastingInsulin: Float? = null,
        var hbA1c: Float? = null,
        var homaIr: Float? = null,
        var measureType: Int? = null
    )

    @Keep
    data class UserDiabetesData(val startTime: String, val endTime: String)



}
