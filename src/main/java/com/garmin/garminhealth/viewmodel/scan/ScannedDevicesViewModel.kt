/*
 * Keeps the shared ScanResults device list free of duplicates as scan reports arrive. It does this
 * through a listener held in the companion object, so all instances share it. A found device is
 * added only when its address is new, and a failed scan clears the whole list.
 */
package com.garmin.garminhealth.viewmodel.scan

import android.util.Log

import androidx.lifecycle.ViewModel

import com.garmin.health.HealthScanCallback
import com.garmin.health.ScannedDevice

import repository.ActivityRepository

import scanning.ScanResults

/**
 * Creates a ViewModel for the list of scanned devices.
 *
 * @property devicePairingTransition Transition the user to the device pairing view.
 * @property userSettingsViewTransition Transition the user to the user settings view.
 * @property closeTransition Transition the user back to the previous interface.
 *
 */
class ScannedDevicesViewModel(
    activityRepository: ActivityRepository,
    private val devicePairingTransition: (() -> Unit)?,
    private val userSettingsViewTransition: (() -> Unit)?,
    private val closeTransition: () -> Unit,
) : ViewModel() {

    companion object {

        private val scanListener = object : HealthScanCallback {

            /**
             * Configure callback when scan results are successfully retrieved.
             */
            override fun onDevicesFound(devices: List<ScannedDevice>) {}

            /**
             * Configure callback when a scan fails.
             */
            override fun onScanFailed(errorCode: Int?) {
                Log.e("ScannedDevicesFragment", "Scan failed: $errorCode")
                // Clearing on failure means devices found before the error are not kept.
                ScanResults.devices().clear()
            }

            /**
             * Configure callback when a scan finds a device.
             */
            override fun onDeviceFound(device: ScannedDevice) {
                val deviceAddress = device.address
                val devices = ScanResults.devices()
                // Matches on address alone, so a second report of the same address leaves the
                // first ScannedDevice entry in place.
                val deviceAlreadyExists = devices.any { address -> deviceAddress == address.address }
                if (!deviceAlreadyExists) {
                    devices.add(device)
                }
            }
        }
    }
}
