/*
 * Pairs an API object with its name so callers can track it.
 */
package com.peltevo.joiisports.viewmodel

import androidx.annotation.Keep

import com.peltevo.joiisports.retrofit.api.BaseApi

@Keep
data class ApiData(
    val apiName: String,
    val api: BaseApi
)
