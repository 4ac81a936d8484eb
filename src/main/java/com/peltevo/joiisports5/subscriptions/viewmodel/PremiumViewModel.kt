/*
 * Requests the premium status for a token from PremiumRepository and turns each Resource it emits
 * into a LiveData event. loadPremiumStatus attaches an observer to the repository's LiveData and
 * passes every emission to handleResource. That method sends success to endTime, offline to
 * offline, and errors to duplicateError, badRequestError, overPremiumError or unknownError by
 * server error code. The offline, duplicate and unknown streams carry null, so their observers
 * react to the emission itself rather than to a payload.
 */
package com.peltevo.joiisports5.subscriptions.viewmodel

import repositories.PremiumRepository
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.api.Constants
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.joiisports.retrofit.util.Resource
import status.ResourceStatus

class PremiumViewModel(private var premiumRepository: PremiumRepository, private val owner: LifecycleOwner? = null) : ViewModel() {
    private val TAG = "PremiumViewModel"

    val endTime = MutableLiveData<Long?>()

    val unknownError = MutableLiveData<Any?>()
    val duplicateError = MutableLiveData<Any?>()
    val badRequestError = MutableLiveData<String>()
    val overPremiumError = MutableLiveData<String>()
    val offline = MutableLiveData<Any?>()

    private fun handleResource(model: PremiumViewModel, resource: Resource<APIResponseWithData?>?) {
        resource?.let {
            when (resource.status) {
                ResourceStatus.SUCCESS -> {
                    val gson: Gson = Constants.GSON
                    // On SUCCESS, data must be present; endTimeLong is taken from dataMap as a
                    // String and parsed to Long by Gson, so "1500" becomes 1500L and a missing key
                    // gives null.
                    val endTimeLong = gson.fromJson(it.data!!.dataMap["endTimeLong"] as String?, Long::class.java)

                    model.endTime.value = endTimeLong
                }
                ResourceStatus.OFFLINE -> {
                    model.offline.value = null
                }
                ResourceStatus.ERROR -> {
                    // A null data or errorCode falls through to the else branch and reports
                    // unknownError.
                    when (resource.data?.errorCode) {
                        ErrorCode.DATA_DUPLICATE -> {
                            model.duplicateError.value = null
                        }
                        ErrorCode.BAD_REQUEST -> {
                            val reason = resource.data?.errorMessage?: ""
                            // Keeps the text after the first colon: "E42:limit" gives "limit" and
                            // "a:b:c" gives "b:c"; a message without a colon is passed whole, and
                            // a null message becomes "".
                            val errorCode = if (reason.contains(":"))
                                reason.substringAfter(":")
                            else reason

                            model.badRequestError.value = errorCode
                        }
                        ErrorCode.OVER_PREMIUM_SUB_PURCHASE -> {
                            val reason = resource.data?.errorMessage?: ""
                            val errorCode = if (reason.contains(":"))
                                reason.substringAfter(":")
                            else reason

                            model.overPremiumError.value = errorCode
                        }
                        else -> model.unknownError.value = null
                    }
                }
                else -> {

                }
            }
        }
    }

    /**
     * observeForever is not tied to a lifecycle, so each call adds another observer that stays
     * until removed, and two calls deliver every result twice.
     */
    fun loadPremiumStatus(token: String) {
        premiumRepository.getPremiumStatus(token).observeForever { resource ->
            handleResource(this, resource)
        }
    }
}
