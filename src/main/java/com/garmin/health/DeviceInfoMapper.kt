/*
 * Turns a Device the SDK connected into the device_info row the device database keeps of it.
 */
package com.garmin.health

import android.os.Build
import com.google.gson.Gson

object DeviceInfoMapper {
    @JvmStatic
    fun toDeviceInfo(device: Device): DeviceInfo {
        val details = DeviceInfo.Json.Details(device.productNumber, device.deviceName, device.softwareVersion)
        return DeviceInfo(
            device.unitId, device.address, device.productNumber, device.deviceName, device.softwareVersion,
            Gson().toJson(DeviceInfo.Json(details)), System.currentTimeMillis(), Build.VERSION.SDK_INT,
            null, null, null, null, false
        )
    }
}
