/*
 * Holds an optional major and minor number and writes each to an Android Parcel as a presence flag
 * followed by the value when present.
 */
package com.garmin.health.utilities

import android.os.Parcel
import android.os.Parcelable

data class Version(
    val major: Int?,
    val minor: Int?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Version> = VersionCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (major == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(major)
        }
        if (minor == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(minor)
        }
    }

    class VersionCreator : Parcelable.Creator<Version> {
        override fun createFromParcel(parcel: Parcel): Version {
            // The flag read always runs before the value read; for example Version(2, null) writes
            // 1, 2, 0 and reads back as major 2, minor null.
            val major =
                if (parcel.readInt() == 0) null else parcel.readInt()
            val minor =
                if (parcel.readInt() == 0) null else parcel.readInt()
            return Version(major, minor)
        }

        override fun newArray(size: Int) = arrayOfNulls<Version>(size)
    }
}
