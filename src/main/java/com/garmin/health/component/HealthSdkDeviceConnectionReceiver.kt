/*
 * A base broadcast receiver that turns three device-connection broadcasts into abstract callbacks
 * for subclasses to implement. onReceive takes the intent's action and the device wrapper pulled
 * from the intent, then dispatches on the exact action string. Intents with any other action are
 * ignored.
 */
package com.garmin.health.component

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.garmin.health.HealthSdkDevice
import com.garmin.health.bluetooth.FailureCode

/**
 * This provides an easy to use BroadCastReceiver that can be used to listen for Device Connection Intents and the
 * device that has connected.
 */
abstract class HealthSdkDeviceConnectionReceiver : BroadcastReceiver() {

    /**
     * A [HealthSdkDevice] is connected and ready to use.
     */
    abstract fun onDeviceConnected(context: Context, device: HealthSdkDevice)

    /**
     * A [HealthSdkDevice] has disconnected.
     */
    abstract fun onDeviceDisconnected(context: Context, device: HealthSdkDevice)

    /**
     * A [HealthSdkDevice] won't be able to connect;
     *
     * @param failureCode The Reason for the connection failure. @see [FailureCode].
     */
    abstract fun onDeviceConnectionFailed(context: Context, device: HealthSdkDevice, failureCode: FailureCode)

    /**
     * An intent with no action, or one from which no device wrapper can be read, is dropped before
     * any callback runs. Only the failure case also passes the wrapper's failureCode.
     */
    override fun onReceive(context: Context, intent: Intent) {
        Log.d("HealthSdkSyncReceiver", "Received Connection Intent!")
        val action = intent.action ?: return
        val healthSdkDeviceParcelWrapper = with(HealthSdkDevice) { intent.parseResult() } ?: return

        when (action) {
            "com.garmin.health.ACTION_DEVICE_CONNECTED" -> onDeviceConnected(context, healthSdkDeviceParcelWrapper.device)
            "com.garmin.health.ACTION_DEVICE_DISCONNECTED" -> onDeviceDisconnected(context, healthSdkDeviceParcelWrapper.device)
            "com.garmin.health.ACTION_DEVICE_CONNECTION_FAILED" -> onDeviceConnectionFailed(context, healthSdkDeviceParcelWrapper.device, healthSdkDeviceParcelWrapper.failureCode ?: return)
        }
    }

    /**
     * The filter lists the same three action strings that onReceive matches, so adding an action
     * means updating both places.
     */
    companion object HealthSdkDeviceConnectionCompanion {
        private val intentFilter = IntentFilter().apply {
            addAction("com.garmin.health.ACTION_DEVICE_CONNECTED")
            addAction("com.garmin.health.ACTION_DEVICE_DISCONNECTED")
            addAction("com.garmin.health.ACTION_DEVICE_CONNECTION_FAILED")
        }
    }
}
