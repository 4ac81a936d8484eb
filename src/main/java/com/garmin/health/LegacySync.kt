/*
 * The events of the legacy sync layer as LegacySyncReceiver reports them: the sync's priority and
 * finished update, why a sync failed (FailureCategory) and its warnings, the state of one file or
 * message transfer, and the listeners and sinks that hear them.
 */
package com.garmin.health

import java.util.UUID

enum class SyncPriority {
    UTILITY_SILENT,
    USER_INITIATED_GENERAL
}

enum class TransferState {
    STARTED,
    SUCCESS,
    FAILURE
}

enum class FailureCategory {
    DEVICE_CONNECTION_LOST,
    DEVICE_NOT_READY,
    DEVICE_IS_BUSY,
    DEVICE_INTERRUPTED,
    APP_INTERRUPTED,
    NETWORK_UNAVAILABLE,
    RESOURCE_UNAVAILABLE,
    CONSENT_NOT_GRANTED,
    SOURCE_FAILED,
    DESTINATION_FAILED,
    DESTINATION_TIMEOUT,
    LEGACY_IMPLEMENTATION_FAILURE,
    INTERNAL_ERROR;

    /** A sync stopped by the device or the app, not failed. */
    fun isInterruption(): Boolean = this == DEVICE_INTERRUPTED || this == APP_INTERRUPTED
}

/** A failed transfer: its HTTP-like code and failure category. */
class TransferException(
    cause: Throwable?,
    message: String?,
    val code: Int,
    val category: FailureCategory? = null,
) : Exception(message, cause)

/** A problem of a sync that did not make it fail. */
class SyncWarning(val category: FailureCategory?, val retryable: Boolean, val cause: Throwable?) {
    companion object {
        @JvmStatic
        fun of(category: FailureCategory, message: String?): SyncWarning =
            SyncWarning(category, false, TransferException(null, message, 0, category))
    }
}

/** A sync of one device started, ended or was refused. */
data class SyncEventUpdate(
    val connectState: Device,
    val priority: SyncPriority,
    val syncEvent: SyncEvent,
    val failure: SyncEventDetails? = null,
    val warnings: List<SyncWarning> = emptyList(),
    val isLegacy: Boolean = false,
)

/** Receives the sync events and progress of the legacy sync layer. */
interface SyncEventSink {
    fun onSyncEvent(update: SyncEventUpdate)

    fun onSyncProgress(progress: SyncProgress)
}

/** Hears each file upload, message download and failed app install of a legacy sync. */
interface LegacySyncListener {
    fun onUploadEvent(connectionId: String, fileType: Byte, fileSubType: Byte, state: TransferState)

    fun onDownloadEvent(connectionId: String, messageId: Long, messageType: MessageType, state: TransferState)

    fun onAppInstallFailed(connectionId: String, reason: devicesync.BasePresenter)
}

/** Takes the server's answer to a file that a device's sync uploaded. */
interface UploadResultHandler {
    fun onUploadResult(device: Device, fileId: UUID, fileName: String, serverResult: String, responseCode: Int)
}
