/*
 * A base broadcast receiver that turns the sync-started, sync-complete and sync-failed broadcasts
 * into abstract callbacks for subclasses. The action string and the device wrapper from the intent
 * decide which callback runs. Any other action does nothing.
 */
package com.garmin.health.component

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.garmin.health.HealthSdkDevice
import com.garmin.health.SyncApi.DeviceException

/**
 * This provides an easy to use BroadCastReceiver that can be used to listen for Sync Intents and the device that has synced.
 */
abstract class HealthSdkSyncReceiver : BroadcastReceiver() {

    /**
     * A Sync has been started on a [HealthSdkDevice].
     */
    abstract fun onSyncStarted(context: Context, device: HealthSdkDevice)

    /**
     * A Sync has been completed on a [HealthSdkDevice].
     */
    abstract fun onSyncComplete(context: Context, device: HealthSdkDevice)

    /**
     * A sync failed for a [HealthSdkDevice].
     */
    abstract fun onSyncFailed(context: Context, device: HealthSdkDevice, exception: DeviceException)

    /**
     * Returns silently when the action is missing or no device wrapper can be read. Only a failed
     * sync passes the wrapper's exception.
     */
    override fun onReceive(context: Context, intent: Intent) {
        Log.d("HealthSdkSyncReceiver", "Received Sync Intent!")
        val action = intent.action ?: return
        val healthSdkDeviceParcelWrapper = with(HealthSdkDevice) { intent.parseResult() } ?: return

        when (action) {
            "com.garmin.health.ACTION_SYNC_STARTED" -> onSyncStarted(context, healthSdkDeviceParcelWrapper.device)
            "com.garmin.health.ACTION_SYNC_COMPLETE" -> onSyncComplete(context, healthSdkDeviceParcelWrapper.device)
            "com.garmin.health.ACTION_SYNC_FAILED" -> onSyncFailed(context, healthSdkDeviceParcelWrapper.device, healthSdkDeviceParcelWrapper.exception ?: return)
        }
    }

    /**
     * The filter holds the same three actions that onReceive matches.
     */
    companion object HealthSdkSyncCompanion {
        private val intentFilter = IntentFilter().apply {
            addAction("com.garmin.health.ACTION_SYNC_STARTED")
            addAction("com.garmin.health.ACTION_SYNC_COMPLETE")
            addAction("com.garmin.health.ACTION_SYNC_FAILED")
        }
    }
}
