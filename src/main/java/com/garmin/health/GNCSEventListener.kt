/*
 * Told of the phone notifications the notification forwarding (GNCS) relays to the watch.
 */
package com.garmin.health

import android.service.notification.StatusBarNotification

interface GNCSEventListener {
    fun onNotificationPosted(notification: StatusBarNotification)

    fun onNotificationRemoved(notification: StatusBarNotification)
}
