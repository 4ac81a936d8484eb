/*
 * Stand-in for the watch's advanced music control module, which follows the media sessions behind
 * the phone's media notifications (not in the tree: it needs the device link). It relays nothing.
 */
package com.garmin.android.music

import android.os.Handler
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.garmin.android.gncs.GNCSModule

class AdvancedMusicControlModule(service: NotificationListenerService, handler: Handler) :
    GNCSModule(service, handler) {

    override fun onNotificationPosted(notification: StatusBarNotification, ranking: NotificationListenerService.Ranking) {}

    override fun onNotificationRemoved(notification: StatusBarNotification) {}
}
