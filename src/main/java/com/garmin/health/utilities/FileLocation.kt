/*
 * Holds five nullable strings describing where a file sits and how it is transferred, and copies
 * them to and from an Android Parcel as plain strings.
 */
package com.garmin.health.utilities

import android.os.Parcel
import android.os.Parcelable

data class FileLocation(
    val path: String?, val baseName: String?,
    val fileExtension: String?, val identifier: String?,
    val transferDirection: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileLocation> = FileLocationCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The strings are written in a fixed order with no flags, since writeString accepts null;
        // the creator must read them in this same order.
        parcel.writeString(path)
        parcel.writeString(baseName)
        parcel.writeString(fileExtension)
        parcel.writeString(identifier)
        parcel.writeString(transferDirection)
    }

    class FileLocationCreator : Parcelable.Creator<FileLocation> {
        override fun createFromParcel(parcel: Parcel): FileLocation {
            // Reading order mirrors writeToParcel, so swapping two reads would silently mix up
            // fields.
            val path = parcel.readString()
            val baseName = parcel.readString()
            val fileExtension = parcel.readString()
            val identifier = parcel.readString()
            val transferDirection = parcel.readString()
            return FileLocation(
                path,
                baseName,
                fileExtension,
                identifier,
                transferDirection
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<FileLocation>(size)
    }
}
