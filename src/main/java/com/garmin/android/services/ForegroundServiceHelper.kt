/*
 * Starts the SDK's services in the foreground through ForegroundServiceBroker: startBroker starts
 * the broker and binds to its Messenger, and the listener is told once it is bound; later starts,
 * notification updates and the stop are sent to the broker as its messages.
 */
package com.garmin.android.services

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.Message
import android.os.Messenger

object ForegroundServiceHelper {
    /** Told once the helper can start services in the foreground. */
    interface Listener {
        fun onConnected()
    }

    @Volatile
    private var broker: Messenger? = null

    @Volatile
    private var connection: ServiceConnection? = null

    fun isServiceConnected(): Boolean = broker != null

    fun startBroker(
        context: Context,
        notificationData: NotificationData,
        channelConfiguration: NotificationChannelConfiguration,
        listener: Listener,
        serviceConfiguration: ServiceConfiguration?
    ) {
        currentNotification = notificationData
        val intent = ForegroundServiceBroker.startBroker(context, notificationData, channelConfiguration, serviceConfiguration)
        val brokerConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                if (service == null) return
                broker = Messenger(service)
                listener.onConnected()
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                broker = null
            }
        }
        connection = brokerConnection
        context.applicationContext.bindService(intent, brokerConnection, Context.BIND_AUTO_CREATE)
    }

    /** Started by the broker, which is in the foreground; without a broker, started here. */
    fun startService(context: Context, intent: Intent, serviceConfiguration: ServiceConfiguration?) {
        val messenger = broker
        if (messenger == null) {
            context.startForegroundService(intent)
        } else {
            messenger.send(Message.obtain(null, ForegroundServiceBroker.MSG_START_SERVICE, intent))
        }
    }

    /** The notification the foreground service shows, as the last update left it. */
    @Volatile
    var currentNotification: NotificationData? = null
        private set

    /** Merges an update into the notification; null fields keep what it showed before. */
    fun updateNotification(message: String?, title: String?, progress: Int?, maxProgress: Int?) {
        val update = NotificationData(message = message, title = title, progress = progress, maxProgress = maxProgress)
        currentNotification = currentNotification?.let { update.mergeWith(it) } ?: update
        broker?.send(Message.obtain(null, ForegroundServiceBroker.MSG_UPDATE_NOTIFICATION,
            Bundle().apply { putParcelable("NotificationData", update) }))
    }

    fun stopService(context: Context) {
        broker?.send(Message.obtain(null, ForegroundServiceBroker.MSG_STOP_SERVICE))
        broker = null
        connection?.let { context.applicationContext.unbindService(it) }
        connection = null
    }
}
