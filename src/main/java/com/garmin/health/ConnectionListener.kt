/*
 * Hears the USB connections of the devices (UsbDeviceConnectionHandler): the state of every known
 * device when it is added, then each connect, disconnect and loss. It is the SDK's
 * UsbConnectionListener under the names the USB handler gives its calls.
 */
package com.garmin.health

import com.garmin.health.usb.ConnectionStateMap

interface ConnectionListener {
    fun onStateSnapshot(snapshot: ConnectionStateMap?): Boolean

    fun onDeviceConnected(deviceId: Long, previousUsbId: Int, currentUsbId: Int): Boolean

    fun onDeviceLost(deviceId: Long, usbId: Int): Boolean

    fun onDeviceDisconnected(deviceId: Long, usbId: Int): Boolean

    fun notifyAllListeners(): Boolean
}
