/*
 * Holds one zero-crossing record for a device, made of a timestamp, elapsed time, total energy,
 * crossing count and an optional deadband, and serializes it to an Android Parcel. The deadband
 * may be null, so it is written as a presence flag followed by the value only when one exists. The
 * protected Parcel constructor, reached through CREATOR, reads that flag to decide whether to
 * consume another int.
 */
package com.garmin.health.database.dtos

import android.os.Parcel
import android.os.Parcelable

/**
 * This is an entity for the Zero Crossing data log.
 */
@Deprecated("")
class ZeroCrossingLog : Parcelable {
    /**
     * macAddress corresponds to the MAC address of the device.
     *
     * timestamp is a timestamp associated with measurement.
     *
     * timeElapsed is the time between the beginning and end of the logged period.
     *
     * energyTotal is the total energy in the logged period.
     *
     * zeroCrossingCount is the number of zero crossings in the logged period.
     *
     * deadband is the optional deadband value.
     */
    val macAddress: String
    val timestamp: Long
    val timeElapsed: Int
    val energyTotal: Long
    val zeroCrossingCount: Int
    val deadband: Int?

    constructor(
        macAddress: String,
        timestamp: Long,
        timeElapsed: Int,
        energyTotal: Long,
        zeroCrossingCount: Int,
        deadband: Int?
    ) {
        this.macAddress = macAddress
        this.timestamp = timestamp
        this.timeElapsed = timeElapsed
        this.energyTotal = energyTotal
        this.zeroCrossingCount = zeroCrossingCount
        this.deadband = deadband
    }

    /**
     * Converts this ZeroCrossingLog to a parcelable object.
     *
     * @param dest  A parcel to store the data.
     * @param flags   Additional flags specifying how the object should be written
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(macAddress)
        dest.writeLong(timestamp)
        dest.writeInt(timeElapsed)
        dest.writeLong(energyTotal)
        dest.writeInt(zeroCrossingCount)
        // Flag 1 means a deadband int follows and flag 0 means nothing follows. A null deadband
        // therefore takes one int in the parcel, and a present one takes two.
        dest.writeInt(if (deadband == null) 0 else 1)
        deadband?.let { dest.writeInt(it) }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Converts a parcelable object to a ZeroCrossingLog.
     *
     * @param in  A parcel to read the data from.
     */
    protected constructor(`in`: Parcel) {
        macAddress = `in`.readString()!!
        timestamp = `in`.readLong()
        timeElapsed = `in`.readInt()
        energyTotal = `in`.readLong()
        zeroCrossingCount = `in`.readInt()
        // Any positive flag reads the next int. A log with deadband 5 writes 1 then 5 and restores
        // 5, while a null deadband writes only 0 and restores null.
        deadband = if (`in`.readInt() > 0) `in`.readInt() else null
    }

    companion object CREATOR : Parcelable.Creator<ZeroCrossingLog> {

        override fun createFromParcel(`in`: Parcel): ZeroCrossingLog {
            return ZeroCrossingLog(`in`)
        }

        override fun newArray(size: Int): Array<ZeroCrossingLog?> {
            return arrayOfNulls(size)
        }
    }
}
