/*
 * Executes one background sync pass: it reads its settings from WorkManager input data, asks each
 * matching sync manager to start a sync, and waits for at least one device to begin. It may then
 * move into the foreground with a notification, and it waits for the sync session to finish.
 * doWork fixes the order: parse input, run the preWork hook, check configuration, build the
 * request, then startSyncs. Subclasses customize behaviour through buildSyncOptions, preWork and
 * buildNotification. Every failure path maps to Result.retry so WorkManager reschedules, while
 * having nothing to sync ends in success.
 */
package com.garmin.device.filetransfer.core.background

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.garmin.health.DeviceFilter
import com.garmin.health.Device
import com.garmin.health.SyncEvent
import com.garmin.health.SyncEventDetails
import com.garmin.health.SyncOptions
import com.garmin.health.SyncRequest
import com.garmin.health.SyncSession
import com.garmin.health.TransferHelper
import java.util.HashSet
import kotlin.math.roundToInt
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Worker that starts syncs on the available sync managers, waits for a sync to start and then for the sync session to finish.
 * While syncing it can run in the foreground with a notification configured through the input data.
 */
open class BackgroundTransferWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    /**
     * Because it is lazy, the logger name is fixed on first use; if the logger is touched before
     * doWork reads key_tag, it keeps the default tag.
     */
    protected val logger: Logger by lazy { LoggerFactory.getLogger("CFT#$workerTag") }

    private var workerTag = "BackgroundTransferWorker"
    private var connectionId: String? = null

    private var notificationTitle: String? = null
    private var notificationMessage: String? = null
    private var notificationIcon: Int? = null
    private var notificationChannel: String? = null
    private var showProgress: Boolean = false
    /**
     * These defaults are also the minimums enforced before a session is created; a value below
     * either minimum makes the run return retry.
     */
    private var syncStartTimeout: Long = 120000L
    private var syncFinishTimeout: Long = 15000L

    /**
     * Return the [SyncOptions] used to sync the given device. The default implementation returns default options. When null is
     * returned, the sync is started without explicit options.
     */
    protected open fun buildSyncOptions(device: Device): SyncOptions? {
        return SyncOptions()
    }

    /**
     * Runs before the work starts. When this returns something other than null, the work ends with that [Result].
     */
    protected open suspend fun preWork(): Result? {
        return null
    }

    /**
     * returns true when the progress notification is enabled. This method should be used in [buildNotification] override when
     * showing/hiding notification progress.
     */
    protected fun isProgressEnabled(): Boolean {
        return showProgress
    }

    final override suspend fun doWork(): Result {
        // All fields are filled before preWork runs, so subclass hooks and buildNotification
        // already see the values from the input data.
        workerTag = inputData.getString("key_tag") ?: workerTag
        connectionId = inputData.getString("key_connection_id")

        notificationTitle = inputData.getString("key_notification_title")
        notificationMessage = inputData.getString("key_notification_message")
        notificationIcon = inputData.getInt("key_notification_icon", -1).takeIf { it != -1 }
        notificationChannel = inputData.getString("key_notification_channel")
        showProgress = inputData.getBoolean("key_notification_progress", false)

        // A non-null result ends the work before any sync is started, for example the retry that
        // AutoSyncWorker returns near midnight.
        preWork()?.let { return it }

        try {
            // Only checks that a configuration exists; if it throws, the helper is not set up yet
            // and the work is retried later.
            TransferHelper.getInstance().requireConfiguration()
        } catch (ex: java.lang.Exception) {
            logger.warn("Unable to doWork, TransferHelper not configured")
            return Result.retry()
        }

        val syncStartListener = try {
            val request = createSyncRequest()
            // A null request means no manager was found, or the requested connection id is
            // unknown; with no pending devices there is nothing to wait for, so both cases count
            // as success.
            if (request == null || request.pendingDevices().isEmpty()) {
                return Result.success()
            }
            request
        } catch (exc: Exception) {
            logger.error("Error occurred when starting background sync", exc)
            return Result.retry()
        }

        return startSyncs(syncStartListener)
    }

    private suspend fun startForeground(foregroundInfo: ForegroundInfo) {
        setForeground(foregroundInfo)
    }

    private suspend fun startSyncs(syncStartListener: SyncRequest): Result {
        val session = try {
            // This check and the one in createSyncSession throw inside this try, so the exception
            // is logged and the run returns retry.
            if (syncStartTimeout < 120000L) {
                throw java.lang.IllegalArgumentException("syncStartTimeout: $syncStartTimeout below minimum 120000")
            }
            createSyncSession()
        } catch (exc: Exception) {
            logger.error("Error occurred when starting background syncs", exc)
            return Result.retry()
        }

        val device = try {
            // Suspends until a device reports a sync start within syncStartTimeout; on failure the
            // session is cancelled so it does not go on waiting for a completion.
            syncStartListener.awaitSyncStart()
        } catch (exc: Exception) {
            logger.warn("No sync started within timeout. Try again later. ${exc.message}")
            try {
                session.cancel()
            } catch (exc: Exception) {
                logger.error("Error occurred when starting background syncs", exc)
                return Result.retry()
            }
            return Result.retry()
        }

        // When no device is returned, the session is cancelled and the run counts as success; only
        // a failing cancel turns it into retry.
        if (device == null) {
            try {
                session.cancel()
            } catch (exc: Exception) {
                logger.error("Error occurred when starting background syncs", exc)
                return Result.retry()
            }
            return Result.success()
        }

        try {
            // Starts with progress 0. A null notification keeps the work in the background, and id
            // 7000 is shared with the progress updates so they replace this notification.
            buildNotification(device, 0)?.let { notification ->
                logger.info("Run in foreground: $notification")
                startForeground(ForegroundInfo(7000, notification))
            }
        } catch (exc: Exception) {
            logger.error("Error occurred when starting background syncs", exc)
            return Result.retry()
        }

        return try {
            // Suspends until the session reports completion; any exception, including one caused
            // by the finish timeout, becomes retry.
            session.awaitCompletion()
            Result.success()
        } catch (exc: Exception) {
            logger.error("Error occurred when starting background syncs", exc)
            Result.retry()
        }
    }

    /**
     * Building a session for the syncs.
     */
    private fun createSyncSession(): SyncSession {
        if (syncFinishTimeout < 15000L) {
            throw java.lang.IllegalArgumentException("syncFinishTimeout: $syncFinishTimeout below minimum 15000")
        }

        return SyncSession(connectionId, tag = workerTag, progressListener = { progress ->
            if (showProgress) {
                // Percent is rounded to an int, so 42.6 shows as 43 on the same notification id
                // used for the foreground.
                buildNotification(progress.device(), progress.percent().roundToInt())?.let { notification ->
                    getSystemNotificationManager()?.notify(7000, notification)
                }
            }
        }, timeout = syncFinishTimeout)
    }

    private fun getSystemNotificationManager(): NotificationManager? {
        return applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
    }

    /**
     * Creating a sync request for the devices work task.
     */
    private fun createSyncRequest(): SyncRequest? {
        // A null connection id selects every manager; otherwise only the named one is used, and an
        // unknown id returns null, which doWork treats as success.
        val foundManagers = if (connectionId == null) {
            TransferHelper.getInstance().syncManagers()
        } else {
            val syncManager = TransferHelper.getInstance().syncManager(connectionId!!)
            if (syncManager == null)
                return null
            else
                listOf(syncManager)
        }

        if (foundManagers.isEmpty()) {
            logger.debug("requestSyncStart skipped: no Sync 2.0 managers found")
            return null
        }

        // One request collects the sync events of all managers, so awaitSyncStart resumes when any
        // of the expected devices starts.
        val syncStartListener = SyncRequest(connectionId, tag = workerTag, timeout = syncStartTimeout)
        val syncedIds = HashSet<Long>()
        for (manager in foundManagers) {
            val options = buildSyncOptions(manager.device())
            // Each lambda captures its own manager, so every event is reported with the device
            // that produced it.
            val onSyncComplete = { event: SyncEvent, details: SyncEventDetails? ->
                syncStartListener.onSyncEvent(manager.device(), event, details)
            }

            if (options != null) {
                manager.syncHelper().startSync(options, onSyncComplete)
                syncedIds.add(manager.device().unitId)
            } else {
                // Without explicit options the sync only starts when the manager could be started.
                if (manager.ensureStarted(null, workerTag)) {
                    manager.syncHelper().startSync(listener = onSyncComplete)
                    syncedIds.add(manager.device().unitId)
                }
            }
        }

        // Only ids of devices whose sync was actually started are expected; a manager that could
        // not be started is never waited on.
        syncStartListener.expectDevices(syncedIds)
        return syncStartListener
    }

    /**
     * Returns null when the title, message or channel name is missing, because each return null
     * inside the chain exits the whole method. The message is a format string whose only argument
     * is the device name, so "Syncing %s" gives "Syncing Watch".
     */
    protected open fun buildNotification(device: Device, progress: Int): Notification? {
        val notification = NotificationCompat.Builder(applicationContext, "BACKGROUND_SYNC")
            .setContentTitle(notificationTitle ?: return null)
            .setTicker(notificationTitle ?: return null)
            .setContentText(String.format(notificationMessage ?: return null, device.deviceName))

        notificationIcon?.let { icon ->
            val channel = NotificationChannel("BACKGROUND_SYNC", notificationChannel ?: return null, NotificationManager.IMPORTANCE_LOW)

            getSystemNotificationManager()?.createNotificationChannel(channel)

            val configuredNotification = notification
                .setSmallIcon(icon)
                .setOngoing(true)

            if (showProgress) {
                // Max 100 and determinate, so the bar shows the rounded sync percent passed in by
                // the progress listener.
                configuredNotification.setProgress(100, progress, false)
            }

            return configuredNotification.build()
        }

        return null
    }

    companion object {
        private val MAX_SYNC_DURATION = 25620000L

        /**
         * Builds the data object for the [CoroutineWorker].
         *
         * @param tag a human readable [String] tag for this worker, also used in its logger name.
         * @param filter not stored in the input data.
         * @param connectionId ID of the specific device that this work will use, or null if all sync managers should be considered.
         */
        fun buildInputData(tag: String, filter: DeviceFilter? = null, connectionId: String? = null): Data.Builder {
            // Only the tag and the optional connection id are stored; the notification keys read
            // in doWork must be added by the caller to the returned builder.
            val inputData = Data.Builder()
                .putString("key_tag", tag)

            if (connectionId != null) {
                inputData.putString("key_connection_id", connectionId)
            }

            return inputData
        }

        fun getMaxSyncDuration() = MAX_SYNC_DURATION
    }
}
