/*
 * Describes a saved wifi network by MAC address, SSID and security type and moves it across
 * parcels. Unlike a scanned point, it carries no signal strength.
 */
package com.garmin.health.wifi

import android.os.Parcel
import android.os.Parcelable

/**
 * [StoredAccessPoint] holds the information of a stored access point.
 */
data class StoredAccessPoint(
    val macAddress: String,
    val ssid: String,
    val securityType: SecurityType
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(macAddress)
        parcel.writeString(ssid)
        // The three fields must be read back in this order, and the security type is read through
        // SecurityType.CREATOR because it is written as its name.
        securityType.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StoredAccessPoint> {
        override fun createFromParcel(parcel: Parcel): StoredAccessPoint {
            return StoredAccessPoint(
                parcel.readString()!!,
                parcel.readString()!!,
                SecurityType.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<StoredAccessPoint?> {
            return arrayOfNulls(size)
        }
    }
}
