package com.garmin.garminhealth

import com.garmin.health.B0_2
import com.garmin.health.ScannedDevice
import com.garmin.health.z0_2

import storage.PairedDeviceStore

import Lb.W_2

internal suspend fun GarminDeviceSyncActivity.devicePairing(device: ScannedDevice) {
    try {
        val manager = B0_2.g.a()
        // Wait for the manager's call on the address of every device it already knows
        manager.P()?.forEach { existingHandle ->
            manager.I(existingHandle.q()).get()
        }
        W_2.a(500L)
        // Obtain the handle for the scanned device
        val handle = manager.n0(device, NoOpDeviceCallback()) as z0_2
        PairedDeviceStore.setDevice(handle)
        PairedDeviceStore.save()
        W_2.a(300L)
        GarminDeviceSyncActivity.getPairingState(this).value = false
        GarminDeviceSyncActivity.getStatusMessage(this).value = getString(2131954582)
        setResult(-1)
    } catch (error: Exception) {
        GarminDeviceSyncActivity.onPairingError(this, error)
        GarminDeviceSyncActivity.getPairingState(this).value = false
        GarminDeviceSyncActivity.getStatusMessage(this).value = getString(2131953011)
        W_2.a(1_000L)
    }
}
