/*
 * A connected USB device as the USB link reports it (UsbDeviceInfo snapshots it).
 */
package com.garmin.health

import com.garmin.health.utilities.DataType
import com.garmin.health.utilities.UpdateFile
import java.io.IOException

interface UsbConnection {
    fun productId(): Int
    fun version(): String?
    fun capacity(): Long
    fun deviceName(): String?
    fun devicePath(): String?

    // what UsbDeviceConnectionHandler reads and asks of a connection
    val id: Long
    val usbDeviceId: Int
    val descriptors: List<Any>
    val items: List<Any>

    fun getData(dataType: DataType): List<Any>?

    fun getString(name: Int, primaryId: Int): String?

    @Throws(IOException::class)
    fun setFlag(flag: Int, value: Boolean): Boolean

    fun updateFirmware(data: UpdateFile, name: Int, time: Long, path: String): Boolean

    fun close()
}
