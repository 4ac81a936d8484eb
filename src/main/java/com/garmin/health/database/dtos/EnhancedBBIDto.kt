/*
 * Carries one enhanced beat-to-beat interval sample for a device address and round-trips it
 * through an Android Parcel. The companion object also measures, once, how many bytes one instance
 * takes when parcelled.
 */
package com.garmin.health.database.dtos

import android.os.Parcel
import android.os.Parcelable

public class EnhancedBBIDto public constructor(
    public val macAddress: String,
    public val unixTimestamp: Long,
    public val time: Int,
    public val statusValue: Int
) : Parcelable {
    /**
     * A null address becomes an empty string; the remaining reads follow the writeToParcel order.
     */
    public constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(macAddress)
        parcel.writeLong(unixTimestamp)
        parcel.writeInt(time)
        parcel.writeInt(statusValue)
    }

    public companion object CREATOR : Parcelable.Creator<EnhancedBBIDto> {
        // Parcelled size of one instance, measured with sample values
        private var cachedParcelSize: Long

        /**
         * Runs once when the companion object is first loaded: writes sample fields into a scratch
         * parcel, takes its byte size plus getPayloadSize(), and then recycles the parcel back to
         * the pool.
         */
        init {
            val obtain: Parcel = Parcel.obtain()
            writeSampleFields(obtain)
            this.cachedParcelSize = obtain.dataSize() + getPayloadSize()
            obtain.recycle()
        }

        /**
         * Always returns 0, so the cached size is just the scratch parcel's data size.
         */
        private fun getPayloadSize(): Long {
            return 0
        }

        /**
         * Writes the same field types, in the same order, as writeToParcel, so the measured size
         * tracks the real layout for an address of this length.
         */
        private fun writeSampleFields(parcel: Parcel) {
            parcel.writeString("SHORT_STRING_FOR_SIZE")
            parcel.writeLong(1)
            parcel.writeInt(1)
            parcel.writeInt(1)
        }

        override fun createFromParcel(parcel: Parcel): EnhancedBBIDto {
            return EnhancedBBIDto(parcel)
        }

        override fun newArray(size: Int): Array<EnhancedBBIDto?> {
            return arrayOfNulls(size)
        }
    }
}
