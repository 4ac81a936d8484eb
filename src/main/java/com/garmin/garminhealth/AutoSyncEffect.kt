/*
 * Decides on each call whether to ask the activity to start or stop a device scan, based on the
 * connection, scanning and pairing flags it is given.
 */
package com.garmin.garminhealth

import com.garmin.health.DeviceHandle

/**
 * While auto sync is on, starts a scan when no device is connected and nothing is
 * scanning or pairing yet, and stops a running scan once a device is connected.
 */
internal suspend fun AutoSyncEffect(
    deviceHandle: DeviceHandle?,
    activity: GarminDeviceSyncActivity,
    autoSync: Boolean?,
    isScanning: Boolean,
    isPairing: Boolean,
) {
    // A null autoSync counts the same as false, so nothing is requested.
    if (autoSync != true) {
        return
    }
    if (deviceHandle == null) {
        if (!isScanning && !isPairing) {
            activity.requestScan()
        }
    } else if (isScanning) {
        activity.requestStopScan()
    }
}
