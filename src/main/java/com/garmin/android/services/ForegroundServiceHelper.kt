/*
 * Starts the SDK's services in the foreground. The foreground broker (ForegroundServiceBroker) is
 * not in the build, so startBroker reports the helper connected to the listener at once and
 * startService starts the service itself in the foreground.
 */
package com.garmin.android.services

import android.content.Context
import android.content.Intent

object ForegroundServiceHelper {
    /** Told once the helper can start services in the foreground. */
    interface Listener {
        fun onConnected()
    }

    @Volatile
    private var connected = false

    fun isServiceConnected(): Boolean = connected

    fun startBroker(
        context: Context,
        notificationData: NotificationData,
        channelConfiguration: NotificationChannelConfiguration,
        listener: Listener,
        serviceConfiguration: ServiceConfiguration?
    ) {
        connected = true
        currentNotification = notificationData
        listener.onConnected()
    }

    fun startService(context: Context, intent: Intent, serviceConfiguration: ServiceConfiguration?) {
        context.startForegroundService(intent)
    }

    /** The notification the foreground service shows, as the last update left it. */
    @Volatile
    var currentNotification: NotificationData? = null
        private set

    /** Merges an update into the notification; null fields keep what it showed before. */
    fun updateNotification(message: String?, title: String?, progress: Int?, maxProgress: Int?) {
        val update = NotificationData(message = message, title = title, progress = progress, maxProgress = maxProgress)
        currentNotification = currentNotification?.let { update.mergeWith(it) } ?: update
    }

    fun stopService(context: Context) {
        connected = false
    }
}
