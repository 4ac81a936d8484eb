/*
 * Holds a sync server's settings (enablement, URL, credentials, interval) and parcels them field
 * by field. createFromParcel reads the fields in the same order that writeToParcel writes them.
 */
package com.garmin.health.wifi

import android.os.Parcel
import android.os.Parcelable

data class ServerConfiguration(
    val enabled: Boolean,
    val url: String,
    val username: String,
    val password: String,
    val syncInterval: Int
) :
    Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The boolean goes into the parcel as an int, 1 for true and 0 for false; the reader
        // treats any nonzero value as true.
        parcel.writeInt(if (enabled) 1 else 0)
        parcel.writeString(url)
        parcel.writeString(username)
        parcel.writeString(password)
        parcel.writeInt(syncInterval)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServerConfiguration> {
        override fun createFromParcel(parcel: Parcel): ServerConfiguration {
            // Each readString()!! throws if the parcel yields a null string at that position.
            return ServerConfiguration(
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ServerConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
