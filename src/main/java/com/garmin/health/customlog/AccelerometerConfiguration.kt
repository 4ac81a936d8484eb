/*
 * Wraps a single flag that says whether accelerometer recording may continue while the device
 * sleeps, and parcels it as one byte.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Stores basic device-level options for accelerometer-based recording.
 * @param accelerometerCanSleep If true, this data may generate after the device goes to sleep.
 */
class AccelerometerConfiguration(@SerializedName("accelerometer_can_sleep") private val accelerometerCanSleep: Boolean) :
    Parcelable {
    /**
     * Any nonzero byte reads back as true, matching the 1 or 0 that writeToParcel writes.
     */
    constructor(parcel: Parcel) : this(parcel.readByte() != 0.toByte())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (accelerometerCanSleep) 1 else 0)
    }

    /**
     * The companion is named CREATOR, so it serves directly as this type's Parcelable creator.
     */
    companion object CREATOR : Parcelable.Creator<AccelerometerConfiguration> {
        override fun createFromParcel(parcel: Parcel): AccelerometerConfiguration {
            return AccelerometerConfiguration(parcel)
        }

        override fun newArray(size: Int): Array<AccelerometerConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
