/*
 * Turns scanner events into BleDeviceInfoResult values posted to viewModel.deviceInfoResult
 * through m. Stop, timeout and error results carry no device. A found device is posted as
 * NEW_DEVICE only the first time its address appears. The devices list lives in a Ref supplied by
 * the caller, so it persists across callbacks.
 */
package com.peltevo.blelibrary

import com.peltevo.blelibrary.HNViewModel.BleDeviceInfoResult
import com.peltevo.blelibrary.HNViewModel.BleStatus
import device.BleDeviceInfo2
import scanner.ScanCallback
import kotlin.jvm.internal.Ref

class BleScanCallback internal constructor(
    private var devices: Ref.ObjectRef<ArrayList<BleDeviceInfo2>>,
    private val viewModel: HNViewModel
) : ScanCallback {

    override fun onScanStop() {
        viewModel.deviceInfoResult.m(BleDeviceInfoResult(BleStatus.STOP_SCAN, null))
    }

    override fun onScanTimeout() {
        viewModel.deviceInfoResult.m(BleDeviceInfoResult(BleStatus.STOP_TIMEOUT_SCAN, null))
    }

    override fun onScanError() {
        viewModel.deviceInfoResult.m(BleDeviceInfoResult(BleStatus.ERROR, null))
    }

    override fun onDeviceFound(deviceInfo: BleDeviceInfo2) {
        // flag becomes true once a device with the same address is already in the list.
        var flag = false

        // Each device is reported only once
        for (device in devices.element) {

            // Devices are matched by address alone, so a later report with other fields changed is
            // still dropped.
            if (device.getAddress() == deviceInfo.getAddress()) {
                flag = true
                break
            }
        }

        if (!flag) {
            // The device is added to the list before its result is posted.
            devices.element.add(deviceInfo)
            viewModel.deviceInfoResult.m(BleDeviceInfoResult(BleStatus.NEW_DEVICE, deviceInfo))
        }
    }
}
