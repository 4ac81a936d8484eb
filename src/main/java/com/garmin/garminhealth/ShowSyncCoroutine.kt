/*
 * Passes the activity straight to GarminDeviceManager.showSync.
 */
package com.garmin.garminhealth

import devices.GarminDeviceManager

internal fun GarminDeviceSyncActivity.showSync() {
    GarminDeviceManager.showSync(this)
}
