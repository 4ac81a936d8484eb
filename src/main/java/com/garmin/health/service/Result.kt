/*
 * The outcome the device manager's Wi-Fi and server-configuration calls hand their Consumer: the
 * service's answer, or the error it failed with.
 */
package com.garmin.health.service

sealed class Result {
    data class Success(val value: Any?) : Result()
    data class Failure(val error: Throwable?) : Result()
}
