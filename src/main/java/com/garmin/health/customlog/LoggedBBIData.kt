/*
 * Holds one logged beat-to-beat interval reading for a device, with its timestamp and interval,
 * and carries it through an Android Parcel. The Parcel constructor and writeToParcel share the
 * fixed field order macAddress, timestamp, bbi. clear() restores the initializer defaults so the
 * record can be reused.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.ParcelDateTimeIo
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import java.util.Objects
import model.ResettableRecord
import com.google.gson.annotations.SerializedName

/** LoggedBBIData represents a logged beat-to-beat interval event. */
public open class LoggedBBIData() : ResettableRecord(), Parcelable {

    /** MAC address of the device. */
    @SerializedName("mac_address")
    public var macAddress: String = ""
        internal set

    /** Timestamp of the BBI packet. */
    @SerializedName("timestamp")
    public var timestamp: LocalDateTime = LocalDateTime.MIN
        internal set

    /** Beat-to-beat interval. */
    @SerializedName("bbi")
    public var bbi: Int = 0
        internal set

    public constructor(parcel: Parcel) : this() {
        macAddress = parcel.readString() ?: ""
        timestamp = ParcelDateTimeIo.readLocalDateTime(parcel)
        bbi = parcel.readInt()
    }

    public override fun clear() {
        macAddress = ""
        timestamp = LocalDateTime.MIN
        bbi = 0
    }

    public override fun describeContents(): Int {
        return 0
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Using is rather than a class check lets an instance of a subclass of this open class
        // compare equal to a base instance with the same fields.
        if (other !is LoggedBBIData) return false
        return macAddress == other.macAddress &&
                timestamp.truncatedTo(ChronoUnit.MILLIS) ==
                other.timestamp.truncatedTo(ChronoUnit.MILLIS) &&
                bbi == other.bbi
    }

    public override fun hashCode(): Int {
        // Objects.hash starts from 1 and folds in the three field hashes with a multiplier of 31.
        return Objects.hash(macAddress, timestamp.truncatedTo(ChronoUnit.MILLIS), bbi)
    }

    public override fun toString(): String {
        return "LoggedBBIData{" +
                "macAddress='" + macAddress + '\'' +
                ", dateTime=" + timestamp +
                ", beatBeatInterval=" + bbi +
                '}'
    }

    public override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(macAddress)
        ParcelDateTimeIo.writeLocalDateTime(dest, timestamp)
        dest.writeInt(bbi)
    }

    /** Creates instances of [LoggedBBIData] from a [Parcel]. */
    public companion object CREATOR : Parcelable.Creator<LoggedBBIData> {
        override fun createFromParcel(parcel: Parcel): LoggedBBIData {
            return LoggedBBIData(parcel)
        }

        override fun newArray(size: Int): Array<LoggedBBIData?> {
            return arrayOfNulls(size)
        }
    }
}
