/*
 * Stand-in for the SDK's USB engine (README): its CDC and configuration layers, which open a
 * Garmin device's USB interfaces and read its files, and its Garmin-mode updater are not in the
 * tree. An attached device is only classified here (no connection is opened), and a device in
 * Garmin mode is not available.
 */
package com.garmin.health

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager

object UsbCdcHandler {
    @JvmStatic
    fun resolve(device: UsbDevice, context: Context): Pair<String, UsbConnection?> = Pair("USB Mass Storage Device", null)
}

object UsbConfigurationHandler {
    @JvmStatic
    fun resolve(device: UsbDevice, context: Context): Pair<String, UsbConnection?> = Pair("USB Vendor-Specific Device", null)
}

interface GarminModeDevice {
    fun needsUpdate(): Boolean

    fun transform(update: Any?): Any?

    fun applyUpdate()

    fun release()

    companion object {
        @JvmStatic
        fun create(manager: UsbManager, device: UsbDevice): GarminModeDevice =
            throw UnsupportedOperationException("Garmin mode devices are not available")
    }
}
