/*
 * Feeds a LegacySyncReceiver, created the way the system builds a manifest receiver, a
 * file-processing start and then a sync finish for one device; the test passes if neither call
 * throws.
 */
package com.garmin.device.filetransfer.legacy.result

import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The receiver the system builds from the manifest, fed the legacy sync layer's broadcasts. */
@RunWith(RobolectricTestRunner::class)
class LegacySyncReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Both broadcasts carry device 42 and the same MAC address, so they refer to the same device.
     */
    private fun broadcast(action: String) = Intent("com.garmin.android.lib.connectdevicesync.$action")
        .putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_ID", 42L)
        .putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", "AA:BB:CC:DD:EE:FF")

    @Test
    fun takesAFileStartAndTheSyncFinishedOfTheSameDevice() {
        val receiver = LegacySyncReceiver()
        receiver.onReceive(app, broadcast("ACTION_FILE_PROCESSING_STARTED"))
        receiver.onReceive(app, broadcast("ACTION_DEVICE_SYNC_FINISHED"))
    }
}
