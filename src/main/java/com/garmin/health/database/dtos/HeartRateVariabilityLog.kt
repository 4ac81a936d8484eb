/*
 * Holds one beat-to-beat interval for a device address at a millisecond timestamp, with value
 * equality over all three fields and Parcel round-tripping. equals and hashCode use the same
 * fields, so equal logs hash alike in sets and maps.
 */
package com.garmin.health.database.dtos

import android.os.Parcel
import android.os.Parcelable
import java.util.Objects

@Deprecated("")
public class HeartRateVariabilityLog public constructor(
    public val macAddress: String,
    public val timestampMs: Long,
    public val beatBeatInterval: Int
) : Parcelable {
    /**
     * Reads in writeToParcel order; a null address string throws a NullPointerException instead of
     * defaulting.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Requires the exact same runtime class, so an instance of a subclass never equals a base
     * instance even with identical fields.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj == null || HeartRateVariabilityLog::class.java != obj.javaClass) {
            return false
        }
        // The class check above guarantees this cast succeeds.
        val heartRateVariabilityLog = obj as HeartRateVariabilityLog
        return timestampMs == heartRateVariabilityLog.timestampMs && beatBeatInterval == heartRateVariabilityLog.beatBeatInterval && macAddress == heartRateVariabilityLog.macAddress
    }

    /**
     * Hashes the same three fields that equals compares, which keeps equal objects in the same
     * hash bucket.
     */
    override fun hashCode(): Int {
        return Objects.hash(macAddress, timestampMs, beatBeatInterval)
    }

    override fun toString(): String {
        return "HeartRateVariabilityLog{" +
                "mMacAddress='" + macAddress + '\'' +
                ", mTimestampMs=" + timestampMs +
                ", mBeatBeatInterval=" + beatBeatInterval +
                '}'
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(macAddress)
        parcel.writeLong(timestampMs)
        parcel.writeInt(beatBeatInterval)
    }

    public companion object CREATOR : Parcelable.Creator<HeartRateVariabilityLog> {
        override fun createFromParcel(parcel: Parcel): HeartRateVariabilityLog {
            return HeartRateVariabilityLog(parcel)
        }

        override fun newArray(size: Int): Array<HeartRateVariabilityLog?> {
            return arrayOfNulls(size)
        }
    }
}
