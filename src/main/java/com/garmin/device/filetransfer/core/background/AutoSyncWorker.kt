/*
 * Runs the shared background sync worker on a periodic schedule, forcing every device sync to
 * refuse cached data and postponing any run that falls near midnight. The companion enqueues one
 * unique periodic job under a fixed work name, replacing any earlier one. The job has a network
 * constraint, and its timeout and backoff are taken from the configured sync timeout. The same
 * work name string is also passed in cancelAutoSync, so the two must stay in step.
 */
package com.garmin.device.filetransfer.core.background

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.garmin.health.DeviceFilter
import com.garmin.health.SyncOptions
import com.garmin.health.TransferHelper
import com.garmin.health.Device
import java.util.concurrent.TimeUnit
import org.slf4j.LoggerFactory

/**
 * Worker for periodic automatic background sync. Syncs devices with sync options that do not allow cached data.
 */
class AutoSyncWorker(context: Context, params: WorkerParameters) : BackgroundTransferWorker(context, params) {
    /**
     * Always returns non-null options, so the base worker starts every manager's sync directly and
     * never goes through the ensureStarted branch.
     */
    override fun buildSyncOptions(device: Device): SyncOptions {
        return SyncOptions(SyncOptions.Config(cacheMode = SyncOptions.CacheMode.NO_CACHE_ALLOWED))
    }

    override suspend fun preWork(): Result? {
        // Returning retry instead of success lets WorkManager run this attempt again after the
        // backoff delay rather than skipping to the next period.
        if (SyncTimeWindow.isAroundMidnight(System.currentTimeMillis())) {
            logger.warn("Skip automatic try around midnight")
            return Result.retry()
        }
        // The base hook returns null, so outside the midnight window the work continues into the
        // configuration check.
        return super.preWork()
    }

    companion object {
        private val logger2 = LoggerFactory.getLogger("CFT#AutoSyncTransferWorker")

        fun cancelAutoSync(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork("background_auto_sync")
        }

        /**
         * Schedules automatic transfers as unique periodic work, replacing an already scheduled auto sync.
         *
         * @param interval Repeat interval in milliseconds.
         * @param filter Passed on when building the input data of the work.
         * @param requiredNetworkType Network type required by the sync job. Default is `NetworkType.CONNECTED`. Callers can pick
         * `NetworkType.NOT_REQUIRED` if needed.
         */
        fun schedule(context: Context, interval: Long, filter: DeviceFilter? = null, requiredNetworkType: NetworkType = NetworkType.CONNECTED) {
            val workConstraints = Constraints.Builder().setRequiredNetworkType(requiredNetworkType).build()

            // Falls back to 5 minutes when the configured timeout cannot be read.
            val timeoutMs = try {
                // With the fallback of 300000 ms, LINEAR backoff waits 300000 ms after the first
                // failed attempt, 600000 ms after the second, and so on.
                TransferHelper.getInstance().requireConfiguration().syncSettings().timeout()
            } catch (ignored: Throwable) {
                300000L
            }

            val periodicWorkBuilder = PeriodicWorkRequest.Builder(AutoSyncWorker::class.java, interval, TimeUnit.MILLISECONDS)
                .setConstraints(workConstraints)
                .setInitialDelay(timeoutMs, TimeUnit.MILLISECONDS)
                .setBackoffCriteria(BackoffPolicy.LINEAR, timeoutMs, TimeUnit.MILLISECONDS)
                .setInputData(BackgroundTransferWorker.buildInputData("AutoSyncTransferWorker", filter).build())
            val periodicWorkRequest = periodicWorkBuilder.build() as PeriodicWorkRequest
            // REPLACE cancels a previously scheduled auto sync, so calling schedule again with a
            // new interval takes effect rather than being ignored.
            val operation = WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork("background_auto_sync", ExistingPeriodicWorkPolicy.REPLACE, periodicWorkRequest)

            // Integer division: an interval of 900000 ms logs as 15 min, while any interval under
            // 60000 ms logs as 0.
            logger2.info("Scheduled auto sync ${interval / 60000} min ${operation.result}")
        }
    }
}
