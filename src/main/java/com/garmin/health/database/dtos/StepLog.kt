/*
 * Holds one step-count aggregation for a device: a start timestamp, the steps in that interval,
 * the running total and the interval's duration. endTimestamp is derived on each read rather than
 * stored, so it is never written to the parcel. writeToParcel writes a string, three longs and an
 * int. The protected Parcel constructor, reached through the CREATOR companion, must read them
 * back in that same order.
 */
package com.garmin.health.database.dtos

import android.os.Parcel
import android.os.Parcelable

/** This is an entity for the Step data log.  */
class StepLog : Parcelable {
    /**
     * macAddress corresponds to the MAC address of the device.
     *
     * startTimestamp is a timestamp associated with start of measurement.
     *
     * stepCount is the number of steps in the aggregation interval.
     *
     * totalSteps is the total number of steps.
     *
     * duration is the length of the aggregation interval.
     */
    val macAddress: String
    val startTimestamp: Long
    val stepCount: Long
    val totalSteps: Long
    val duration: Int

    /**
     * Adds the Int duration to the start without any unit conversion, so it is in whatever unit
     * startTimestamp uses. For example, a start of 1000 with a duration of 60 gives 1060.
     */
    val endTimestamp: Long
        get() = startTimestamp + duration

    constructor(macAddress: String, startTimestamp: Long, stepCount: Long, totalSteps: Long, duration: Int) {
        this.macAddress = macAddress
        this.startTimestamp = startTimestamp
        this.stepCount = stepCount
        this.totalSteps = totalSteps
        this.duration = duration
    }

    /**
     * Converts this StepLog to a parcelable object.
     *
     * @param dest  A parcel to store the data.
     * @param flags   Additional flags specifying how the object should be written
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(macAddress)
        dest.writeLong(startTimestamp)
        dest.writeLong(stepCount)
        dest.writeLong(totalSteps)
        dest.writeInt(duration)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Converts a parcelable object to a StepLog.
     *
     * @param in  A parcel to read the data from.
     */
    protected constructor(`in`: Parcel) {
        // The non-null assertion throws if the parcel yields a null string instead of substituting
        // a default address.
        macAddress = `in`.readString()!!
        startTimestamp = `in`.readLong()
        stepCount = `in`.readLong()
        totalSteps = `in`.readLong()
        duration = `in`.readInt()
    }

    companion object CREATOR : Parcelable.Creator<StepLog> {
        override fun createFromParcel(`in`: Parcel): StepLog {
            return StepLog(`in`)
        }

        override fun newArray(size: Int): Array<StepLog?> {
            return arrayOfNulls(size)
        }
    }
}
