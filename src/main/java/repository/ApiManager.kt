/*
 * The partner-cloud calls of ThirdOAuthViewModel (MPHR / Taina Care and MindUp): each one request
 * of a new ThirdOAuthApi, run off the main thread; its answer arrives as one Resource in the
 * LiveData returned, read by ResponseMapper. cancelAllRequests cancels the requests still running.
 */
package repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.peltevo.joiisports.retrofit.api.ApiResult
import com.peltevo.joiisports.retrofit.api.ThirdOAuthApi
import com.peltevo.joiisports.retrofit.api.safeRequest
import com.peltevo.joiisports.retrofit.util.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import unnamed.ResponseMapper

class ApiManager {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private fun send(block: suspend ThirdOAuthApi.() -> retrofit2.Response<*>): LiveData<Resource<*>> {
        val result = MutableLiveData<Resource<*>>()
        scope.launch {
            val api = ThirdOAuthApi()
            result.value = ResponseMapper.parse(api.safeRequest { ApiResult(api.apiName, api.block()) })
        }
        return result
    }

    fun getMphrData(startAt: String, endAt: String) = send { fetchMphrRawData(startAt, endAt) }

    fun fetchMphrUpdateData(startAt: String, endAt: String) = send { fetchMphrUpdateCount(startAt, endAt) }

    fun fetchMindUpData() = send { fetchMindUpData() }

    fun handleMindUpOAuthCallback(context: Context, code: String, scope: String, state: String) =
        send { handleMindUpOAuthCallback(context, code, scope, state) }

    fun handleTainaCareOAuthCallback(context: Context, code: String, scope: String, state: String) =
        send { handleMphrOAuthCallback(context, code, scope, state) }

    fun revokeMindUpOAuth(context: Context) = send { revokeMindUpOAuth(context) }

    fun cancelAllRequests() = scope.coroutineContext.cancelChildren()
}
