/*
 * Holds one enhanced beat-to-beat interval record for a device: a timestamp, a time value, a
 * status, and an optional interval and gap duration. The Parcel constructor and writeToParcel
 * share the field order macAddress, timestamp, time, status, bbi, gapDuration. The two optional
 * Ints are encoded as -1 when absent. clear() resets every field to its initializer default so the
 * record can be reused.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.ParcelDateTimeIo
import java.time.LocalDateTime
import model.ResettableRecord
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/** LoggedEnhancedBBIData represents a logged beat-to-beat interval event. */
public class LoggedEnhancedBBIData() : ResettableRecord(), Parcelable {

    /** MAC address of the device. */
    @SerializedName("mac_address")
    public var macAddress: String = ""
        internal set

    /** Timestamp of the BBI packet. */
    @Expose
    @SerializedName("timestamp")
    public var timestamp: LocalDateTime = LocalDateTime.MIN
        internal set

    /** Time value of the BBI packet. */
    @Expose
    @SerializedName("time")
    public var time: Int = Int.MIN_VALUE
        internal set

    /** Status of the BBI packet. */
    @Expose
    @SerializedName("status")
    public var status: EnhancedBbiStatus? = EnhancedBbiStatus.fromValue(null)
        internal set

    /** Gap duration, or null if not set. */
    public var gapDuration: Int? = null
        internal set

    /** Beat-to-beat interval, or null if not set. */
    public var bbi: Int? = null
        internal set

    protected constructor(parcel: Parcel) : this() {
        macAddress = parcel.readString() ?: ""
        timestamp = ParcelDateTimeIo.readLocalDateTime(parcel)
        time = parcel.readInt()
        status = EnhancedBbiStatus.fromValue(parcel.readInt())
        // bbi is read before gapDuration because writeToParcel writes them in that order; swapping
        // either side would put each value into the other field.
        val bbiValue = parcel.readInt()
        val gapDurationValue = parcel.readInt()

        // -1 marks an absent value in the parcel
        bbi = if (bbiValue == -1) null else bbiValue
        // As with bbi, a genuine gapDuration of -1 is written as -1 and read back as null.
        gapDuration = if (gapDurationValue == -1) null else gapDurationValue
    }

    override fun clear() {
        macAddress = ""
        timestamp = LocalDateTime.MIN
        time = Int.MIN_VALUE
        status = EnhancedBbiStatus.fromValue(null)
        gapDuration = null
        bbi = null
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoggedEnhancedBBIData) return false

        // macAddress is left out, so records from different devices with the same timestamp, time,
        // bbi, gapDuration and status compare equal.
        return timestamp == other.timestamp &&
                time == other.time &&
                bbi == other.bbi &&
                gapDuration == other.gapDuration &&
                status == other.status
    }

    override fun hashCode(): Int {
        // Only timestamp, time and status feed the hash, and equals compares all three, so equal
        // records always hash alike. Records that differ only in bbi or gapDuration share a hash.
        var result = timestamp.hashCode()
        result = 31 * result + time
        result = 31 * result + (status?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LoggedEnhancedBBIData(" +
                "timestamp=$timestamp, " +
                "bbi=$bbi, " +
                "gapDuration=$gapDuration, " +
                "status=$status" +
                ")"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(macAddress)
        ParcelDateTimeIo.writeLocalDateTime(dest, timestamp)
        dest.writeInt(time)
        // status must be non-null here, since !! throws NullPointerException before the remaining
        // fields are written.
        dest.writeInt(EnhancedBbiStatus.toValue(status!!))
        dest.writeInt(bbi ?: -1)
        dest.writeInt(gapDuration ?: -1)
    }

    /** Creates instances of [LoggedEnhancedBBIData] from a [Parcel]. */
    public companion object CREATOR : Parcelable.Creator<LoggedEnhancedBBIData> {
        override fun createFromParcel(parcel: Parcel): LoggedEnhancedBBIData {
            return LoggedEnhancedBBIData(parcel)
        }

        override fun newArray(size: Int): Array<LoggedEnhancedBBIData?> {
            return arrayOfNulls(size)
        }
    }
}
