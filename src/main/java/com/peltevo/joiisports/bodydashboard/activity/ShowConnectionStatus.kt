/*
 * Shows the current connection status in the scan dialog and keeps its button as a cancel that
 * stops scanning and closes the dialog.
 */
package com.peltevo.joiisports.bodydashboard.activity

import bledevice.BleConnectionStatus
import android.view.View
import com.peltevo.joiisports.R

internal fun showConnectionStatus(
    activity: CollectionBodyInfoActivity,
    connectionStatus: BleConnectionStatus?
) {
    activity.binding?.tvDeviceStateTitle?.text = activity.getString(R.string.ble_scan_texts)
    // A null status is passed on as a null format argument rather than skipped.
    activity.binding?.tvDeviceState?.text = activity.getString(R.string.state_setup, connectionStatus?.message)
    activity.binding?.btnDeviceState?.text = activity.getString(R.string.cancel)
    activity.binding?.btnDeviceState?.setOnClickListener { cancelScan(activity, it) }
}

private fun cancelScan(activity: CollectionBodyInfoActivity, view: View) {
    activity.foraViewModel?.stopScan()
    activity.dialog?.dismiss()
}
