/*
 * Holds one logged heart rate reading for a device and carries it through an Android Parcel. The
 * reading has a timestamp, an optional beats per minute value and a searching or locked status.
 * The Parcel constructor reads fields in the order writeToParcel writes them. It maps a negative
 * bpm to null and passes the status Int back through toStatus. clear() restores the initializer
 * defaults so the record can be reused.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.ParcelDateTimeIo
import java.time.LocalDateTime
import java.time.ZoneOffset
import model.ResettableRecord
import com.google.gson.annotations.SerializedName

/** LoggedHeartRateData represents a logged heart rate event. */
public class LoggedHeartRateData() : ResettableRecord(), Parcelable {

    /** MAC address of the device. */
    @SerializedName("mac_address")
    public var macAddress: String = ""
        internal set

    /** Timestamp of the heart rate packet. */
    @SerializedName("timestamp")
    public var timestamp: LocalDateTime = LocalDateTime.MIN
        internal set

    /** Heart rate value in beats per minute. */
    @SerializedName("beatsPerMinute")
    public var beatsPerMinute: Int? = null
        internal set

    /** HeartRate status. */
    @SerializedName("status")
    public var status: Status = Status.SEARCHING
        internal set

    /**
     * writeToParcel sends the ordinal, so SEARCHING must stay first (0) and LOCKED second (1) for
     * toStatus to read them back correctly.
     */
    enum class Status {
        @SerializedName("searching")
        SEARCHING,
        @SerializedName("locked")
        LOCKED
    }

    constructor(parcel: Parcel) : this() {
        macAddress = parcel.readString() ?: ""
        timestamp = ParcelDateTimeIo.readLocalDateTime(parcel)

        val bpmValue = parcel.readInt()
        // Any negative Int, including the -1 written for a null bpm, becomes null, so a missing
        // bpm round-trips as null.
        this.beatsPerMinute = if (bpmValue < 0) null else bpmValue

        this.status = toStatus(parcel.readInt())
    }

    private fun toStatus(statusValue: Int): Status {
        // Only 0 maps to SEARCHING; every other value, for example 1 or 7, maps to LOCKED.
        return when (statusValue) {
            0 -> Status.SEARCHING
            else -> Status.LOCKED
        }
    }

    override fun clear() {
        macAddress = ""
        timestamp = LocalDateTime.MIN
        beatsPerMinute = null
        status = Status.SEARCHING
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoggedHeartRateData) return false
        return macAddress == other.macAddress &&
                timestamp.toEpochSecond(ZoneOffset.UTC) == other.timestamp.toEpochSecond(ZoneOffset.UTC) &&
                beatsPerMinute == other.beatsPerMinute &&
                status == other.status
    }

    override fun hashCode(): Int {
        var result = macAddress.hashCode()
        result = 31 * result + timestamp.toEpochSecond(ZoneOffset.UTC).hashCode()
        result = 31 * result + (beatsPerMinute?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoggedHeartRateData(" +
                "macAddress='$macAddress', " +
                "timestamp=$timestamp, " +
                "beatsPerMinute=$beatsPerMinute, " +
                "status=$status" +
                ")"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(macAddress)
        ParcelDateTimeIo.writeLocalDateTime(dest, timestamp)
        dest.writeInt(beatsPerMinute ?: -1)
        dest.writeInt(status.ordinal)
    }

    /** Creates instances of [LoggedHeartRateData] from a [Parcel]. */
    public companion object CREATOR : Parcelable.Creator<LoggedHeartRateData> {
        override fun createFromParcel(parcel: Parcel): LoggedHeartRateData {
            return LoggedHeartRateData(parcel)
        }

        override fun newArray(size: Int): Array<LoggedHeartRateData?> {
            return arrayOfNulls(size)
        }
    }
}
