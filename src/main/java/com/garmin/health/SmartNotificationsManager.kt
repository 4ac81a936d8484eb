/*
 * Stand-in for the SDK's smart-notification engine, which sends the relayed notifications to a
 * watch (not in the tree: it needs the device link). It keeps the context and the listener it is
 * started with.
 */
package com.garmin.health

import android.content.Context

object SmartNotificationsManager {
    @Volatile
    private var context: Context? = null

    @Volatile
    private var listener: GNCSEventListener? = null

    @JvmStatic
    fun init(context: Context, listener: GNCSEventListener?) {
        this.context = context.applicationContext
        this.listener = listener
    }
}
