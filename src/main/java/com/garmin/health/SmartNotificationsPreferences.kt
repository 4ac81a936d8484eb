/*
 * The smart-notification settings of the notification forwarding, kept in the app's
 * "smart_notifications" preferences file.
 */
package com.garmin.health

import android.content.Context
import android.content.SharedPreferences

object SmartNotificationsPreferences {
    @Volatile
    private var preferences: SharedPreferences? = null

    fun init(context: Context) {
        preferences = context.getSharedPreferences("smart_notifications", Context.MODE_PRIVATE)
    }
}
