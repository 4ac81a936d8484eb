/*
 * Turns the ApiResult of a suspend API call into the Resource its view model reads: the server's
 * envelope (APIResponseWithData) on success; LOGOUT when the server ends the session; ERROR with
 * the server's message or the HTTP status; OFFLINE when the server could not be reached.
 */
package unnamed

import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.joiisports.apihandler.ApiHandler
import com.peltevo.joiisports.retrofit.api.ApiResult
import com.peltevo.joiisports.retrofit.util.Resource
import okhttp3.ResponseBody
import java.io.IOException

object ResponseMapper {
    fun parse(result: ApiResult): Resource<APIResponseWithData> {
        val response = result.response
            ?: return if (result.error is IOException) Resource.offline(result.apiName, null)
            else Resource.error(result.apiName, result.error?.message ?: "", null)
        if (!response.isSuccessful) return Resource.error(result.apiName, "HTTP ${response.code()}", null)
        val body = response.body()
        val text = if (body is ResponseBody) body.string() else ApiHandler.jsonSerializer.toJson(body)
        val data = ApiHandler.jsonSerializer.fromJson(text, APIResponseWithData::class.java)
            ?: return Resource.error(result.apiName, "", null)
        return when {
            data.isSuccess -> Resource.success(result.apiName, data)
            data.errorCode == ErrorCode.FORCE_LOGOUT || data.errorCode == ErrorCode.INVALID_LOGIN_TOKEN ->
                Resource.logout(result.apiName, data.errorMessage ?: "", data)
            else -> Resource.error(result.apiName, data.errorMessage ?: "", data)
        }
    }

    fun map(result: ApiResult): Resource<APIResponseWithData> = parse(result)
}
