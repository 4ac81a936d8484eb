/*
 * The callback the remote data sources hand to an api's execute: it reads the server's reply
 * (whatever type the service declares: text, a raw body or a parsed object) as the
 * APIResponseWithData envelope and posts it to the caller's LiveData as an ApiResponse tagged with
 * apiName: SUCCESS when the server says success, LOGOUT for LOGIN_REQUIRED, ERROR otherwise or
 * when the call fails.
 */
package callback

import androidx.lifecycle.MutableLiveData
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.joiisports.apihandler.ApiHandler
import com.peltevo.joiisports.retrofit.util.Resource
import http.ApiResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

interface CallbackFactory {
    fun <T> callback(apiName: String, live: MutableLiveData<in ApiResponse>): Callback<T> = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val text = when (val body = response.body()) {
                null -> response.errorBody()?.string()
                is ResponseBody -> body.string()
                is String -> body
                else -> ApiHandler.jsonSerializer.toJson(body)
            }
            val data = try {
                ApiHandler.jsonSerializer.fromJson(text, APIResponseWithData::class.java)
            } catch (e: RuntimeException) {
                null
            }
            live.postValue(
                when {
                    data == null -> Resource.error(apiName, "HTTP ${response.code()}", null)
                    data.isSuccess -> Resource.success(apiName, data)
                    data.errorCode == ErrorCode.LOGIN_REQUIRED -> Resource.logout(apiName, data.errorMessage ?: "", data)
                    else -> Resource.error(apiName, data.errorMessage ?: data.msg ?: "", data)
                }
            )
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            live.postValue(Resource.error(apiName, t.message ?: "", null))
        }
    }
}
