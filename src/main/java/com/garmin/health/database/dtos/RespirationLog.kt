/*
 * Carries a single respiration reading, made of a device MAC address, a timestamp and a float
 * value, so Android can pass it between components as a Parcel. writeToParcel emits the string,
 * long and float in that order. The CREATOR companion rebuilds an instance through the protected
 * Parcel constructor, which must read the fields back in exactly that order.
 */
package com.garmin.health.database.dtos

import android.os.Parcel
import android.os.Parcelable

/** This is an entity for the Respiration data log.  */
@Deprecated("")
class RespirationLog : Parcelable {
    /**
     * macAddress corresponds to the MAC address of the device.
     *
     * timestamp is a timestamp associated with measurement.
     *
     * respiration is the respiration value.
     */
    val macAddress: String
    val timestamp: Long
    val respiration: Float

    constructor(macAddress: String, timestamp: Long, respirationValue: Float) {
        this.macAddress = macAddress
        this.timestamp = timestamp
        this.respiration = respirationValue
    }

    /**
     * Converts this RespirationLog to a parcelable object.
     *
     * @param dest  A parcel to store the data.
     * @param flags   Additional flags specifying how the object should be written
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(macAddress)
        dest.writeLong(timestamp)
        dest.writeFloat(respiration)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Converts a parcelable object to a RespirationLog.
     *
     * @param in  A parcel to read the data from.
     */
    protected constructor(`in`: Parcel) {
        // The non-null assertion throws if the parcel yields a null string instead of substituting
        // a default address.
        macAddress = `in`.readString()!!
        timestamp = `in`.readLong()
        respiration = `in`.readFloat()
    }

    companion object CREATOR : Parcelable.Creator<RespirationLog> {
        override fun createFromParcel(`in`: Parcel): RespirationLog {
            return RespirationLog(`in`)
        }

        override fun newArray(size: Int): Array<RespirationLog?> {
            return arrayOfNulls(size)
        }
    }
}
