/*
 * Carries the deadband value and enabled flag for zero-crossing logging and parcels them as an int
 * followed by a byte, which are read back in the same order.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ZeroCrossingConfiguration(
    @SerializedName("deadbandValue") private val deadbandValue: Short,
    @SerializedName("deadbandEnabled") private val deadbandEnabled: Boolean
) : Parcelable {

    /**
     * The short is written widened to an int, so narrowing it back restores the value; any
     * non-zero byte reads as enabled.
     */
    constructor(parcel: Parcel) : this(
        deadbandValue = parcel.readInt().toShort(),
        deadbandEnabled = parcel.readByte() != 0.toByte()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(deadbandValue.toInt())
        // A true flag is written as 1 and a false flag as 0.
        parcel.writeByte(if (deadbandEnabled) 1.toByte() else 0.toByte())
    }

    companion object {
        @JvmField
        val CREATOR = ZeroCrossingConfigurationCreator()
    }

    class ZeroCrossingConfigurationCreator : Parcelable.Creator<ZeroCrossingConfiguration> {
        override fun createFromParcel(parcel: Parcel): ZeroCrossingConfiguration {
            return ZeroCrossingConfiguration(parcel)
        }

        override fun newArray(size: Int): Array<ZeroCrossingConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
