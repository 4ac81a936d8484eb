/*
 * Listens to system notifications once the listener is bound and relays them as app broadcasts
 * through LocalBroadcastManager. Posted notifications are sent as a map of package name, title and
 * text, but only for notifications that carry all four foreground, no-clear, ongoing and
 * alert-once flags. Removals are always relayed with just the package name. Both paths do nothing
 * until onListenerConnected has run and after onListenerDisconnected.
 */
package com.peltevo.joiisports.services

import android.app.Notification
import android.content.Intent
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.Serializable

class MyNotificationListenerService : NotificationListenerService() {
    /**
     * Set by the connect and disconnect callbacks and checked by both notification callbacks.
     */
    private var connected = false

    override fun onListenerConnected() {
        super.onListenerConnected()
        connected = true
        Log.d("MyNotification", "NotificationListenerService connected")
    }

    override fun onListenerDisconnected() {
        connected = false
        Log.d("MyNotification", "NotificationListenerService disconnected")
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        if (connected) {
            // Title and text are read as char sequences and turned into strings, so either can be
            // null when the notification's extras lack that key.
            val data = mapOf(
                "packageName" to sbn.packageName,
                "title" to sbn.notification.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString(),
                "text" to sbn.notification.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()
            )
            val intent = Intent("com.peltevo.joiisports.NOTIFICATION_POSTED").apply {
                putExtra("notification_data", data as Serializable)
            }
            // All four flags must be set at once, so an ordinary or dismissible notification is
            // never broadcast, even though the intent is already built.
            if ((sbn.notification.flags and Notification.FLAG_FOREGROUND_SERVICE) != 0 &&
                (sbn.notification.flags and Notification.FLAG_NO_CLEAR) != 0 &&
                (sbn.notification.flags and Notification.FLAG_ONGOING_EVENT) != 0 &&
                (sbn.notification.flags and Notification.FLAG_ONLY_ALERT_ONCE) != 0
            ) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            }

        }
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification) {
        if (connected) {
            val intent = Intent("com.peltevo.joiisports.NOTIFICATION_REMOVED").apply {
                // The removal extra is just the package name string, not a map like the posted
                // one, and removals are not filtered by flags.
                putExtra("notification_data", sbn.packageName)
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
    }

    companion object
}
