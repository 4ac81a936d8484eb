/*
 * Remote source for ECG and HRV data. Each method builds its own ApiCall and sets one query value.
 * It runs the call with a CallbackFactory callback keyed by the call's API name and returns a
 * fresh LiveData that the callback fills later. The methods share no state, so each caller
 * observes only its own LiveData.
 */
package com.peltevo.joiisports.data.leadtek

import androidx.lifecycle.MutableLiveData
import com.peltevo.joiisports.retrofit.ApiData
import com.peltevo.joiisports.retrofit.api.ApiCall
import javax.inject.Inject
import callback.CallbackFactory

class LeadTekRemoteDataSource @Inject constructor() : CallbackFactory {
    fun getECG(yearMonth: String): MutableLiveData<Any> {
        val liveData = MutableLiveData<Any>()
        val call = ApiCall().apply { setEcgYearMonth(yearMonth) }
        call.execute(callback(call.getApiName(), liveData))
        ApiData(call.getApiName(), call)
        return liveData
    }

    fun getECGDetail(timestamp: Long): MutableLiveData<Any> {
        val liveData = MutableLiveData<Any>()
        val call = ApiCall().apply { setEcgTimestamp(timestamp) }
        // Detail lookups go through executeDetail instead of execute and use the timestamp set
        // above.
        call.executeDetail(callback(call.getApiName(), liveData))
        ApiData(call.getApiName(), call)
        return liveData
    }

    fun getHRV(yearMonth: String): MutableLiveData<Any> {
        val liveData = MutableLiveData<Any>()
        val call = ApiCall().apply { setHrvYearMonth(yearMonth) }

        call.execute(callback(call.getApiName(), liveData))
        ApiData(call.getApiName(), call)
        return liveData
    }

}
