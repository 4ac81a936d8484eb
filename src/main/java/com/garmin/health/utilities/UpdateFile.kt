/*
 * Describes an update file by part number, version, path and file name with an integer id, and
 * flattens it to an Android Parcel and back; the nested Version goes through its own writeToParcel
 * and CREATOR.
 */
package com.garmin.health.utilities

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.HealthDataItem
import java.util.Objects

data class UpdateFile(
    val partNumber: String?, val version: Version?,
    val path: String?, val fileName: String?, val id: Int = Objects.hash(
        partNumber,
        version,
        path,
        fileName
    )
) : Parcelable, HealthDataItem {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpdateFile> = UpdateFileCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(partNumber)
        // A 0 flag stands for a null version; otherwise 1 is followed by the version's own flagged
        // fields.
        if (version == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            version.writeToParcel(parcel, flags)
        }
        parcel.writeString(path)
        parcel.writeString(fileName)
        parcel.writeInt(id)
    }

    class UpdateFileCreator : Parcelable.Creator<UpdateFile> {
        override fun createFromParcel(parcel: Parcel): UpdateFile {
            val partNumber = parcel.readString()
            val isVersionNullParcel = parcel.readInt()
            val version =
                if (isVersionNullParcel == 0) null else Version.CREATOR.createFromParcel(parcel)
            val path = parcel.readString()
            val fileName = parcel.readString()
            // The written id is passed back, so it stays unchanged across the parcel.
            val id = parcel.readInt()
            return UpdateFile(
                partNumber,
                version,
                path,
                fileName,
                id
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<UpdateFile>(size)
    }
}
