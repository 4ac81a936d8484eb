/*
 * Holds a name and version pair as a Parcelable, with a SerializedName key on each property. The
 * name is written before the version, and createFromParcel reads them back in that same order.
 * Reordering only one side would silently swap the two values.
 */
package com.garmin.android.lib.garminmobileanalytics.dto


import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VersionInfo(
    @SerializedName("Name") var name: String,
    @SerializedName("Version") var version: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(version)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VersionInfo> {
        override fun createFromParcel(parcel: Parcel): VersionInfo {
            return VersionInfo(
                parcel.readString() as String,
                parcel.readString() as String
            )
        }

        override fun newArray(size: Int): Array<VersionInfo?> {
            return arrayOfNulls(size)
        }
    }
}
