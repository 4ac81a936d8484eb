/*
 * One feature of the notification forwarding that GNCSListenerService hands each posted and
 * removed notification to, on the service's handler thread.
 */
package com.garmin.android.gncs

import android.os.Handler
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.garmin.health.GNCSEventListener

abstract class GNCSModule(
    protected val service: NotificationListenerService,
    protected val handler: Handler
) {
    @Volatile
    protected var listeners: List<GNCSEventListener> = emptyList()

    open fun attachListeners(listeners: List<*>) {
        @Suppress("UNCHECKED_CAST")
        this.listeners = listeners as List<GNCSEventListener>
    }

    open fun detachListeners(listeners: List<*>) {
        this.listeners = emptyList()
    }

    abstract fun onNotificationPosted(notification: StatusBarNotification, ranking: NotificationListenerService.Ranking)

    abstract fun onNotificationRemoved(notification: StatusBarNotification)
}
