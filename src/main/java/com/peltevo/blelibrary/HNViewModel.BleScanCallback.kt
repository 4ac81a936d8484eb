/*
 * Turns scanner events into BleDeviceInfoResult values posted to viewModel.deviceInfoResult
 * through m. Stop, timeout and error results carry no device. A found device is posted as
 * NEW_DEVICE only the first time its address appears. The devices list is supplied by
 * the caller, so it persists across callbacks.
 */
package com.peltevo.blelibrary

import com.peltevo.blelibrary.HNViewModel.BleDeviceInfoResult
import com.peltevo.blelibrary.HNViewModel.BleStatus
import bledevice.BleDeviceInfo2
import scanner.ScanCallback

class BleScanCallback internal constructor(
    private val devices: ArrayList<BleDeviceInfo2>,
    private val viewModel: HNViewModel
) : ScanCallback {

    override fun onScanStop() {
        viewModel.getDeviceInfoResult().setValue(BleDeviceInfoResult(BleStatus.STOP_SCAN, null))
    }

    override fun onScanTimeout() {
        viewModel.getDeviceInfoResult().setValue(BleDeviceInfoResult(BleStatus.STOP_TIMEOUT_SCAN, null))
    }

    override fun onScanError() {
        viewModel.getDeviceInfoResult().setValue(BleDeviceInfoResult(BleStatus.ERROR, null))
    }

    override fun onDeviceFound(deviceInfo: BleDeviceInfo2) {
        // flag becomes true once a device with the same address is already in the list.
        var flag = false

        // Each device is reported only once
        for (device in devices) {

            // Devices are matched by address alone, so a later report with other fields changed is
            // still dropped.
            if (device.getAddress() == deviceInfo.getAddress()) {
                flag = true
                break
            }
        }

        if (!flag) {
            // The device is added to the list before its result is posted.
            devices.add(deviceInfo)
            viewModel.getDeviceInfoResult().setValue(BleDeviceInfoResult(BleStatus.NEW_DEVICE, deviceInfo))
        }
    }
}
