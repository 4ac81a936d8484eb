/*
 * Turns Retrofit ApiResponse callbacks into updates on one LiveData per view model. Subclasses
 * pass callback(apiName) to each call, and both success and failure report into result, tagged
 * with apiName.
 */
package com.peltevo.joiisports.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.joiisports.retrofit.util.Resource
import com.peltevo.joiisports.retrofit.util.ResourceHelper

import java.util.concurrent.LinkedBlockingQueue

import mc.ApiResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class BaseViewModel : ViewModel() {
    open val TAG: String = javaClass.simpleName
    companion object {
        /**
         * This companion state is shared by every view model instance, not kept per screen.
         */
        @JvmStatic
        var retryList = LinkedBlockingQueue<RetryData>()
        @JvmStatic
        var isLoginByApp = false
    }

    // typed as what ResourceHelper puts there, as the screens read it
    val result = MutableLiveData<Resource<APIResponseWithData>>()

    fun callback(apiName: String): Callback<ApiResponse> {
        return object : Callback<ApiResponse> {
            override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                ResourceHelper.handleResponse(apiName, result, response)
            }

            override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                // A failure is posted only when ResourceHelper allows it. The text adds the
                // throwable's message, or nothing when that message is null.
                if (ResourceHelper.shouldReportFailure(result)) {
                    result.setValue(
                        Resource.error(apiName, "發生錯誤:${t.message ?: ""}", null)
                    )
                }
            }
        }
    }
}

/** result under the name the Kotlin callers use. */
fun BaseViewModel.getResult(): androidx.lifecycle.LiveData<Resource<APIResponseWithData>> = result
