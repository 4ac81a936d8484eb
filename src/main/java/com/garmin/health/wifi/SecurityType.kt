/*
 * Lists the security kinds a wifi network can use and parcels each one by its constant name.
 */
package com.garmin.health.wifi

import android.os.Parcel
import android.os.Parcelable

/**
 * The [SecurityType] represents the type of security of the wifi network.
 */
enum class SecurityType : Parcelable {
    WPA2,
    WPA,
    WEP,
    OPEN;

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<SecurityType> {
        override fun createFromParcel(parcel: Parcel): SecurityType {
            // valueOf throws IllegalArgumentException when the parcel holds a name no constant
            // matches, so renaming a constant breaks reading parcels written with the old name.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SecurityType?> {
            return arrayOfNulls(size)
        }
    }
}
