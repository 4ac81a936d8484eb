/*
 * Stores a single stress score with its device MAC address and timestamp, and passes it between
 * Android components as a Parcel. Serialization writes a string, a long and an int in that order.
 * The CREATOR companion rebuilds an instance through the protected Parcel constructor, which reads
 * the same sequence, so adding or reordering a field means changing both methods together.
 */
package com.garmin.health.database.dtos

import android.os.Parcel
import android.os.Parcelable

/** This is an entity for the Stress data log.  */
@Deprecated("")
class StressLog : Parcelable {
    /**
     * macAddress corresponds to the MAC address of the device.
     *
     * timestamp is a timestamp associated with measurement.
     *
     * stressScore is the stress score.
     */
    val macAddress: String
    val timestamp: Long
    val stressScore: Int

    constructor(macAddress: String, timestamp: Long, stressScore: Int) {
        this.macAddress = macAddress
        this.timestamp = timestamp
        this.stressScore = stressScore
    }

    /**
     * Converts this StressLog to a parcelable object.
     *
     * @param dest  A parcel to store the data.
     * @param flags   Additional flags specifying how the object should be written
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(macAddress)
        dest.writeLong(timestamp)
        dest.writeInt(stressScore)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Converts a parcelable object to a StressLog.
     *
     * @param in  A parcel to read the data from.
     */
    protected constructor(`in`: Parcel) {
        // The non-null assertion throws on a null string read rather than defaulting the address.
        macAddress = `in`.readString()!!
        timestamp = `in`.readLong()
        stressScore = `in`.readInt()
    }

    companion object CREATOR : Parcelable.Creator<StressLog> {
        override fun createFromParcel(`in`: Parcel): StressLog {
            return StressLog(`in`)
        }

        override fun newArray(size: Int): Array<StressLog?> {
            return arrayOfNulls(size)
        }
    }
}
