/*
 * Prepares and sends daily liver-function requests (GOT and GPT values) through a Retrofit
 * service. To fetch or save, the caller runs downloadRecords or uploadRecords, which sets apiName
 * and puts one entry under "userLiverFunctionApi" in the parameter map, and then runs execute. To
 * delete, the caller runs deleteRecord, which only stores apiName and recordTime, and then runs
 * executeDelete. Both send paths keep the enqueued Call in call, which cancel uses.
 */
package com.peltevo.joiisports.retrofit.api

import android.util.Log
import androidx.annotation.Keep
import apiservice.LiverFunctionApiService
import com.peltevo.joiisports.apihandler.ApiHandler
import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.serviceMediator.PhysiologicalDateFormatter
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports5.data.users.model.UserLiverFunctionIndex
import java.util.Date
import retrofit2.Call
import retrofit2.Callback

class UserLiverFunctionIndexApi : BaseApi()
{
    private val TAG = "UserLiverFunctionIndexApi"

    /**
     * Only execute and executeDelete assign this, so calling cancel before either of them throws
     * on the uninitialized lateinit property.
     */
    lateinit var call: Call<Any>
    /**
     * Millisecond timestamp set by deleteRecord and sent as a decimal string by executeDelete; it
     * stays 0 until deleteRecord runs.
     */
    private var recordTime:Long = 0
    private val liverFunctionService: LiverFunctionApiService = retrofit.create(LiverFunctionApiService::class.java)

    override fun cancel() {
        call.cancel()
    }

    ////1.获取日常肝功能指标
    fun downloadRecords(startTime: Date, endTime: Date){
        Log.d(TAG, "download remote startTime:$startTime enTime:$endTime")

        apiName = "getUserDailyLiverFunction"
        val paramMap = getParamMap()
        val startTimeStr:String = PhysiologicalDateFormatter.formatPhysiologicalDateTime(startTime)
        val endTimeStr:String = PhysiologicalDateFormatter.formatPhysiologicalDateTime(endTime)

        // Nothing is sent here; execute later serializes this object as the value of the key.
        paramMap.put("userLiverFunctionApi", UserLiverFunctionData(startTimeStr, endTimeStr))
    }

    @Keep
    data class UserLiverFunctionData(val startTime: String, val endTime: String)

    //2.保存用户日常肝功能指标
    @Keep
    data class UploadUserLiverFunctionData(var measureTime: String? = null,
                                           var GOT: Float? = null,
                                           var GPT: Float? = null,
                                           var measureType: Int? = null)



    fun uploadRecords(data: List<UserLiverFunctionIndex>){
        apiName = "saveUserDailyLiverFunction"
        val uploadDataList = ArrayList<UploadUserLiverFunctionData>(data.size)

        for(index in data){
            // The time is cut to whole seconds before formatting: 1700000000123 ms gives prevSec
            // 1700000000 and a Date at 1700000000000 ms. A null measureTime makes !! throw.
            val time: Long = index.measureTime!!.time
            val prevSec: Long = time / 1000

            var date: Date = Date(prevSec * 1000)

            var measureTimeStr = PhysiologicalDateFormatter.formatPhysiologicalDateTime(date)
            Log.d(TAG, "upload measureTime:$measureTimeStr date:${index.measureTime!!}")
            var GOT: Float? = index.GOT
            var GPT: Float? = index.GPT
            var measureType: Int? = index.measureType
            uploadDataList.add(UploadUserLiverFunctionData(measureTimeStr, GOT, GPT, measureType))
        }
        /**
         * This uses the same key as downloadRecords, and execute reads it back from getParamMap.
         */
        getParamMap().put("userLiverFunctionApi", uploadDataList)
    }


    //3.删除日常肝功能数据
    fun deleteRecord(measureTime:Long){
        Log.d(TAG, "delete measureTime:$measureTime date:${Date(measureTime)}")

        apiName = "deleteUserDailyLiverFunction"
        recordTime = measureTime
    }



    fun execute(callback: Callback<Any>){

        // Each value is turned into JSON text first and the whole map is then serialized again, so
        // every value reaches the server as an encoded string inside the outer JSON object.
        val paramMap = HashMap<String, Any>()
        for ((param_name, value) in getParamMap()) {
            paramMap.put(param_name, ApiHandler.JsonSerializer.toJson(value))
        }
        val paramMapStr = ApiHandler.JsonSerializer.toJson(paramMap)
        Log.d(TAG, "execute apiName:$apiName paramMapStr:$paramMapStr")
        call = this.liverFunctionService.request(
                this.getApiName(),
                HeaderUtil.getPostBodyHeaders(CrashApplication.instance),
                paramMapStr,
                CrashApplication.currentUserId)
        call.enqueue(callback)

    }


    /**
     * Sends no parameter map, only the user id, headers and recordTime, so deleteRecord must run
     * first or the time sent is 0.
     */
    fun executeDelete(callback: Callback<Any>){
        Log.d(TAG, "executeDelete:${this.getApiName()} recordTime:$recordTime")
        call = liverFunctionService.delete(
                CrashApplication.currentUserId,
                HeaderUtil.getPostBodyHeaders(CrashApplication.instance),
                recordTime.toString()
        )
        call.enqueue(callback)
    }
}
