/*
 * Holds a part number, software version and description as nullable strings and copies them to and
 * from an Android Parcel in that order.
 */
package com.garmin.health.utilities

import android.os.Parcel
import android.os.Parcelable

data class Model(
    val partNumber: String?,
    val softwareVersion: String?, val description: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Model> = ModelCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(partNumber)
        parcel.writeString(softwareVersion)
        parcel.writeString(description)
    }

    class ModelCreator : Parcelable.Creator<Model> {
        override fun createFromParcel(parcel: Parcel): Model {
            // Arguments are evaluated left to right, so the three reads land in partNumber,
            // softwareVersion and description as written.
            return Model(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<Model>(size)
    }
}
