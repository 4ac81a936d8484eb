/*
 * Puts what a Retrofit call of a view model brought into the view model's result LiveData, as
 * the Resource its screens read: unnamed.ResponseMapper reads the server's envelope.
 */
package com.peltevo.joiisports.retrofit.util

import androidx.lifecycle.MutableLiveData
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.joiisports.retrofit.api.ApiResult
import retrofit2.Response
import status.ResourceStatus
import unnamed.ResponseMapper

object ResourceHelper {
    fun handleResponse(apiName: String, result: MutableLiveData<Resource<APIResponseWithData>>, response: Response<*>) {
        result.value = ResponseMapper.parse(ApiResult(apiName, response))
    }

    /** A failure to reach the server doesn't replace a logout that the screen has still to act on. */
    fun shouldReportFailure(result: MutableLiveData<Resource<APIResponseWithData>>): Boolean =
        result.value?.status != ResourceStatus.LOGOUT
}
