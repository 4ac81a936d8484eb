/*
 * The SDK's plain log line, written to logcat under the SDK's tag.
 */
package com.garmin.health

import android.util.Log

object Logger {
    private const val TAG = "GarminHealth"

    @JvmStatic
    fun log(message: String) {
        Log.i(TAG, message)
    }

    // the levels the notification listener (GNCSListenerService) writes at
    @JvmStatic
    fun info(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun warn(message: String) {
        Log.w(TAG, message)
    }

    @JvmStatic
    fun error(message: String, error: Throwable) {
        Log.e(TAG, message, error)
    }
}
