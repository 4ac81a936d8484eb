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

class SyncEventDetails

/** Progress of a device's sync, in percent. */
class SyncProgress(private val device: Device, private val percent: Float) {
    fun device(): Device = device

    fun percent(): Float = percent
}
