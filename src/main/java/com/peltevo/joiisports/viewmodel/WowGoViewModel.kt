/*
 * Starts WowGo API requests and turns their results into LiveData for the UI. loadWowGoInfo and
 * syncData each build a lambda that creates a WowGoApi, prepares it, executes it with callback
 * keyed by its apiName and wraps it in ApiData. The lambda runs once at once, and its result is
 * queued together with the lambda in retryList. Results come back through getResult, which init
 * observes with owner. Successes are routed by apiName to wowGoInfo or syncResult, and failures to
 * errorCode.
 */
package com.peltevo.joiisports.viewmodel

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.joiisports.data.wowgo.SyncRecordResult
import com.peltevo.joiisports.data.wowgo.WowGoInfo
import com.peltevo.joiisports.retrofit.api.WowGoApi
import java.util.Date
import status.ResourceStatus

/**
 * init observes results through owner!!, so a caller must pass a non-null owner when building this
 * view model.
 */
class WowGoViewModel @JvmOverloads constructor(var owner: LifecycleOwner? = null) : BaseViewModel() {
    override val TAG: String = WowGoViewModel::class.java.getSimpleName()

    init {
        resultObserve()
    }

    var wowGoInfo = MutableLiveData<List<WowGoInfo>?>()

    var syncResult = MutableLiveData<SyncRecordResult?>()

    var errorCode = MutableLiveData<ErrorCode?>()

    fun loadWowGoInfo() {
        // Wrapping the request in a lambda lets the same prepare-and-execute steps be repeated,
        // since the lambda is stored next to the ApiData it returns.
        val function = {
            val api = WowGoApi()
            api.prepareWowGoInfo()
            api.execute(callback(api.apiName))
            ApiData(api.apiName, api)
        }
        // function() sends the request now; only its ApiData and the lambda itself go into
        // retryList.
        retryList.offer(RetryData(function(), function))
    }

    private fun resultObserve() {
        getResult().observe(owner!!) { result ->
            Log.d(TAG, "result status:" + result.status)
            when (result.status) {
                ResourceStatus.SUCCESS ->{
                    val apiName = result.apiName
                    // apiName is matched literally against "getWowGoInfo" and "sync", so a success
                    // under any other name updates no LiveData.
                    if (apiName == "getWowGoInfo") {
                        // The anonymous TypeToken keeps the generic element type, so Gson builds
                        // WowGoInfo objects rather than untyped maps.
                        val dataType = object : TypeToken<List<WowGoInfo?>?>() {
                        }.type
                        val gson = Gson()
                        // dataString must be a JSON array here, and result.data must be an
                        // APIResponseWithData, or the cast throws.
                        wowGoInfo.setValue(gson.fromJson<List<WowGoInfo>>(
                            (result.data as APIResponseWithData).dataString,
                            dataType
                        ) as List<WowGoInfo>?)
                    }
                    else if (apiName == "sync") {
                        Log.d(TAG, "sync success")

                        val dataType = object : TypeToken<SyncRecordResult?>() {
                        }.type
                        val gson = Gson()
                        // Same parsing path as the info list, but dataString is read as a single
                        // JSON object.
                        syncResult.setValue(gson.fromJson((result.data as APIResponseWithData).dataString, dataType) as SyncRecordResult?)
                    }
                }
                else -> {
                    // errorCode and dataString are read only when data is non-null, so a failure
                    // without data logs them as null.
                    Log.d(TAG,
                        "result status:" + result.status + " apiName:" + result.apiName +
                                " errorCode:" + (if (result.data as APIResponseWithData? != null)
                            (result.data as APIResponseWithData?)!!.errorCode
                        else null) +
                                " message:" + result.message + " dataString:" + (if (result.data as APIResponseWithData? != null)
                            (result.data as APIResponseWithData?)!!.dataString
                        else null)
                    )
                    // errorCode changes only when the failure carries both data and a code, so
                    // observers never see a failure that lacks a code.
                    if ((result.data as APIResponseWithData?) != null &&
                        (result.data as APIResponseWithData?)!!.errorCode != null
                    ) {
                        errorCode.setValue((result.data as APIResponseWithData?)!!.errorCode)
                    }
                }
            }
        }
    }

    /**
     * Null dates are passed on to prepareSync unchanged.
     */
    fun syncData(companyId: Long, startDate: Date? = null, endDate: Date? = null) {
        val function = {
            val api = WowGoApi()
            api.prepareSync(companyId, startDate, endDate)
            api.execute(callback(api.apiName))
            ApiData(api.apiName, api)
        }
        retryList.offer(RetryData(function(), function))
    }
}
