/*
 * Handles device-sharing broadcasts that carry a unit id, and writes a debug log line when a
 * device-removed action names this same app package as its source. Other actions, and intents
 * without a positive unit id, have no effect.
 */
package com.garmin.device.sharing.management.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.slf4j.LoggerFactory

class SharedDeviceBroadcastReceiver : BroadcastReceiver() {

  private val logger = kotlin.lazy { LoggerFactory.getLogger(SharedDeviceBroadcastReceiver::class.java) }

  override fun onReceive(context: Context?, intent: Intent?) {
    // The -1L default makes a missing extra fail the positive check; a null intent yields null and
    // is skipped the same way.
    val unitId = intent?.getLongExtra("com.garmin.device.sharing.management.EXTRA_UNIT_ID", -1L)
    if (unitId != null && unitId > 0L) {
      val sourcePackageName = intent?.getStringExtra("com.garmin.device.sharing.management.EXTRA_SOURCE_PACKAGE")

      // Both the action and the source package must match, so removals announced by other packages
      // are not logged.
      if (intent?.action == "com.garmin.device.sharing.management.ACTION_DEVICE_REMOVED" &&
        context?.packageName == sourcePackageName) {
        logger.value.debug("dropping $unitId from knownDevices list triggered by [$sourcePackageName]")
      }
    }
  }

  companion object {
    private val knownActions =
      setOf(
        "com.garmin.device.sharing.management.ACTION_NEW_DEVICE_PAIRED",
        "com.garmin.device.sharing.management.ACTION_DEVICE_REMOVED"
      )
  }
}
