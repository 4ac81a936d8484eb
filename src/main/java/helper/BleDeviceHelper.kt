/*
 * Answers what the signed-in user may use. isSubscribed is true only while a subscription's end
 * time, as the purchase flow records it under "subscription_end_time" in the "subscription"
 * preferences, is ahead of now; with the billing stand-in no purchase is ever recorded, so the
 * user stays unpaid.
 */
package helper

import android.content.Context

class BleDeviceHelper private constructor() {

    fun isSubscribed(context: Context): Boolean {
        val endTime = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_SUBSCRIPTION_END_TIME, 0L)
        return endTime > System.currentTimeMillis()
    }

    companion object {
        const val PREFS_NAME = "subscription"
        const val KEY_SUBSCRIPTION_END_TIME = "subscription_end_time"

        private val instance = BleDeviceHelper()

        @JvmStatic
        fun getInstance(): BleDeviceHelper = instance
    }
}
