/*
 * Runs a foreground service whose notification is built from NotificationData and a
 * NotificationChannelConfiguration passed in as Intent extras. Later commands arrive through the
 * Messenger returned on bind. startBroker packs the extras and starts the service. onStartCommand
 * stores the extras, creates the channel and calls startForeground. IncomingHandler then handles
 * messages that start other services, stop this one, repost or restore the notification, or
 * replace the channel settings. channelConfiguration, notificationData and lastNotification are
 * shared between onStartCommand and the handler, and both run on the main thread.
 */
package com.garmin.android.services

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.Process
import android.util.Log

import androidx.core.app.NotificationCompat

import com.garmin.health.R

import kotlin.system.exitProcess

/**
 * Foreground service that shows a notification and handles commands sent to its [Messenger].
 */
class ForegroundServiceBroker : Service() {

    // This messenger will receive commands from the caller.
    private val messenger = Messenger(IncomingHandler(this))

    /**
     * Stays null until onStartCommand reads the extra. While it is null, the channel id, name and
     * description all fall back to the defaults below.
     */
    var channelConfiguration: NotificationChannelConfiguration? = null
    /**
     * When this is null, onStartCommand shows a default message and posts under
     * FALLBACK_NOTIFICATION_ID.
     */
    var notificationData: NotificationData? = null
    /**
     * Set from notificationData before each MSG_UPDATE_NOTIFICATION merge, and copied back into
     * notificationData by MSG_REFRESH_NOTIFICATION.
     */
    var lastNotification = NotificationData.initialNotification()

    override fun onDestroy() {
        // Ends the whole process when the service is destroyed.
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val sdk = Build.VERSION.SDK_INT

        // With a null intent, the fields keep whatever they held before.
        if (intent != null) {
            channelConfiguration = intent.getParcelableExtra(EXTRA_CHANNEL_CONFIG)
            notificationData = intent.getParcelableExtra(EXTRA_NOTIFICATION_DATA)
        }

        // The channel must exist before startForeground posts to it on Android 8 and later.
        // Registering the same id again just updates its name and description.
        ensureChannel(this)

        // Falls back to a default message and the health_logo icon when no NotificationData was
        // supplied.
        val data =
            notificationData ?: NotificationData(
                message = getString(R.string.default_foreground_message),
                iconRes = R.drawable.health_logo
            )
        val notification = createNotification(this, data)
        // The id is read from the stored data, not from data, so the default notification always
        // uses FALLBACK_NOTIFICATION_ID.
        val id = notificationData?.id ?: FALLBACK_NOTIFICATION_ID

        // From Android Q the three-argument startForeground takes a foreground service type.
        // Without a ServiceConfiguration extra, 0 is passed.
        if (sdk >= Build.VERSION_CODES.Q) {
            val configuration = intent?.getParcelableExtra<ServiceConfiguration>(
                EXTRA_SERVICE_CONFIG
            )
            startForeground(id, notification, configuration?.foregroundServiceType ?: 0)
        } else {
            startForeground(id, notification)
        }

        // If the system kills the service, it restarts it with the last intent, so the channel and
        // notification are rebuilt from the same extras.
        return START_REDELIVER_INTENT
    }

    override fun onBind(intent: Intent?): IBinder {
        // Every client binds to the same Messenger, so all commands from all clients go to one
        // IncomingHandler.
        return messenger.binder
    }

    companion object {
        /**
         * Message that indicates intent is a command to start the service.
         */
        const val MSG_START_SERVICE = 1

        /**
         * Message that indicates the service should stop itself.
         */
        const val MSG_STOP_SERVICE = 2

        /**
         * Message that indicates the update arg is to be used to update the notification.
         */
        const val MSG_UPDATE_NOTIFICATION = 3

        /**
         * Message that forces the notification to be re-sent.
         */
        const val MSG_REFRESH_NOTIFICATION = 4

        /**
         * Message that forces the channel configuration to be updated.
         */
        const val MSG_UPDATE_CHANNEL = 5

        /**
         * Key for [NotificationChannelConfiguration] object to update notification channel.
         */
        const val NOTIFICATION_CHANNEL_CONFIG = "NotificationChannel"

        /**
         * Shares its value with NOTIFICATION_CHANNEL_CONFIG, so the same key serves the start
         * intent and the Bundle sent with MSG_UPDATE_CHANNEL.
         */
        private const val EXTRA_CHANNEL_CONFIG = "NotificationChannel"
        /**
         * Also used as the Bundle key for the replacement data sent with MSG_UPDATE_NOTIFICATION.
         */
        private const val EXTRA_NOTIFICATION_DATA = "NotificationData"
        private const val EXTRA_SERVICE_CONFIG = "ServiceConfiguration"

        /**
         * Default channel id, used by both ensureChannel and createNotification, so a notification
         * without a configuration lands on the channel that was created.
         */
        private const val NOTIFICATION_CHANNEL_ID = "ForegroundServiceChannel"

        /**
         * Notification id used when no NotificationData has been stored.
         */
        private const val FALLBACK_NOTIFICATION_ID = 10717

        /**
         * Starts the service with startForegroundService, which obliges it to call startForeground
         * soon after; onStartCommand does that on every start. Returns the same intent it started
         * with.
         */
        fun startBroker(
            context: Context,
            notificationData: NotificationData,
            channelConfiguration: NotificationChannelConfiguration,
            serviceConfiguration: ServiceConfiguration? = null
        ): Intent {
            val intent = Intent(context.applicationContext, ForegroundServiceBroker::class.java)
            intent.putExtra(EXTRA_CHANNEL_CONFIG, channelConfiguration)
            intent.putExtra(EXTRA_NOTIFICATION_DATA, notificationData)

            // The service configuration is optional; when it is left out, onStartCommand passes
            // type 0 on Android Q and later.
            serviceConfiguration?.let {
                intent.putExtra(EXTRA_SERVICE_CONFIG, serviceConfiguration)
            }

            context.startForegroundService(intent)

            return intent
        }

        /**
         * Builds the notification on the configured channel id, or the default one, so it always
         * matches the channel that ensureChannel registered. Optional fields such as color, tap
         * action, up to three actions, progress and icons are applied only when they are present.
         */
        private fun createNotification(
            context: ForegroundServiceBroker,
            notificationData: NotificationData
        ): Notification {
            val builder = NotificationCompat.Builder(
                context, context.channelConfiguration?.channelId ?: NOTIFICATION_CHANNEL_ID
            ).setContentTitle(notificationData.title)
                .setContentText(notificationData.message)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(notificationData.message)
                )

            notificationData.color?.let {
                builder.setColor(it)
            }

            notificationData.tapAction?.let {
                builder.setContentIntent(it)
            }

            notificationData.actionOne?.let {
                builder.addAction(it.iconRes, it.actionText, it.actionIntent)
            }

            notificationData.actionTwo?.let {
                builder.addAction(it.iconRes, it.actionText, it.actionIntent)
            }

            notificationData.actionThree?.let {
                builder.addAction(it.iconRes, it.actionText, it.actionIntent)
            }

            // A progress bar is added only when maxProgress is above 0 and both progress and
            // isIndeterminate are set. For example, 100, 40 and false give a determinate bar at 40
            // of 100, while a maxProgress of 0 adds no bar.
            notificationData.maxProgress?.let {
                if (it.toInt() > 0 &&
                    notificationData.progress != null &&
                    notificationData.isIndeterminate != null
                ) {
                    builder.setProgress(
                        it,
                        notificationData.progress,
                        notificationData.isIndeterminate
                    )
                }
            }

            // Chooses the resource passed to x: a positive iconRes is used as it is, while null, 0
            // or a negative id all fall back to health_logo. So x is always called.
            notificationData.iconRes?.let {
                if (it.toInt() > 0) {
                    builder.setSmallIcon(it)
                } else {
                    builder.setSmallIcon(R.drawable.health_logo)
                }
            } ?: builder.setSmallIcon(R.drawable.health_logo)

            // A large icon is set only for a positive id that BitmapFactory actually decodes; a
            // null bitmap leaves it unset.
            notificationData.largeIconRes?.let {
                if (it.toInt() > 0) {
                    BitmapFactory.decodeResource(context.resources, it)?.let {
                        builder.setLargeIcon(it)
                    }
                }
            }

            return builder.build()
        }

        /**
         * Registers a low-importance channel using the configured id, name and description, or the
         * defaults. It is called from onStartCommand and MSG_UPDATE_CHANNEL, so a configuration
         * with a new id registers an additional channel.
         */
        private fun ensureChannel(context: ForegroundServiceBroker) {
            val channel = NotificationChannel(
                context.channelConfiguration?.channelId ?: NOTIFICATION_CHANNEL_ID,
                context.channelConfiguration?.name ?: context.getString(R.string.channel_name),
                NotificationManager.IMPORTANCE_LOW
            )
            channel.description =
                context.channelConfiguration?.description ?: context.getString(
                    R.string.channel_description
                )

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * The handler keeps a strong reference to the service, and the lint warning about that is
     * suppressed.
     */
    @SuppressLint("HandlerLeak")
    private class IncomingHandler(private val context: ForegroundServiceBroker) : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_START_SERVICE -> {
                    // If obj is not an Intent, nothing is started and no reply is sent.
                    val intent = msg.obj as? Intent

                    try {
                        if (intent != null) {
                            context.startService(intent)

                            msg.replyTo?.let {
                                // Message.obtain(msg) copies the request, including what and obj,
                                // so the reply tells the sender which command it answers; arg1 0
                                // means the start succeeded.
                                val reply = Message.obtain(msg)
                                reply.arg1 = 0
                                it.send(reply)
                            }
                        }
                    } catch (e: Exception) {
                        msg.replyTo?.let {
                            val reply = Message.obtain(msg)
                            // With a replyTo, arg1 1 reports a SecurityException and 2 an
                            // IllegalStateException, and any other exception is rethrown. Without
                            // a replyTo, every exception is dropped here.
                            if (e is SecurityException) {
                                reply.arg1 = 1
                            } else if (e is IllegalStateException) {
                                reply.arg1 = 2
                            } else {
                                throw e
                            }
                            it.send(reply)
                        }
                    }
                }

                MSG_STOP_SERVICE -> {
                    // Removes the notification before stopping, and onDestroy then ends the whole
                    // process.
                    context.stopForeground(true)
                    context.stopSelf()
                }

                MSG_UPDATE_NOTIFICATION -> {
                    // Ignored unless obj is a Bundle and notificationData has already been set.
                    if (msg.obj is Bundle) {
                        context.notificationData?.let { current ->
                            context.lastNotification = current

                            try {
                                val bundle = msg.obj as Bundle
                                val updatedData = bundle.getParcelable<NotificationData>(
                                    EXTRA_NOTIFICATION_DATA
                                )

                                updatedData?.let {
                                    // If mergeWith returns null, both the stored data and the
                                    // posted notification stay unchanged.
                                    it.mergeWith(context.lastNotification)?.let { merged ->
                                        context.notificationData = merged

                                        val notification = createNotification(context, merged)
                                        val nMgr = context.getSystemService(
                                            Context.NOTIFICATION_SERVICE
                                        ) as NotificationManager
                                        nMgr.notify(current.id, notification)
                                    }
                                }
                            } catch (e: Exception) {
                                // Failures are logged, not rethrown, so one bad update doesn't
                                // crash the handler.
                                Log.e(
                                    "ForegroundService",
                                    "Error posting notification for foreground service.",
                                    e
                                )
                            }
                        }
                    }
                }

                MSG_REFRESH_NOTIFICATION -> {
                    // Does nothing until notificationData has been set.
                    context.notificationData?.let { oldNotification ->
                        context.notificationData = context.lastNotification

                        val notification = createNotification(context, oldNotification)
                        val nMgr = context.getSystemService(
                            Context.NOTIFICATION_SERVICE
                        ) as NotificationManager

                        try {
                            nMgr.notify(oldNotification.id, notification)
                        } catch (e: Exception) {
                            Log.e(
                                "ForegroundService",
                                "Error posting notification for foreground service.",
                                e
                            )
                        }
                    }
                }

                MSG_UPDATE_CHANNEL -> {
                    (msg.obj as? Bundle)?.let {
                        it.getParcelable<NotificationChannelConfiguration>(
                            NOTIFICATION_CHANNEL_CONFIG
                        )?.let { channelConfig ->
                            context.channelConfiguration = channelConfig
                            // The new settings apply to notifications built later; the current
                            // notification is not reposted here.
                            ensureChannel(context)
                        }
                    }
                }
            }
        }
    }
}
