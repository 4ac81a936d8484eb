/*
 * Smart notifications: relays each notification the phone posts or removes to the GNCS listeners,
 * on the handler thread. Ongoing notifications (music, navigation, uploads) are not relayed.
 */
package com.garmin.android.gncs

import android.os.Handler
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification

class GNCSSmartNotificationsModule(service: NotificationListenerService, handler: Handler) :
    GNCSModule(service, handler) {

    override fun onNotificationPosted(notification: StatusBarNotification, ranking: NotificationListenerService.Ranking) {
        if (notification.isOngoing) return
        handler.post { listeners.forEach { it.onNotificationPosted(notification) } }
    }

    override fun onNotificationRemoved(notification: StatusBarNotification) {
        if (notification.isOngoing) return
        handler.post { listeners.forEach { it.onNotificationRemoved(notification) } }
    }
}
