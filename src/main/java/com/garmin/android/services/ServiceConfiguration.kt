/*
 * The foreground service type a foreground start passes on (Android Q and later), parceled as one
 * int so it travels as an Intent extra.
 */
package com.garmin.android.services

import android.os.Parcel
import android.os.Parcelable

data class ServiceConfiguration(val foregroundServiceType: Int) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(foregroundServiceType)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ServiceConfiguration> {
        override fun createFromParcel(parcel: Parcel) = ServiceConfiguration(parcel.readInt())

        override fun newArray(size: Int): Array<ServiceConfiguration?> = arrayOfNulls(size)
    }
}
