/*
 * Waits for the first device found while a scan is marked active and hands it to
 * recommendedDeviceTransition. The flags scanActive and scanPending live in the companion object,
 * so every instance shares them. On a found device or a failure, the callback clears both flags
 * and unregisters itself from ScanResults. Construction only logs whether permissions and
 * Bluetooth allow scanning and blocks nothing either way.
 */
package com.garmin.garminhealth.viewmodel.scan

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.os.Build
import android.util.Log

import androidx.lifecycle.ViewModel

import com.garmin.health.HealthScanCallback
import com.garmin.health.ScannedDevice

import repository.ActivityRepository

import scanning.ScanResults

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Creates a ViewModel that scans for a device to recommend to the user.
 *
 * @property recommendedDeviceTransition Called with the device found by the scan.
 */

class ScanningSearchingViewModel(
    activityRepository: ActivityRepository,
    val recommendedDeviceTransition: (ScannedDevice) -> Unit,
) : ViewModel() {

    private val scanCallback = object : HealthScanCallback {

        /**
         * Configure callback when scan results are successfully retrieved.
         */
        override fun onDevicesFound(devices: List<ScannedDevice>) {}

        /**
         * Configure callback when a scan fails.
         */
        override fun onScanFailed(errorCode: Int?) {
            Log.e("ScanningSearchViewModel", "Scanning failed.")
            // Failure performs the same cleanup as a found device, but without calling the
            // transition.
            ScanResults.unregister(this)
            scanPending.set(false)
            if (scanActive.get()) {
                scanActive.set(false)
            }
        }

        /**
         * Configure callback when a scan finds a device.
         */
        override fun onDeviceFound(device: ScannedDevice) {
            // Devices reported while scanActive is false are ignored. The flags are cleared and
            // the callback unregistered before the transition runs, so only the first device
            // reaches recommendedDeviceTransition even if more reports arrive.
            if (scanActive.get()) {
                ScanResults.addDevice(device)
                scanActive.set(false)
                scanPending.set(false)
                ScanResults.unregister(this)
                recommendedDeviceTransition.invoke(device)
            }
        }
    }

    init {
        if (hasScanPermissions() && isScanningSupported()) {
            Log.i("ScanningSearchViewModel", "Scanning preconditions have been met!")
        } else {
            Log.e("ScanningSearchViewModel", "Scanning preconditions were not met.")
        }
    }

    /**
     * Checks whether the permissions needed for Bluetooth scanning on this Android version are
     * granted.
     *
     * @return Boolean true if the permissions are granted, false otherwise.
     */
    private fun hasScanPermissions(): Boolean {
        // Picks the permission set by Android version. Android 12 and later need BLUETOOTH_CONNECT
        // and BLUETOOTH_SCAN, Android 10 and 11 need ACCESS_FINE_LOCATION, and older versions need
        // ACCESS_COARSE_LOCATION.
        return hasPermissions(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                listOf(
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                listOf(Manifest.permission.ACCESS_FINE_LOCATION)
            } else {
                listOf(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
        )
    }

    /**
     * Checks whether Bluetooth is available and enabled on the current device.
     *
     * @return Boolean true if Bluetooth is available and enabled, false otherwise
     */
    private fun isScanningSupported(): Boolean {
        // getDefaultAdapter returns null on hardware without Bluetooth, so the null check must
        // come before isEnabled is read.
        val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled
    }

    companion object {
        private val scanActive = AtomicBoolean(false)
        private val scanPending = AtomicBoolean(false)
    }
}
