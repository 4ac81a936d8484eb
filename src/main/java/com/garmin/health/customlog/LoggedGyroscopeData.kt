/*
 * Holds one logged gyroscope reading for a device, with its timestamp and three axis values, and
 * moves it across an Android Parcel. The Parcel constructor reads macAddress, timestamp, x, y and
 * z in the same order writeToParcel writes them. Any new field must therefore be added at the same
 * position on both sides. clear() returns each field to its initializer default, letting the
 * record be reused.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.ParcelDateTimeIo
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import model.ResettableRecord
import com.google.gson.annotations.SerializedName

/** LoggedGyroscopeData represents a logged gyroscope event. */
public class LoggedGyroscopeData() : ResettableRecord(), Parcelable {

    /** MAC address of the device. */
    @SerializedName("mac_address")
    public var macAddress: String = ""
        internal set

    /** Timestamp of the gyroscope packet. */
    @SerializedName("timestamp")
    public var timestamp: LocalDateTime = LocalDateTime.MIN
        internal set

    /** Gyroscope X-axis value. */
    @SerializedName("xValue")
    public var xValue: Float = Float.MIN_VALUE
        internal set

    /** Gyroscope Y-axis value. */
    @SerializedName("yValue")
    public var yValue: Float = Float.MIN_VALUE
        internal set

    /** Gyroscope Z-axis value. */
    @SerializedName("zValue")
    public var zValue: Float = Float.MIN_VALUE
        internal set

    public constructor(parcel: Parcel) : this() {
        macAddress = parcel.readString() ?: ""
        timestamp = ParcelDateTimeIo.readLocalDateTime(parcel)
        xValue = parcel.readFloat()
        yValue = parcel.readFloat()
        zValue = parcel.readFloat()
    }

    override fun clear() {
        macAddress = ""
        timestamp = LocalDateTime.MIN
        xValue = Float.MIN_VALUE
        yValue = Float.MIN_VALUE
        zValue = Float.MIN_VALUE
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoggedGyroscopeData) return false

        return macAddress == other.macAddress &&
                timestamp.truncatedTo(ChronoUnit.MILLIS) == other.timestamp.truncatedTo(ChronoUnit.MILLIS) &&
                xValue == other.xValue &&
                yValue == other.yValue &&
                zValue == other.zValue
    }

    override fun hashCode(): Int {
        var result = macAddress.hashCode()
        result = 31 * result + timestamp.truncatedTo(ChronoUnit.MILLIS).hashCode()
        result = 31 * result + xValue.hashCode()
        result = 31 * result + yValue.hashCode()
        result = 31 * result + zValue.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoggedGyroscopeData(" +
                "macAddress='$macAddress', " +
                "timestamp=$timestamp, " +
                "xValue=$xValue, " +
                "yValue=$yValue, " +
                "zValue=$zValue" +
                ")"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(macAddress)
        ParcelDateTimeIo.writeLocalDateTime(dest, timestamp)
        dest.writeFloat(xValue)
        dest.writeFloat(yValue)
        dest.writeFloat(zValue)
    }

    /** Creates instances of [LoggedGyroscopeData] from a [Parcel]. */
    public companion object CREATOR : Parcelable.Creator<LoggedGyroscopeData> {
        override fun createFromParcel(parcel: Parcel): LoggedGyroscopeData {
            return LoggedGyroscopeData(parcel)
        }

        override fun newArray(size: Int): Array<LoggedGyroscopeData?> {
            return arrayOfNulls(size)
        }
    }
}
