/*
 * Pairs an issued request's ApiData with a lambda that yields a fresh one.
 */
package com.peltevo.joiisports.viewmodel

import androidx.annotation.Keep

@Keep
data class RetryData(
    val apiData: ApiData,
    val apiFun: () -> ApiData
)
