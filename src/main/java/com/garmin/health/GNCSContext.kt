/*
 * The application context the notification forwarding (GNCS) works in, set when the system
 * connects GNCSListenerService.
 */
package com.garmin.health

import android.content.Context

object GNCSContext {
    @Volatile
    var context: Context? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
