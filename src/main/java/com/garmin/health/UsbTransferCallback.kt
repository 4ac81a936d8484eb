/*
 * One USB transfer session as the delegate's session events name it.
 */
package com.garmin.health

interface UsbTransferCallback {
    fun getTransferId(): Int
}
