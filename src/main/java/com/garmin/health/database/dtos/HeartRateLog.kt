/*
 * Records one heart-rate reading for a device address at a timestamp, along with a tracking
 * status. The public constructor normalizes its inputs; the Parcel constructor restores the stored
 * values without normalizing them again.
 */
package com.garmin.health.database.dtos

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.Constants

/**
 * Represents an individual reading of heart rate at a given time.
 */
public class HeartRateLog : Parcelable {
    public val macAddress: String

    public val timestamp: Long

    public val heartRate: Int

    public val status: Short

    public constructor(
        macAddress: String,
        timestamp: Long,
        heartRate: Int,
        statusValue: Short
    ) {
        this.macAddress = macAddress
        this.timestamp = timestamp
        // The invalid marker value is stored as -1
        this.heartRate = if (heartRate == Constants.INVALID_VALUE.toShort()
                .toInt()
        ) -1 else heartRate
        // Status 1 maps to LOCKED, ordinal 1, and every other value maps to SEARCHING, ordinal 0,
        // so only 0 or 1 is ever stored.
        this.status = TrackingState.entries[if (statusValue.toInt() == 1) 1 else 0].ordinal.toShort()
    }

    /**
     * Reads values exactly as written, with no invalid-marker or status mapping; a null address
     * throws here.
     */
    protected constructor(parcel: Parcel) {
        macAddress = parcel.readString()!!
        timestamp = parcel.readLong()
        heartRate = parcel.readInt()
        status = parcel.readInt().toShort()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Short status is widened to Int for the parcel and narrowed back on read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(macAddress)
        parcel.writeLong(timestamp)
        parcel.writeInt(heartRate)
        parcel.writeInt(status.toInt())
    }

    /**
     * The constructor depends on these ordinals: SEARCHING is 0 and LOCKED is 1.
     */
    public enum class TrackingState {
        SEARCHING,

        LOCKED
    }

    public companion object CREATOR : Parcelable.Creator<HeartRateLog> {
        override fun createFromParcel(parcel: Parcel): HeartRateLog {
            return HeartRateLog(parcel)
        }

        override fun newArray(size: Int): Array<HeartRateLog?> {
            return arrayOfNulls(size)
        }
    }
}
