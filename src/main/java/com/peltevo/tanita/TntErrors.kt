/*
 * The text TanitaActivity shows for an error code of the scale's link: TntBleManager's own codes
 * and the platform's GATT status codes.
 */
package com.peltevo.tanita

import android.bluetooth.BluetoothGatt
import tntble.TntBleManager

object TntErrors {
    fun getTNTBLEErrorMessage(error: Int): String = when (error) {
        -1 -> ""
        TntBleManager.ERROR_NOT_SUPPORTED -> "the scale does not answer this request"
        TntBleManager.ERROR_NO_PERMISSION -> "Bluetooth permission missing"
        BluetoothGatt.GATT_SUCCESS -> "disconnected"
        8 -> "connection timed out"
        19 -> "disconnected by the scale"
        else -> "Bluetooth error $error"
    }
}
