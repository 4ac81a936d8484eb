/*
 * A connected USB device as the USB link reports it (UsbDeviceInfo snapshots it).
 */
package com.garmin.health

interface UsbConnection {
    fun productId(): Int
    fun version(): String?
    fun capacity(): Long
    fun deviceName(): String?
    fun devicePath(): String?
}
