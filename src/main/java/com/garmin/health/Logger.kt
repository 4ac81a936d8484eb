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
}
