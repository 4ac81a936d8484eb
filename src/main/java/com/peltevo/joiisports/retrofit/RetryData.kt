/*
 * Pairs an ApiData with a function that builds a fresh one for retrying.
 */
package com.peltevo.joiisports.retrofit

import androidx.annotation.Keep

@Keep
data class RetryData(
    val apiData: ApiData,
    val apiFun: () -> ApiData
)
