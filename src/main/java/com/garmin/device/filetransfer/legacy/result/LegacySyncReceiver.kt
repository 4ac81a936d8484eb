/*
 * Turns broadcasts from the legacy sync library into SyncEventUpdate and SyncProgress calls on
 * eventSink, and into per-transfer callbacks on the registered LegacySyncListener set. Each
 * callback reads the connection id from the bundle and resolves a Device through deviceLookup, and
 * it drops the broadcast when either lookup comes back empty. File and message start events store
 * their bundle in pendingUploads or pendingDownloads under the connection id. When the device sync
 * finishes, any bundle still stored is replayed as FAILURE before the finished event, so listeners
 * see an end for every start. All lateinit fields must be assigned before the first broadcast
 * arrives, or reading them throws UninitializedPropertyAccessException.
 */
package com.garmin.device.filetransfer.legacy.result

import syncrequest.ApiManager
import devicesync.BasePresenter
import com.garmin.android.lib.connectdevicesync.SyncTypes.ProgressVisibilityPolicy
import com.garmin.android.lib.connectdevicesync.SyncTypes.TransferStatus

import android.content.Context
import android.os.Bundle

import com.garmin.android.lib.connectdevicesync.broadcast.AbstractSyncBroadcastReceiver
import com.garmin.health.Device
import com.garmin.health.FailureCategory
import com.garmin.health.LegacyFileTypes
import com.garmin.health.LegacySyncListener
import com.garmin.health.MessageType
import com.garmin.health.SyncEvent
import com.garmin.health.SyncEventDetails
import com.garmin.health.SyncEventSink
import com.garmin.health.SyncEventUpdate
import com.garmin.health.SyncPriority
import com.garmin.health.SyncProgress
import com.garmin.health.SyncWarning
import com.garmin.health.TransferException
import com.garmin.health.TransferHelper
import com.garmin.health.TransferState
import com.garmin.health.UploadResultHandler

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * LegacySyncReceiver translates the legacy sync broadcasts into sync events
 * and tracks the pending file uploads and message downloads per device.
 */
internal open class LegacySyncReceiver : AbstractSyncBroadcastReceiver() {

  /**
   * Receives every sync start, progress, finish and rejection that this receiver produces.
   */
  private lateinit var eventSink: SyncEventSink
  private lateinit var deviceLookup: (String) -> Device?
  private lateinit var isConnected: (String) -> Boolean
  /**
   * Consulted only by onSyncRequestDenied, so that a deny arriving during an active sync is logged
   * instead of reported.
   */
  private lateinit var isSyncInProgress: (String) -> Boolean

  /**
   * Copy-on-write, so each forEach walks a snapshot and listeners can be added or removed while a
   * broadcast is being dispatched.
   */
  private lateinit var listeners: CopyOnWriteArraySet<LegacySyncListener>

  /**
   * Holds at most one bundle per connection. A second start before the first ends overwrites it,
   * and only the latest file gets a FAILURE replay.
   */
  private val pendingUploads = ConcurrentHashMap<String, Bundle>()
  /**
   * Same rule as pendingUploads: one bundle per connection, and the latest start wins.
   */
  private val pendingDownloads = ConcurrentHashMap<String, Bundle>()

  /**
   * Maps the failure details of the given bundle to [SyncEventDetails].
   *
   * @param connectionId Device id that is associated with the failure.
   * @param bundle Platform message details which may contain failure details.
   * @return Translated failure details, if any, or null otherwise.
   */
  private fun parseFailure(connectionId: String, bundle: Bundle): SyncEventDetails? {
    val uploadFailure = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_FAILURE_DETAIL")
    val downloadFailure = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_FAILURE_DETAIL")
    // Message precedence is upload detail, then download detail, then time-sync detail, and the
    // first non-null value wins.
    val message = uploadFailure
      ?: downloadFailure
      ?: bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_TIME_SYNC_FAILURE_DETAIL")

    // A disconnected device is always classed as DEVICE_CONNECTION_LOST, whatever failure code the
    // bundle carries.
    if (!isConnected(connectionId)) {
      return SyncEventDetails(FailureCategory.DEVICE_CONNECTION_LOST, message)
    }
    try {
      // A missing code throws at !!, and an unknown name throws in valueOf. Both paths land in the
      // catch below.
      val code = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_OVERALL_FAILURE_CODE")!!
      val failureCode = TransferStatus.valueOf(code)

      val status = when (failureCode) {
        TransferStatus.NO_NETWORK_CONNECTIVITY -> FailureCategory.NETWORK_UNAVAILABLE
        TransferStatus.SYNC_NOT_ENABLED, TransferStatus.SYNC_STATUS_CHECK_FAILED -> FailureCategory.RESOURCE_UNAVAILABLE
        TransferStatus.SOFTWARE_UPDATE_FILE_DOWNLOAD_CANCELLED -> FailureCategory.DEVICE_INTERRUPTED
        TransferStatus.SYNC_CANCELLED -> FailureCategory.APP_INTERRUPTED
        else -> if (TransferStatus.tagOf(failureCode) == TransferStatus.SERVER_ERROR_TAG) {
          when {
            !uploadFailure.isNullOrEmpty() -> FailureCategory.DESTINATION_FAILED
            !downloadFailure.isNullOrEmpty() -> FailureCategory.SOURCE_FAILED
            else -> FailureCategory.LEGACY_IMPLEMENTATION_FAILURE
          }
        } else {
          FailureCategory.LEGACY_IMPLEMENTATION_FAILURE
        }
      }
      return SyncEventDetails(status, message)
    } catch (_: Exception) {
      // Without a usable code, a non-empty message still yields LEGACY_IMPLEMENTATION_FAILURE. An
      // empty or absent message returns null, which means no failure details.
      return if (!message.isNullOrEmpty()) {
        SyncEventDetails(FailureCategory.LEGACY_IMPLEMENTATION_FAILURE, message)
      } else {
        null
      }
    }
  }

  /**
   * Resolves the sync priority from the progress visibility of the bundle.
   *
   * @param bundle Platform message details that may contain the progress visibility.
   * @return [SyncPriority.UTILITY_SILENT] for invisible progress, else [SyncPriority.USER_INITIATED_GENERAL].
   */
  private fun resolvePriority(bundle: Bundle): SyncPriority {
    try {
      val visibility = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_PROGRESS_VISIBILITY")
      // Only INVISIBLE maps to silent. A missing or unrecognised visibility value throws and falls
      // back to USER_INITIATED_GENERAL.
      return when (ProgressVisibilityPolicy.valueOf(visibility!!)) {
        ProgressVisibilityPolicy.INVISIBLE -> SyncPriority.UTILITY_SILENT
        else -> SyncPriority.USER_INITIATED_GENERAL
      }
    } catch (ignored: Exception) {
      return SyncPriority.USER_INITIATED_GENERAL
    }
  }

  /**
   * Processes the given [TransferState] of a message download and tracks the pending download.
   *
   * @param bundle The bundle containing the event details.
   * @param event The [TransferState] to process.
   */
  private fun notifyDownloadEvent(bundle: Bundle, event: TransferState) {
    try {
      val connectionId = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS")
      // A bundle without a connection id is ignored entirely: nothing is tracked and no listener
      // is called.
      connectionId ?: return
      // Bundle.getLong returns 0 when the id is absent.
      val id = bundle.getLong("com.garmin.android.lib.connectdevicesync.EXTRA_MESSAGE_ID")

      // A missing or unknown message type throws here and is caught below. In that case the
      // pending map is left unchanged and no listener hears the event.
      val type = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_MESSAGE_TYPE")!!
      MessageType.valueOf(type).let { messageType ->
        if (event == TransferState.STARTED) {
          pendingDownloads[connectionId] = bundle
        } else {
          // Every non-start state, both SUCCESS and the FAILURE replayed at sync finish, clears
          // the pending download.
          pendingDownloads.remove(connectionId)
        }

        listeners.forEach {
          run {
            // Each listener runs in its own try, so one throwing listener does not stop the rest
            // from being notified.
            try {
              it.onDownloadEvent(connectionId, id, messageType, event)
            } catch (e: Exception) {
              logger.warn("onDownloadEvent($event) listener failed", e)
            }
          }
        }
      }
    } catch (e: Exception) {
      logger.error("onDownloadEvent($event)", e)
    }

  }

  /**
   * Processes the given [TransferState] of a file upload and tracks the pending upload.
   *
   * @param bundle The bundle containing the event details.
   * @param event The [TransferState] to process.
   */
  private fun notifyUploadEvent(bundle: Bundle, event: TransferState) {
    try {
      val endpointId = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS")
      endpointId ?: return

      // getByte returns 0 for absent keys, so a bundle without type data reports type 0 and
      // subtype 0.
      val type = bundle.getByte("com.garmin.android.lib.connectdevicesync.EXTRA_FILE_DATA_TYPE")
      val subType = bundle.getByte("com.garmin.android.lib.connectdevicesync.EXTRA_FILE_DATA_SUB_TYPE")
      // Only STARTED and SUCCESS touch the map. A FAILURE leaves it as is, and
      // onDeviceSyncFinished has already removed the entry before it replays FAILURE.
      if (event == TransferState.STARTED) {
        pendingUploads[endpointId] = bundle
      } else if (event == TransferState.SUCCESS) {
        pendingUploads.remove(endpointId)
      }

      listeners.forEach {
        run {
          try {
            it.onUploadEvent(endpointId, type, subType, event)
          } catch (e: Exception) {
            logger.warn("onUploadEvent($event) listener failed", e)
          }
        }
      }

      val serverResult = bundle.getString("EXTRA_GC_SERVER_RESULT")
      // An absent response code is reported as 200.
      val responseCode = bundle.getInt("EXTRA_GC_SERVER_RESPONSE_CODE", 200)
      // Returns null for a type and subtype pair with no legacy name, and that skips the
      // upload-result handling.
      val fileId = LegacyFileTypes.nameOf(type, subType)

      if (serverResult != null && fileId != null) {
        val device = deviceLookup(endpointId) ?: return
        // Uses the first entry from getDevices that implements UploadResultHandler. If none does,
        // the server result is dropped.
        val resource = getDevices().firstNotNullOfOrNull {
          it as? UploadResultHandler
        }
        if (resource != null) {
          // The type goes into the most significant bits and the subtype into the least. Type 4
          // and subtype 1 give 00000000-0000-0004-0000-000000000001, and a negative byte
          // sign-extends, so -1 fills its half with f.
          resource.onUploadResult(device, UUID(type.toLong(), subType.toLong()), fileId, serverResult, responseCode)
        }
      }
    } catch (e: Exception) {
      logger.error("onUploadEvent($event)", e)
    }
  }

  /**
   * A callback indicating that there is a progress update of the sync.
   *
   * @param context The context in which the receiver is running.
   * @param unitId The id of the device unit.
   * @param percentComplete The progress value of the transfer.
   * @param bundle The details of the progress update.
   */
  override fun onTransferProgress(
    context: Context,
    unitId: Long,
    percentComplete: Float,
    bundle: Bundle,
  ) {
    try {
      val endpointId = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS")
      endpointId ?: return

      // Progress comes only from the total by file size and defaults to 0 when absent. The two
      // count arguments below are always 0.
      val progress = bundle.getFloat("com.garmin.android.lib.connectdevicesync.EXTRA_TOTAL_PROGRESS_BY_FILE_SIZE")
      val isBackendPrep = bundle.getBoolean("com.garmin.android.lib.connectdevicesync.EXTRA_PROCESSING_SOFTWARE_UPDATE", false)
      deviceLookup(endpointId)?.let {
        // Software-update processing is always reported as silent, whatever visibility the bundle
        // carries.
        val priority = if (isBackendPrep) SyncPriority.UTILITY_SILENT else resolvePriority(bundle)
        eventSink.onSyncProgress(SyncProgress(it, priority, 0, 0, progress))
      }
    } catch (ignored: Exception) {
      logger.error("onSyncStarted", ignored)
    }
  }

  /**
   * A callback indicating that the sync operation has finished.
   *
   * Pending uploads and downloads of the device are reported as failed before the
   * finished event is emitted.
   *
   * @param context The context in which the receiver is running.
   * @param unitId The id of the device unit.
   * @param syncResult The result of the sync.
   * @param bundle The details of the finished sync.
   */
  override fun onDeviceSyncFinished(context: Context, unitId: Long, syncResult: Int, bundle: Bundle) {
    val endpointId = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS")
    endpointId ?: return

    // Each map entry is removed first and then replayed as FAILURE, so listeners get the failure
    // before eventSink gets the finished event. Because FAILURE never re-adds an entry, the maps
    // are empty for this connection afterward.
    pendingUploads.remove(endpointId)?.let { notifyUploadEvent(it, TransferState.FAILURE) }
    pendingDownloads.remove(endpointId)?.let { notifyDownloadEvent(it, TransferState.FAILURE) }

    // Resolved outside the try because resolvePriority never throws.
    val priority = resolvePriority(bundle)
    try {
      // An unknown device returns from the whole method, so no finished event is sent and
      // super.onDeviceSyncFinished is not called.
      val device = deviceLookup(endpointId) ?: return

      // getInt returns 0 when the status is absent, and 0 is treated as success below.
      val status = bundle.getInt("com.garmin.android.lib.connectdevicesync.EXTRA_OVERALL_STATUS")
      val warnings = arrayListOf<SyncWarning>()
      val warn = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_EXECUTION_WARNING")
      // Only this exact warning string becomes a DESTINATION_TIMEOUT warning. Other warning values
      // are ignored.
      if (warn == "SERVER_PROCESS_TIMEOUT") {
        warnings.add(SyncWarning.of(FailureCategory.DESTINATION_TIMEOUT, warn))
      }

      val serverResponseErrorCode = "com.garmin.android.lib.connectdevicesync.extra.EXTRA_SPECIAL_CASE_RESPONSE_ERROR_CODE"
      val additionalCode = bundle.getInt(serverResponseErrorCode, -1)
      // The default of -1 means an absent code adds no warning. Code 412 maps to
      // CONSENT_NOT_GRANTED, and any other positive code, such as 500, maps to DESTINATION_FAILED.
      if (additionalCode > 0) {
        val category = when (additionalCode) {
          412 -> FailureCategory.CONSENT_NOT_GRANTED
          else -> FailureCategory.DESTINATION_FAILED
        }

        val cause = TransferException(
          null,
          "Special response code $additionalCode",
          additionalCode,
          category = category
        )

        val warning = SyncWarning(null, false, cause)
        warnings.add(warning)
      }

      // A status of 0 can still carry failure details, for example when the device has
      // disconnected, because parseFailure runs regardless of status.
      var event = if (status == 0) SyncEvent.SUCCESS else SyncEvent.FAILURE

      val details = parseFailure(endpointId, bundle)

      // A failure category that reports isInterruption overrides both SUCCESS and FAILURE with
      // INTERRUPTED.
      if (details != null && details.category?.isInterruption() == true) {
        event = SyncEvent.INTERRUPTED
      }
      val finished = SyncEventUpdate(
        connectState = device,
        priority = priority,
        syncEvent = event,
        failure = details,
        warnings = warnings,
        isLegacy = true
      )
      eventSink.onSyncEvent(finished)
    } catch (ignored: Exception) {
      logger.error("onSyncFinished", ignored)
    }
    super.onDeviceSyncFinished(context, unitId, syncResult, bundle)
  }

  /**
   * A callback indicating that the device sync request was denied by the legacy system.
   *
   * The deny reason is reported as a rejected [SyncEventUpdate] unless a sync is in progress
   * or the app handles the sync itself.
   *
   * @param context The context in which the receiver is running.
   * @param unitId The id of the device unit.
   * @param status The sync request status reported by the system broadcast.
   * @param bundle The details of the denied request.
   */
  override fun onSyncRequestDenied(
    context: Context,
    unitId: Long,
    status: ApiManager,
    bundle: Bundle,
  ) {
    try {
      val endpointId = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS")
      endpointId ?: return

      deviceLookup(endpointId)?.let { device ->
        val details = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_SYNC_REQUEST_STATUS")
        // This is a when expression, so it must cover every ApiManager constant. A status name
        // that valueOf cannot parse throws and is caught below, and no event is sent.
        val category = details?.let { it ->
          when (ApiManager.valueOf(it)) {
            ApiManager.DENIED_APP_WILL_HANDLE_SYNC -> {
              logger.warn("Ignoring app managed legacy sync for $endpointId")
              // let is inline, so this return leaves onSyncRequestDenied itself, and app-handled
              // syncs produce no rejection.
              return
            }
            ApiManager.DENIED_SYNC_CURRENTLY_IN_PROGRESS -> FailureCategory.DEVICE_IS_BUSY
            ApiManager.DENIED_NO_INTERNET_CONNECTIVITY -> FailureCategory.NETWORK_UNAVAILABLE
            ApiManager.DENIED_DEVICE_HANDSHAKE_NOT_COMPLETED,
            ApiManager.DENIED_DEVICE_NOT_CONNECTED -> FailureCategory.DEVICE_NOT_READY
            ApiManager.DENIED_INVALID_USER_CREDENTIAL -> FailureCategory.RESOURCE_UNAVAILABLE
          }
        } ?: FailureCategory.INTERNAL_ERROR

        if (!isSyncInProgress(endpointId)) {
          // The raw status string serves as the failure message.
          val failure = SyncEventDetails(category, details)
          val event = SyncEventUpdate(
            connectState = device,
            priority = resolvePriority(bundle),
            syncEvent = SyncEvent.REJECTED,
            failure = failure,
            isLegacy = true,
          )
          eventSink.onSyncEvent(event)
        } else {
          logger.warn("Sync in progress. Ignore unexpected sync deny for $endpointId")
        }
      }
    } catch (e: Exception) {
      logger.error("onSyncDenied", e)
    }
  }

  /**
   * A callback indicating that there was a failure installing third-party (CIQ)
   * applications on the device.
   *
   * @param context The context in which the receiver is running.
   * @param unitId The id of the device unit.
   * @param bundle The details of the failed app install.
   */
  override fun onAppInstallationFailed(context: Context, unitId: Long, bundle: Bundle) {
    try {
      val connectionId = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS")
      connectionId ?: return

      // A missing or unknown reason throws and is caught below. Only the exception message is
      // logged, and no listener is called.
      val reason = BasePresenter.valueOf(bundle
        .getString("com.garmin.android.lib.connectdevicesync.extra.EXTRA_APP_INSTALL_FAILURE_REASON")!!)

      listeners.forEach {
        run {
          try {
            it.onAppInstallFailed(connectionId, reason)
          } catch (ae: Exception) {
            logger.warn("onCIQAppInstallFailed listener failed", ae)
          }
        }
      }

    } catch (fnfe: Exception) {
      logger.error("onCIQAppInstallFailed ${fnfe.message}")
    }
  }

  /**
   * A callback indicating that processing of a message has finished.
   *
   * @param context The context in which the receiver is running.
   * @param unitId The id of the device unit.
   * @param bundle The details of the message.
   */
  override fun onMessageProcessingFinished(
    context: Context,
    unitId: Long,
    bundle: Bundle,
  ) {
    // A finished message is reported as SUCCESS, which also clears the pending download for the
    // connection.
    notifyDownloadEvent(bundle, TransferState.SUCCESS)
  }

  /**
   * A callback indicating that processing of a message has started.
   *
   * @param context The context in which the receiver is running.
   * @param unitId The id of the device unit.
   * @param bundle The details of the message.
   */
  override fun onMessageProcessingStarted(
    context: Context,
    unitId: Long,
    bundle: Bundle,
  ) {
    // Records the bundle so that a sync ending before this message finishes replays it as a
    // FAILURE.
    notifyDownloadEvent(bundle, TransferState.STARTED)
  }

  /**
   * A callback indicating that processing of a file has finished.
   *
   * @param context The context in which the receiver is running.
   * @param unitId The id of the device unit.
   * @param bundle The details of the file.
   */
  override fun onFileProcessingFinished(context: Context, unitId: Long, bundle: Bundle) {
    // A finished file is reported as SUCCESS, which also clears the pending upload for the
    // connection.
    notifyUploadEvent(bundle, TransferState.SUCCESS)
  }

  /**
   * A callback indicating that processing of a file has started.
   *
   * @param context The context in which the receiver is running.
   * @param unitId The id of the device unit.
   * @param bundle The details of the file.
   */
  override fun onFileProcessingStarted(context: Context, unitId: Long, bundle: Bundle) {
    // Records the bundle so that an unfinished file is reported as a FAILURE when the device sync
    // ends.
    notifyUploadEvent(bundle, TransferState.STARTED)
  }

  /**
   * A callback indicating that the device sync operation has started.
   *
   * @param context The context in which the receiver is running.
   * @param unitId The id of the device unit.
   * @param bundle The details of the started sync.
   */
  override fun onDeviceSyncStarted(context: Context, unitId: Long, bundle: Bundle) {
    try {

      val endpointId = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS")
      endpointId ?: return

      deviceLookup(endpointId)?.let {
        // The start event carries no failure details or warnings; only priority and the legacy
        // flag vary.
        eventSink.onSyncEvent(
          SyncEventUpdate(
            connectState = it,
            priority = resolvePriority(bundle),
            syncEvent = SyncEvent.STARTED,
            isLegacy = true
          )
        )
      }
    } catch (ignored: Exception) {
      logger.error("onSyncStarted", ignored)
    }
  }

  companion object {

    private val logger: Logger = LoggerFactory.getLogger("CFT#LegacySyncReceiver")
  }

  /**
   * Open so the source of devices searched for an UploadResultHandler can be replaced. By default
   * it reads the device manager of the TransferHelper singleton.
   */
  open fun getDevices() = TransferHelper.getInstance().getDeviceManager().getDevices()
}
