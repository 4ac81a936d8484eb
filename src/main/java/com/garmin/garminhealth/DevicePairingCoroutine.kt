package com.garmin.garminhealth

import android.app.Activity

import com.garmin.health.HealthDeviceManager
import com.garmin.health.ScannedDevice
import com.garmin.health.SyncDevice

import kotlinx.coroutines.delay
import sdk.ApiBase

internal suspend fun GarminDeviceSyncActivity.devicePairing(device: ScannedDevice) {
    try {
        val manager = HealthDeviceManager.provider.get()
        // Wait for the manager's call on the address of every device it already knows
        manager.connectedDevices?.forEach { existingHandle ->
            manager.forgetDevice(existingHandle.address).get()
        }
        delay(500L)
        // Obtain the handle for the scanned device
        val handle = manager.pairDevice(device, NoOpDeviceCallback()) as SyncDevice
        ApiBase.setDevice(handle)
        delay(300L)
        pairing.value = false
        statusMessage.value = getString(2131954582)
        setResult(Activity.RESULT_OK)
    } catch (error: Exception) {
        handlePairingError(error)
        pairing.value = false
        statusMessage.value = getString(2131953011)
        delay(1_000L)
    }
}
