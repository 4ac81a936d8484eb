/*
 * Describes a device as an optional model, an id string and two optional lists, one of data types
 * and one of update files, and writes the whole tree to an Android Parcel by handing each nested
 * item to its own writeToParcel. DeviceCreator reads the fields back in exactly the written order
 * through each nested type's CREATOR, so a change on one side must be mirrored on the other.
 */
package com.garmin.health.utilities

import android.os.Parcel
import android.os.Parcelable

data class Device(
    val model: Model?,
    val id: String?,
    val massStorage: List<DataType>?,
    val updateFiles: List<UpdateFile>?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Device> = DeviceCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable nested value or list is preceded by an int flag, 0 for null and 1 for
        // present.
        if (model == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            model.writeToParcel(parcel, flags)
        }
        parcel.writeString(id)
        if (massStorage == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(massStorage.size)
            massStorage.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (updateFiles == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(updateFiles.size)
            updateFiles.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    class DeviceCreator : Parcelable.Creator<Device> {
        override fun createFromParcel(parcel: Parcel): Device {
            val isModelNull = parcel.readInt()
            val model = (if (isModelNull == 0) null else Model.CREATOR.createFromParcel(parcel))
            val id = parcel.readString()

            // Lists read a size after the flag; for example flag 1 and size 3 are followed by
            // three DataType records, each carrying its own inner flags.
            val massStorageNull = parcel.readInt()
            val massStorage = if (massStorageNull == 0) null
            else {
                val temp = parcel.readInt()
                ArrayList<DataType>(temp).apply {
                    repeat(temp) {
                        add(DataType.CREATOR.createFromParcel(parcel))
                    }
                }
            }

            val updateFilesNull = parcel.readInt()
            val updateFiles = if (updateFilesNull == 0) null
            else {
                val size = parcel.readInt()
                ArrayList<UpdateFile>(size).apply {
                    repeat(size) {
                        add(UpdateFile.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            return Device(model, id, massStorage, updateFiles)
        }

        override fun newArray(size: Int) = arrayOfNulls<Device>(size)
    }
}
