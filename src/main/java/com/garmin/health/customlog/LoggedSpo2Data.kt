/*
 * Holds one SpO2 reading as a resettable record that can be parcelled. The reading has a device, a
 * time and an optional percentage. writeToParcel and the Parcel constructor share the order
 * address, time, reading, and a missing reading crosses the parcel as -1. Equality compares the
 * address, the time to the whole second and the reading.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.ParcelDateTimeIo
import com.google.gson.annotations.SerializedName
import model.ResettableRecord
import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * Represents SpO2 data written to a custom log.
 */
data class LoggedSpo2Data(
  /**
   * Device that generated the data item.
   */
  @SerializedName(value = "mac_address")
  var macAddress: String = "",
  /**
   * Time of the data item.
   */
  @SerializedName(value = "timestamp")
  var timestamp: LocalDateTime = LocalDateTime.MIN,
  /**
   * Percentage SpO2 value.
   */
  @SerializedName(value = "spo2Reading")
  var spo2Reading: Int? = null,
) : ResettableRecord(), Parcelable {

  /**
   * Constructor for parcelable.
   */
  constructor(parcel: Parcel) : this() {
    macAddress = parcel.readString() ?: ""
    timestamp = ParcelDateTimeIo.readLocalDateTime(parcel)
    // values outside 0..100 mean no reading
    spo2Reading = parcel.readInt().let { if (it in 0..100) it else null }
  }

  override fun clear() {
    macAddress = ""
    timestamp = LocalDateTime.MIN
    spo2Reading = null
  }

  override fun describeContents(): Int = 0

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LoggedSpo2Data) return false

    if (macAddress != other.macAddress) return false
    // Comparing epoch seconds at UTC drops any fraction of a second, so 10:00:00.2 and 10:00:00.7
    // count as the same time here.
    if (timestamp.toEpochSecond(ZoneOffset.UTC) != other.timestamp.toEpochSecond(ZoneOffset.UTC)) return false
    if (spo2Reading != other.spo2Reading) return false
    return true
  }

  override fun hashCode(): Int {
    var result = macAddress.hashCode()
    result = 31 * result + timestamp.toEpochSecond(ZoneOffset.UTC).hashCode()
    result = 31 * result + (spo2Reading?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "LoggedSpo2Data(macAddress='$macAddress', timestamp=$timestamp, spO2Reading=$spo2Reading)"
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(macAddress)
    ParcelDateTimeIo.writeLocalDateTime(parcel, timestamp)
    // Null goes out as -1, which falls outside 0..100 and so reads back as null. A reading of 85
    // round-trips as 85, while a set value of 150 would be written as 150 and come back null.
    parcel.writeInt(spo2Reading ?: -1)
  }

  public companion object CREATOR : Parcelable.Creator<LoggedSpo2Data> {
    override fun createFromParcel(parcel: Parcel): LoggedSpo2Data = LoggedSpo2Data(parcel)

    override fun newArray(size: Int): Array<LoggedSpo2Data?> = arrayOfNulls(size)
  }

}
