/*
 * Puts the scan dialog into its scanning state and wires its button to cancel the scan.
 */
package com.peltevo.joiisports.bodydashboard.activity

import android.view.View
import com.peltevo.joiisports.R

internal fun initBodyInfoViews(activity: CollectionBodyInfoActivity) {
    activity.binding?.tvDeviceStateTitle?.text = activity.getString(R.string.ble_scan_texts)
    activity.binding?.tvDeviceState?.text = activity.getString(R.string.pair_body_info_header)
    activity.binding?.btnDeviceState?.text = activity.getString(R.string.cancel)
    activity.binding?.btnDeviceState?.setOnClickListener { cancelScan(activity, it) }
}

/**
 * Stops the view model's scan before dismissing the dialog; each call is skipped when its object
 * is null.
 */
private fun cancelScan(activity: CollectionBodyInfoActivity, view: View) {
    activity.foraViewModel?.stopScan()
    activity.dialog?.dismiss()
}
