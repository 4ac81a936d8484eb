/*
 * Schedules a delayed, one-time WorkManager job that reruns transfers for a single device
 * connection, and defines that job as a BackgroundTransferWorker that supplies no sync options of
 * its own. scheduleRetry requires the chosen network type and uses the same delay for the first
 * run and as the linear backoff step. It enqueues the job under a name built from the connection
 * id, so the existing-work policy only decides between requests for that same connection.
 */
package com.garmin.device.filetransfer.core.background

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.garmin.health.Device
import com.garmin.health.DeviceFilter
import com.garmin.health.SyncOptions

import java.util.concurrent.TimeUnit

import org.slf4j.LoggerFactory

/**
 * RetryTransferWorker is the implementation of BackgroundTransferWorker
 * that is scheduled to retry transfers for a device connection.
 *
 * @constructor
 *
 * @param context The application context.
 * @param params The parameters for a run of the Worker.
 */
class RetryTransferWorker(context: Context, params: WorkerParameters) :
  BackgroundTransferWorker(context, params) {

  companion object {

    private val logger = LoggerFactory.getLogger("CFT#RetryTransferWorker")

    /**
     * Schedules a background retry job with specified constraints.
     * This method initiates a one-time work request for the retry transfer worker with provided
     * constraints and work policy.
     *
     * @param context The application context.
     * @param delay Duration in milliseconds of background retry delay.
     * @param connectionId The ID of the device connection.
     * @param deviceFilter Optional device filter passed to the worker input.
     * @param requiredNetworkType The required network connectivity for the task.
     * @param existingWorkPolicy Describes the interaction of the new work request
     * with any existing OneTimeWorkRequest chains.
     */
    fun scheduleRetry(
      context: Context,
      delay: Long,
      connectionId: String,
      deviceFilter: DeviceFilter? = null,
      requiredNetworkType: NetworkType = NetworkType.CONNECTED,
      existingWorkPolicy: ExistingWorkPolicy = ExistingWorkPolicy.APPEND_OR_REPLACE
    ) {
      // Network availability is the only constraint, so a delayed job still waits past its delay
      // until the required network type is present.
      val constraints = Constraints.Builder()
        .setRequiredNetworkType(requiredNetworkType)
        .build()

      // Only KEEP and APPEND are logged, because with both of them a new request can sit behind
      // work already queued for this connection. REPLACE and APPEND_OR_REPLACE pass silently.
      when (existingWorkPolicy) {
        ExistingWorkPolicy.KEEP -> logger.warn("Using KEEP policy may delay transfers if existing worker already running")
        ExistingWorkPolicy.APPEND -> logger.warn("Using APPEND policy may delay transfers if existing worker encounters issue")
        else -> { //NO_OP
        }
      }

      // The delay serves as both initial delay and linear backoff unit. For example, delay 30000
      // runs after 30 s, and a retried run then backs off by 30 s times the attempt count.
      val workRequest = OneTimeWorkRequestBuilder<RetryTransferWorker>()
        .setConstraints(constraints)
        .setInitialDelay(delay, TimeUnit.MILLISECONDS)
        .setBackoffCriteria(
          BackoffPolicy.LINEAR,
          delay, TimeUnit.MILLISECONDS
        )
        .setInputData(
          BackgroundTransferWorker.buildInputData("RetryTransferWorker", deviceFilter, connectionId)
            .build()
        )
        .build()

      // The connection id is appended to a fixed prefix, so "abc" and "abd" get separate unique
      // chains and never replace each other.
      val result = WorkManager
        .getInstance(context)
        .enqueueUniqueWork(
          "background_retry_transfer$connectionId",
          existingWorkPolicy,
          workRequest
        )

      // Integer division truncates to whole minutes: 90000 logs 1 min, and any delay under 60000
      // logs 0 min.
      logger.info("Scheduled auto sync ${delay / 60000} min ${result.result}")
    }
  }

  /**
   * Provides no sync options for the device.
   *
   * @param device Device to build sync options for.
   * @return Always null.
   */
  override fun buildSyncOptions(device: Device): SyncOptions? = null
}
