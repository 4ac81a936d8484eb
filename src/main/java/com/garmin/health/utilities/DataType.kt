/*
 * Holds a name and a nullable list of file locations with an integer id, and flattens them to an
 * Android Parcel and back in one fixed order: name, list flag, size and entries, then id.
 */
package com.garmin.health.utilities

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.HealthDataItem
import java.util.Objects

data class DataType(
    val name: String?, val files: List<FileLocation>?,
    val id: Int = Objects.hash(name, files)
) : Parcelable, HealthDataItem {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataType> = DataTypeCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // Flag 0 means null; a list of two entries writes 1, 2, then each entry's fields in turn.
        if (files == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(files.size)
            files.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(id);
    }

    class DataTypeCreator : Parcelable.Creator<DataType> {
        override fun createFromParcel(parcel: Parcel): DataType {
            val name = parcel.readString()
            val isListNull = parcel.readInt()
            val files = (if (isListNull == 0) null
            else {
                val size = parcel.readInt()
                ArrayList<FileLocation>(size).apply {
                    repeat(size) {
                        add(FileLocation.CREATOR.createFromParcel(parcel))
                    }
                }
            })
            // Passing the stored id restores it instead of rehashing the read fields.
            val id = parcel.readInt()
            return DataType(name, files, id)
        }

        override fun newArray(size: Int) = arrayOfNulls<DataType>(size)
    }
}
