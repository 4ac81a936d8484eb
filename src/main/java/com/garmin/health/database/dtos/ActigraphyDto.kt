/*
 * Carries one actigraphy record for one device address between its start and end times, and
 * flattens it into an Android Parcel. The Parcel constructor reads fields in the same order that
 * writeToParcel writes them.
 */
package com.garmin.health.database.dtos

import android.os.Parcel
import android.os.Parcelable

public class ActigraphyDto public constructor(
    public val macAddress: String,
    public val unixStartTimestamp: Long,
    public val unixEndTimestamp: Long,
    public val instanceValue: Int,
    public val totalEnergy: Long,
    public val zeroCrossingCount: Int,
    public val timeAboveThreshold: Float
) : Parcelable {
    /**
     * A null address string read from the parcel becomes an empty string instead of failing.
     */
    public constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readFloat()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match the reads in the Parcel constructor; reordering either side
     * shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(macAddress)
        parcel.writeLong(unixStartTimestamp)
        parcel.writeLong(unixEndTimestamp)
        parcel.writeInt(instanceValue)
        parcel.writeLong(totalEnergy)
        parcel.writeInt(zeroCrossingCount)
        parcel.writeFloat(timeAboveThreshold)
    }

    public companion object CREATOR : Parcelable.Creator<ActigraphyDto> {
        override fun createFromParcel(parcel: Parcel): ActigraphyDto {
            return ActigraphyDto(parcel)
        }

        override fun newArray(size: Int): Array<ActigraphyDto?> {
            return arrayOfNulls(size)
        }
    }
}
