/*
 * A file on a USB-connected device as the USB link lists it (UsbFileInfo copies it).
 */
package com.garmin.health

interface UsbFile {
    val id: Int
    val size: Long
    val name: String?
}
