/*
 * Pairs an API object with the name used to identify it.
 */
package com.peltevo.joiisports.retrofit

import androidx.annotation.Keep
import com.peltevo.joiisports.retrofit.api.BaseApi

@Keep
data class ApiData(val apiName: String, val api: BaseApi)
