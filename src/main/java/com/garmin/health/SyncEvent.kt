/*
 * The events of one device sync as the file-transfer engine reports them, with their details and
 * the sync's progress.
 */
package com.garmin.health

enum class SyncEvent {
    STARTED,
    SUCCESS,
    FAILURE,
    INTERRUPTED,
    REJECTED
}

// the category of a failure and its message (LegacySyncReceiver)
class SyncEventDetails(val category: FailureCategory? = null, val message: String? = null)

/** Progress of a device's sync, in percent. */
class SyncProgress(private val device: Device, private val percent: Float) {
    // the sync's priority, and its done and total file counts
    var priority: SyncPriority = SyncPriority.USER_INITIATED_GENERAL
        private set
    var doneCount: Int = 0
        private set
    var totalCount: Int = 0
        private set

    constructor(device: Device, priority: SyncPriority, doneCount: Int, totalCount: Int, percent: Float) : this(device, percent) {
        this.priority = priority
        this.doneCount = doneCount
        this.totalCount = totalCount
    }

    fun device(): Device = device

    fun percent(): Float = percent
}
