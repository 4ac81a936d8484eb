/*
 * Holds one logged zero-crossing summary for a device: the time span it covers, a total energy, a
 * crossing count and an optional deadband. Int.MIN_VALUE and LocalDateTime.MIN serve as the unset
 * defaults, and clear() restores them. The Parcel constructor must read fields in the same order
 * that writeToParcel writes them. The deadband is sent as a presence flag followed by its value.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.ParcelDateTimeIo
import com.google.gson.annotations.SerializedName
import model.ResettableRecord
import java.time.LocalDateTime
import java.time.ZoneOffset

class LoggedZeroCrossingData() : ResettableRecord(), Parcelable {
  @SerializedName("mac_address")
  var macAddress: String = ""

  @SerializedName("startTimestamp")
  var startTimestamp: LocalDateTime = LocalDateTime.MIN

  @SerializedName("endTimestamp")
  var endTimestamp: LocalDateTime = LocalDateTime.MIN

  @SerializedName("totalEnergy")
  var totalEnergy: Int = Int.MIN_VALUE

  @SerializedName("zeroCrossingCount")
  var zeroCrossingCount: Int = Int.MIN_VALUE

  /**
   * Nullable: null means no deadband was sent, which is distinct from the Int.MIN_VALUE default
   * that clear() also sets.
   */
  @SerializedName("deadband")
  var deadband: Int? = Int.MIN_VALUE


  constructor(parcel: Parcel) : this() {
    macAddress = parcel.readString() ?: ""
    startTimestamp = ParcelDateTimeIo.readLocalDateTime(parcel)
    endTimestamp = ParcelDateTimeIo.readLocalDateTime(parcel)
    totalEnergy = parcel.readInt()
    zeroCrossingCount = parcel.readInt()
    // A flag above zero means a value follows. writeToParcel writes 1 and then the value, or just
    // 0 for null, so a null deadband round-trips as null.
    deadband =
        if (parcel.readInt() > 0) {
          parcel.readInt()
        } else {
          null
        }
  }

  override fun clear() {
    macAddress = ""
    startTimestamp = LocalDateTime.MIN
    endTimestamp = LocalDateTime.MIN
    totalEnergy = Int.MIN_VALUE
    zeroCrossingCount = Int.MIN_VALUE
    deadband = Int.MIN_VALUE
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LoggedZeroCrossingData) return false

    // Timestamps are compared as whole UTC epoch seconds, so two values that differ only below one
    // second, such as 10:00:00.2 and 10:00:00.7, count as equal.
    val offset = ZoneOffset.UTC

    if (macAddress != other.macAddress) return false
    if (startTimestamp.toEpochSecond(offset) != other.startTimestamp.toEpochSecond(offset)) {
      return false
    }
    if (endTimestamp.toEpochSecond(offset) != other.endTimestamp.toEpochSecond(offset)) {
      return false
    }
    if (totalEnergy != other.totalEnergy) return false
    if (zeroCrossingCount != other.zeroCrossingCount) return false
    if (deadband != other.deadband) return false
    return true
  }

  override fun hashCode(): Int {
    var result = macAddress.hashCode()
    result = 31 * result + startTimestamp.toEpochSecond(ZoneOffset.UTC).hashCode()
    result = 31 * result + endTimestamp.toEpochSecond(ZoneOffset.UTC).hashCode()
    result = 31 * result + totalEnergy
    result = 31 * result + zeroCrossingCount
    // A null deadband adds -1 to the hash.
    result = 31 * result + (deadband ?: -1)
    return result
  }

  override fun toString(): String {
    return "LoggedZeroCrossingData(" +
        "macAddress='$macAddress', " +
        "startTimestamp=$startTimestamp, " +
        "endTimestamp=$endTimestamp, " +
        "totalEnergy=$totalEnergy, " +
        "zeroCrossingCount=$zeroCrossingCount, " +
        "deadband=$deadband)"
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(macAddress)
    ParcelDateTimeIo.writeLocalDateTime(parcel, startTimestamp)
    ParcelDateTimeIo.writeLocalDateTime(parcel, endTimestamp)
    parcel.writeInt(totalEnergy)
    parcel.writeInt(zeroCrossingCount)
    // The flag int is written before the value so the reader can tell null apart from a number.
    deadband?.let {
      parcel.writeInt(1)
      parcel.writeInt(it)
    } ?: parcel.writeInt(0)
  }

  companion object CREATOR : Parcelable.Creator<LoggedZeroCrossingData> {
    override fun createFromParcel(parcel: Parcel): LoggedZeroCrossingData {
      return LoggedZeroCrossingData(parcel)
    }

    override fun newArray(size: Int): Array<LoggedZeroCrossingData?> {
      return arrayOfNulls(size)
    }
  }
}
