/*
 * A mutable accelerometer sample holding a device MAC address, a local timestamp and three axis
 * readings. clear and the no-argument constructor set the same defaults: an empty address,
 * LocalDateTime.MIN, and Float.MIN_VALUE for each axis. Float.MIN_VALUE is the smallest positive
 * float, so a default axis value is just above zero, not negative. The fields go into a parcel in
 * the order address, timestamp, x, y, z.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garmin.health.ParcelDateTimeIo
import model.ResettableRecord
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kotlin.math.roundToInt

/**
 * Record which contains a timestamp, and a reading from the accelerometer.
 * @property [macAddress] macAddress is the MAC address of the device from which this data was recorded.
 * @property [timestamp] when was this record collected?
 * @property [xValue] the acceleration of the X axis.
 * @property [yValue] the acceleration of the Y axis.
 * @property [zValue] the acceleration of the Z axis.
 */
class LoggedAccelerometerData : ResettableRecord, Parcelable {
    @SerializedName("mac_address") var macAddress: String
    @SerializedName("timestamp") var timestamp: LocalDateTime
    @SerializedName("xValue") var xValue: Float
    @SerializedName("yValue") var yValue: Float
    @SerializedName("zValue") var zValue: Float

    /**
     * Resets the record in place so it can be refilled with the same defaults that the no-argument
     * constructor sets.
     */
    override fun clear() {
        macAddress = ""
        timestamp = LocalDateTime.MIN
        xValue = Float.MIN_VALUE
        yValue = Float.MIN_VALUE
        zValue = Float.MIN_VALUE
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoggedAccelerometerData) return false

        if (macAddress != other.macAddress) return false
        // Timestamps are compared truncated to whole milliseconds, so two times that
        // differ only below one millisecond count as equal.
        if (timestamp.truncatedTo(ChronoUnit.MILLIS) != other.timestamp.truncatedTo(ChronoUnit.MILLIS)) return false
        if (xValue != other.xValue) return false
        if (yValue != other.yValue) return false
        if (zValue != other.zValue) return false

        return true
    }

    /**
     * Each axis value is rounded to the nearest whole number before it is mixed into the hash, so
     * 0.6 and 1.4 both add 1.
     */
    override fun hashCode(): Int {
        var result = macAddress.hashCode()
        result = 31 * result + timestamp.truncatedTo(ChronoUnit.MILLIS).hashCode()
        result = 31 * result + xValue.roundToInt()
        result = 31 * result + yValue.roundToInt()
        result = 31 * result + zValue.roundToInt()
        return result
    }

    override fun toString(): String {
        return "LoggedAccelerometerData(" +
                "macAddress='$macAddress', " +
                "timestamp=$timestamp, " +
                "xValue=$xValue, " +
                "yValue=$yValue, " +
                "zValue=$zValue)"
    }
    /**
     * Instantiate an [LoggedAccelerometerData] from a parcel.
     * @param parcel the parcel to use.
     */
    constructor(parcel: Parcel) {
        // A null address in the parcel becomes an empty string.
        macAddress = parcel.readString() ?: ""
        // ParcelDateTimeIo.readLocalDateTime must read back exactly what writeLocalDateTime wrote
        // in writeToParcel.
        timestamp = ParcelDateTimeIo.readLocalDateTime(parcel)
        xValue = parcel.readFloat()
        yValue = parcel.readFloat()
        zValue = parcel.readFloat()
    }

    /**
     * Instantiate an [LoggedAccelerometerData] with default values.
     */
    constructor() {
        macAddress = ""
        timestamp = LocalDateTime.MIN
        xValue = Float.MIN_VALUE
        yValue = Float.MIN_VALUE
        zValue = Float.MIN_VALUE
    }

    /**
     * These writes must stay in the same order as the reads in the parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(macAddress)
        ParcelDateTimeIo.writeLocalDateTime(dest, timestamp)
        dest.writeFloat(xValue)
        dest.writeFloat(yValue)
        dest.writeFloat(zValue)
    }

    companion object CREATOR : Parcelable.Creator<LoggedAccelerometerData> {
        override fun createFromParcel(parcel: Parcel): LoggedAccelerometerData {
            return LoggedAccelerometerData(parcel)
        }

        override fun newArray(size: Int): Array<LoggedAccelerometerData?> {
            return arrayOfNulls(size)
        }
    }
}
