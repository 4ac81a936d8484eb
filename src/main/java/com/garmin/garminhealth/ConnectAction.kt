/*
 * Holds a scanned device and the activity; calling it with no arguments hands that device to
 * activity.onDeviceSelected.
 */
package com.garmin.garminhealth

import com.garmin.health.ScannedDevice

internal class ConnectAction(
    private val activity: GarminDeviceSyncActivity,
    device: ScannedDevice
) : Function0<Unit> {

    private val device: ScannedDevice = device

    override operator fun invoke() {
        return activity.onDeviceSelected(device = device)
    }

}
