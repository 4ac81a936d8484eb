/*
 * Cancels any toast, empties the scanned list, runs onDone, then requests a new scan.
 */
package com.garmin.garminhealth

import toast.ToastHelper

internal fun GarminDeviceSyncActivity.clearDevices(onDone: () -> Unit) {
    ToastHelper.cancel()
    GarminDeviceSyncActivity.getScannedDevices(this).clear()
    onDone()
    GarminDeviceSyncActivity.requestScan(this)
}
