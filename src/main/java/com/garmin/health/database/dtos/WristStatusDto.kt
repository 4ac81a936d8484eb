/*
 * Records a wrist status event code for a device at a given timestamp, and round-trips the MAC
 * address, timestamp and event through an Android Parcel. The Parcel constructor is public here.
 * Callers as well as the CREATOR companion can therefore rebuild an instance directly from a
 * parcel positioned at its first field.
 */
package com.garmin.health.database.dtos

import android.os.Parcel
import android.os.Parcelable

/** This is an entity for the MAC address / wrist status data log.  */
class WristStatusDto : Parcelable {
    /**
     * macAddress corresponds to the MAC address of the device.
     *
     * timestamp is a timestamp associated with measurement.
     *
     * event is the wrist status event.
     */
    val macAddress: String
    val timestamp: Long
    val event: Int

    constructor(macAddress: String, unixTimestamp: Long, event: Int) {
        this.macAddress = macAddress
        this.timestamp = unixTimestamp
        this.event = event
    }

    /**
     * Converts this WristStatusDto to a parcelable object.
     *
     * @param parcel  A parcel to store the data.
     * @param flags   Additional flags specifying how the object should be written
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(macAddress)
        parcel.writeLong(timestamp)
        parcel.writeInt(event)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Converts a parcelable object to a WristStatusDto.
     *
     * @param parcel  A parcel to read the data from.
     */
    constructor(parcel: Parcel) {
        // Falls back to an empty address when the parcel yields a null string. The timestamp and
        // event must then be read in the order they were written.
        macAddress = parcel.readString() ?: ""
        timestamp = parcel.readLong()
        event = parcel.readInt()
    }

    companion object CREATOR : Parcelable.Creator<WristStatusDto> {
        override fun createFromParcel(parcel: Parcel): WristStatusDto {
            return WristStatusDto(parcel)
        }

        override fun newArray(size: Int): Array<WristStatusDto?> {
            return arrayOfNulls(size)
        }
    }
}
