package com.garmin.health

import android.os.Parcelable

/**
 * A common interface used to identify a device that has been detected during a health device scan.
 */
interface ScannedDevice : Parcelable {

    /**
     * The device's Bluetooth Low Energy MAC Address.
     */
    val address: String

    /**
     * The friendly name of the device as advertised over Bluetooth. May be Null.
     */
    val friendlyName: String?

    /**
     * The product number (uPN) of the device.
     */
    val productNumber: String

    /**
     * The [com.garmin.health.DeviceModel] of this device.
     */
    val deviceModel: DeviceModel?
    // the model's name and the signal strength, which the sync screen lists
    val deviceType: String?
    val rssi: Int?
}
