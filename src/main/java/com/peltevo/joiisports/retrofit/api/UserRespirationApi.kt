/*
 * Sends respiration requests to a Retrofit service as JSON bodies. listRecords, saveRecords and
 * deleteRecord each set apiName and leave a JSON payload in requestBody. execute or
 * executeWithBody then sends that payload with the current user id and the header map. The
 * resulting Call is kept in call so that cancel can stop it.
 */
package com.peltevo.joiisports.retrofit.api

import androidx.annotation.Keep
import apiservice.RespirationApiService
import com.google.gson.GsonBuilder
import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.data.Users.model.UserRespiration
import com.peltevo.joiisports.serviceMediator.PhysiologicalDateFormatter
import com.peltevo.joiisports.util.CrashApplication
import java.util.Date
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback

class UserRespirationApi : BaseApi() {
    private val respirationService: RespirationApiService = retrofit.create(RespirationApiService::class.java)



    lateinit var call: Call<Any>

    override fun cancel() {
        if (::call.isInitialized) call.cancel()
    }

    @Keep
    data class UserRespirationData(val startTime: Date)

    @Keep
    data class SaveUserRespirationData(val minVal: Float,
                                       val maxVal: Float,
                                       val avgVal: Float,
                                       val measureType: Int,
                                        val startTime: Date)

    @Keep
    data class UserRespirationId(val userRespirationId: Long)

    fun listRecords(startTime: Date) {
        apiName = "list"
        PhysiologicalDateFormatter.formatPhysiologicalDateTime(startTime)
        /**
         * The date pattern ends in a numeric zone offset such as +0800, so startTime is written in
         * the device's default time zone along with its offset.
         */
        val jData = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss Z").create().toJson(UserRespirationData(startTime))

        this.requestBody = RequestBody.create("application/json".toMediaType(), jData.toString())
    }

    fun saveRecords(data: List<UserRespiration>) {
        apiName = "save"
        // Each startTime is passed to the Date constructor so that the same date pattern applies
        // to it, and an empty list serializes to [].
        val jData = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss Z").create().toJson(data.map {
            SaveUserRespirationData(it.minVal, it.maxVal, it.avgVal, it.measureType, Date(it.startTime))
        })

        this.requestBody = RequestBody.create("application/json".toMediaType(), jData.toString())
    }

    fun execute(callback: Callback<Any>){
        call = respirationService.request(
                this.getApiName(),
                CrashApplication.currentUserId,
                HeaderUtil.getPostBodyHeaders(CrashApplication.instance),
                this.requestBody!!)

        call.enqueue(callback)
    }

    /**
     * Unlike execute, this does not pass apiName; it sends only the user id, the headers and the
     * body.
     */
    fun executeWithBody(callback: Callback<Any>){
        call = respirationService.postBody(
                CrashApplication.currentUserId,
                HeaderUtil.getPostBodyHeaders(CrashApplication.instance),
                this.requestBody!!)
        call.enqueue(callback)
    }

    fun deleteRecord(recordId: Long) {
        apiName = "delete"
        // The id is the only field, so the date format set here does not change the output.
        val jData = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().toJson(UserRespirationId(recordId))

        this.requestBody = RequestBody.create("application/json".toMediaType(), jData.toString())
    }
}
