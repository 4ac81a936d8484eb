/*
 * Waits for the first of the expected devices to start its sync. Each sync manager reports its
 * events here; a device that ends its sync without starting is no longer waited on, and when none
 * is left the wait ends with no device.
 */
package com.garmin.health

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeout
import org.slf4j.LoggerFactory

class SyncRequest(private val connectionId: String?, private val tag: String, private val timeout: Long) {
    private val logger = LoggerFactory.getLogger("CFT#SyncRequest")
    private val pending: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    private val started = CompletableDeferred<Device?>()

    fun expectDevices(unitIds: Set<Long>) {
        pending.addAll(unitIds)
        if (pending.isEmpty()) {
            started.complete(null)
        }
    }

    fun pendingDevices(): Set<Long> = pending.toSet()

    fun onSyncEvent(device: Device, event: SyncEvent, details: SyncEventDetails?) {
        logger.debug("$tag ${connectionId ?: "all"}: ${device.unitId} $event")
        if (event == SyncEvent.STARTED) {
            started.complete(device)
            return
        }
        pending.remove(device.unitId)
        if (pending.isEmpty()) {
            started.complete(null)
        }
    }

    /** The device whose sync started first, or null; throws when nothing happens within the timeout. */
    suspend fun awaitSyncStart(): Device? = withTimeout(timeout) { started.await() }
}
