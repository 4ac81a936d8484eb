/*
 * Stores one pulse-ox reading for a device address at a timestamp, and exposes it only through a
 * range-checked getter.
 */
package com.garmin.health.database.dtos

import android.os.Parcel
import android.os.Parcelable

@Deprecated("")
public class PulseOxLog public constructor(
    public val macAddress: String,
    public val timestamp: Long,
    pulseOx: Int
) : Parcelable {
    private val pulseOx: Int

    /**
     * Reads in writeToParcel order; a null address throws.
     */
    protected constructor(parcel: Parcel) : this(
        parcel.readString()!!, parcel.readLong(),
        parcel.readInt()
    )

    init {
        this.pulseOx = pulseOx
    }

    // Values outside 0..100 are reported as -1
    public fun getPulseOx(): Int {
        if (pulseOx >= 0 && pulseOx <= 100) {
            return pulseOx
        }
        return -1
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(macAddress)
        parcel.writeLong(timestamp)
        // Writes the raw stored value, so an out-of-range reading survives parcelling and is still
        // masked by getPulseOx afterwards.
        parcel.writeInt(pulseOx)
    }

    public companion object CREATOR : Parcelable.Creator<PulseOxLog> {
        override fun createFromParcel(parcel: Parcel): PulseOxLog {
            return PulseOxLog(parcel)
        }

        override fun newArray(size: Int): Array<PulseOxLog?> {
            return arrayOfNulls(size)
        }
    }
}
