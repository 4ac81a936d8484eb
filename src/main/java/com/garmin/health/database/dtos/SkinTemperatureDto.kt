/*
 * Represents one skin-temperature reading with its device MAC address, timestamp, temperature
 * value and status code, and serializes those four fields to an Android Parcel. Android rebuilds
 * it through the CREATOR companion, which calls the private Parcel constructor. That constructor
 * reads the string, long, float and int in the same order writeToParcel wrote them.
 */
package com.garmin.health.database.dtos

import android.os.Parcel
import android.os.Parcelable

/** This is an entity for the Skin Temperature data log.  */
class SkinTemperatureDto : Parcelable {
    /**
     * macAddress corresponds to the MAC address of the device.
     *
     * timestamp is a timestamp associated with measurement.
     *
     * temperature is the skin temperature value.
     */
    val macAddress: String
    val timestamp: Long
    val temperature: Float
    val status: Int

    constructor(macAddress: String, unixTimestamp: Long, temperature: Float, status: Int) {
        // The unixTimestamp argument is stored unchanged as the timestamp property.
        this.timestamp = unixTimestamp
        this.macAddress = macAddress
        this.temperature = temperature
        this.status = status
    }

    /**
     * Converts this SkinTemperatureDto to a parcelable object.
     *
     * @param dest  A parcel to store the data.
     * @param flags   Additional flags specifying how the object should be written
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(macAddress)
        dest.writeLong(timestamp)
        dest.writeFloat(temperature)
        dest.writeInt(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Converts a parcelable object to a SkinTemperatureDto.
     *
     * @param in  A parcel to read the data from.
     */
    private constructor(`in`: Parcel) {
        // A null string in the parcel becomes an empty address instead of failing the read.
        macAddress = `in`.readString() ?: ""
        timestamp = `in`.readLong()
        temperature = `in`.readFloat()
        status = `in`.readInt()
    }

    companion object CREATOR : Parcelable.Creator<SkinTemperatureDto> {
        override fun createFromParcel(parcel: Parcel): SkinTemperatureDto {
            return SkinTemperatureDto(parcel)
        }

        override fun newArray(size: Int): Array<SkinTemperatureDto?> {
            return arrayOfNulls(size)
        }
    }
}
