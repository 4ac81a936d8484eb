/*
 * One finished request of a BaseApi subclass: the API name it was sent under and Retrofit's
 * response, or the error that kept it from arriving (then response is null).
 */
package com.peltevo.joiisports.retrofit.api

import androidx.annotation.Keep
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

@Keep
data class ApiResult(val apiName: String, val response: Response<*>?, val error: Throwable? = null)

/**
 * Runs one request off the main thread; a failure to reach the server becomes an ApiResult with
 * the error instead of an exception.
 */
suspend fun BaseApi.safeRequest(block: suspend () -> ApiResult): ApiResult =
    try {
        withContext(Dispatchers.IO) { block() }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ApiResult(apiName, null, e)
    }
