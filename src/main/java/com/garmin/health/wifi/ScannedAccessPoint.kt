/*
 * Carries one access point found by a scan across Android parcels. writeToParcel writes the MAC
 * address, SSID, security type and signal strength in a fixed order, and createFromParcel reads
 * them back in that same order.
 */
package com.garmin.health.wifi

import android.os.Parcel
import android.os.Parcelable

data class ScannedAccessPoint(
    val macAddress: String,
    val ssid: String,
    val securityType: SecurityType,
    val signalStrength: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(macAddress)
        parcel.writeString(ssid)
        // The security type writes itself as its name, so the reader must call
        // SecurityType.CREATOR at this same position.
        securityType.writeToParcel(parcel, flags)
        parcel.writeInt(signalStrength)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ScannedAccessPoint> {
        override fun createFromParcel(parcel: Parcel): ScannedAccessPoint {
            return ScannedAccessPoint(
                parcel.readString()!!,
                parcel.readString()!!,
                SecurityType.CREATOR.createFromParcel(parcel),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ScannedAccessPoint?> {
            return arrayOfNulls(size)
        }
    }
}
