/*
 * Runs the pairing handshake with a scale that was found. It sends a first command, waits, then
 * sends a model-specific command chosen by device name, and shows a pairing message before the
 * dialog closes.
 */
package com.peltevo.joiisports.bodydashboard.activity

import bledevice.BleDeviceInfo2
import android.view.View
import com.peltevo.joiisports.R
import kotlinx.coroutines.delay

internal suspend fun detectDevice(activity: CollectionBodyInfoActivity, deviceInfo: BleDeviceInfo2) {
    activity.foraViewModel?.sendCommand(0x33.toByte(), null)
    delay(1000)
    // Names are compared upper-cased, so letter case does not matter; a name matching neither
    // model gets only the first command.
    if (deviceInfo.deviceName.uppercase() == "FORA W600") {
        activity.pendingText = "FORA W600"
        activity.foraViewModel?.sendCommand(0x77.toByte(), null)
    }
    if (deviceInfo.deviceName.uppercase() == "FORA W310") {
        activity.pendingText = "FORA W310"
        activity.foraViewModel?.sendCommand(0x71.toByte(), null)
    }
    activity.binding?.tvDeviceState?.text = activity.getString(R.string.pairing_device)
    activity.binding?.btnDeviceState?.visibility = View.GONE
    delay(1000)
    activity.dialog?.dismiss()
}
