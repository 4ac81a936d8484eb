/*
 * Holds one logged actigraphy sample for a device and moves it across an Android Parcel. The
 * sample has a start and end time, an instance, a total energy, a zero crossing count and a time
 * above threshold. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, so the two must change together. The CREATOR companion routes createFromParcel to
 * that constructor. Setters are internal, so code outside the module can only read values, and
 * clear() puts every field back to the initializer defaults so a record can be reused.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.ParcelDateTimeIo
import java.time.LocalDateTime
import model.ResettableRecord
import com.google.gson.annotations.SerializedName

public class LoggedActigraphyData() : ResettableRecord(), Parcelable {

    @SerializedName("macAddress")
    public var macAddress: String = ""
        internal set

    @SerializedName("startTimestamp")
    public var startTimestamp: LocalDateTime = LocalDateTime.MIN
        internal set

    @SerializedName("endTimestamp")
    public var endTimestamp: LocalDateTime = LocalDateTime.MIN
        internal set

    /**
     * The default instance comes from fromValue(1), and clear() makes the same call, so a fresh
     * record and a cleared record compare equal.
     */
    @SerializedName("instance")
    public var instance: ActigraphyInstance = ActigraphyInstance.fromValue(1)
        internal set

    @SerializedName("totalEnergy")
    public var totalEnergy: Long = Long.MIN_VALUE
        internal set

    @SerializedName("zeroCrossingCount")
    public var zeroCrossingCount: Int = Int.MIN_VALUE
        internal set

    /**
     * Float.MIN_VALUE is the smallest positive Float, about 1.4e-45. Unlike the Long and Int
     * minimums above, it is not a negative number.
     */
    @SerializedName("timeAboveThreshold")
    public var timeAboveThreshold: Float = Float.MIN_VALUE
        internal set

    public constructor(parcel: Parcel) : this() {
        macAddress = parcel.readString() ?: ""
        startTimestamp = ParcelDateTimeIo.readLocalDateTime(parcel)
        endTimestamp = ParcelDateTimeIo.readLocalDateTime(parcel)
        // The instance travels as the Int held in its instance property and is rebuilt through
        // fromValue, so that mapping has to round-trip.
        instance = ActigraphyInstance.fromValue(parcel.readInt())
        totalEnergy = parcel.readLong()
        zeroCrossingCount = parcel.readInt()
        timeAboveThreshold = parcel.readFloat()
    }

    override fun clear() {
        macAddress = ""
        startTimestamp = LocalDateTime.MIN
        endTimestamp = LocalDateTime.MIN
        instance = ActigraphyInstance.fromValue(1)
        totalEnergy = Long.MIN_VALUE
        zeroCrossingCount = Int.MIN_VALUE
        timeAboveThreshold = Float.MIN_VALUE
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "LoggedActigraphyData(" +
                "macAddress='$macAddress', " +
                "startTimestamp=$startTimestamp, " +
                "endTimestamp=$endTimestamp, " +
                "instance=$instance, " +
                "totalEnergy=$totalEnergy, " +
                "zeroCrossingCount=$zeroCrossingCount, " +
                "timeAboveThreshold=$timeAboveThreshold" +
                ")"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(macAddress)
        ParcelDateTimeIo.writeLocalDateTime(dest, startTimestamp)
        ParcelDateTimeIo.writeLocalDateTime(dest, endTimestamp)
        dest.writeInt(instance.instance)
        dest.writeLong(totalEnergy)
        dest.writeInt(zeroCrossingCount)
        dest.writeFloat(timeAboveThreshold)
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LoggedActigraphyData

        if (macAddress != other.macAddress) return false
        if (startTimestamp != other.startTimestamp) return false
        if (endTimestamp != other.endTimestamp) return false
        if (instance != other.instance) return false
        if (totalEnergy != other.totalEnergy) return false
        if (zeroCrossingCount != other.zeroCrossingCount) return false
        // The Float is compared by IEEE rules, so a NaN timeAboveThreshold makes a record unequal
        // to a copy of itself; only the identity check above still returns true.
        if (timeAboveThreshold != other.timeAboveThreshold) return false

        return true
    }

    public override fun hashCode(): Int {
        var result = macAddress.hashCode()
        result = 31 * result + startTimestamp.hashCode()
        result = 31 * result + endTimestamp.hashCode()
        result = 31 * result + instance.hashCode()
        // Long.hashCode folds the high half into the low half, so the default Long.MIN_VALUE
        // hashes to Int.MIN_VALUE (-2147483648). The 31 * result steps may overflow, and they
        // simply wrap.
        result = 31 * result + totalEnergy.hashCode()
        result = 31 * result + zeroCrossingCount.hashCode()
        result = 31 * result + timeAboveThreshold.hashCode()
        return result
    }

    /** Creates instances of [LoggedActigraphyData] from a [Parcel]. */
    public companion object CREATOR : Parcelable.Creator<LoggedActigraphyData> {
        override fun createFromParcel(parcel: Parcel): LoggedActigraphyData {
            return LoggedActigraphyData(parcel)
        }

        override fun newArray(size: Int): Array<LoggedActigraphyData?> {
            return arrayOfNulls(size)
        }
    }

}
