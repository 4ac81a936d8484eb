/*
 * Carries one unit's id, model, software part number and software version as a Parcelable, so it
 * can be put into an Intent or Bundle and rebuilt on the other side. Each property also has a
 * SerializedName annotation with a capitalized key. writeToParcel and CREATOR.createFromParcel
 * must stay in step: one Long, then three strings, in the same order.
 */
package com.garmin.android.lib.garminmobileanalytics.dto


import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UnitInfo(
    @SerializedName("UnitID") var unitId: Long,
    @SerializedName("Model") var model: String,
    @SerializedName("SoftwarePartNumber") var productNumber: String,
    @SerializedName("SoftwareVersion") var softwareVersion: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(unitId)
        parcel.writeString(model)
        parcel.writeString(productNumber)
        parcel.writeString(softwareVersion)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UnitInfo> {
        override fun createFromParcel(parcel: Parcel): UnitInfo {
            // Reads the values back in exactly the order writeToParcel wrote them. A null string
            // read here makes the cast throw.
            return UnitInfo(
                parcel.readLong(),
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readString() as String
            )
        }

        override fun newArray(size: Int): Array<UnitInfo?> {
            return arrayOfNulls(size)
        }
    }
}
