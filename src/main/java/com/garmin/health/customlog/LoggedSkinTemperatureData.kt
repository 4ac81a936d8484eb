/*
 * Holds one skin temperature reading as a resettable record that can also be parcelled. The
 * reading has a time, a temperature, a status and a device address. Parcel order is address, time,
 * temperature and then status as an int, and the protected Parcel constructor reads in that same
 * order, which differs from the property order. Equality and the hash cover time, temperature
 * and status.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.ParcelDateTimeIo
import com.google.gson.annotations.SerializedName
import model.ResettableRecord
import java.time.LocalDateTime

/**
 * Represents skin temperature data written to a custom log.
 */
data class LoggedSkinTemperatureData(
  /**
   * Time at which the temperature value was logged.
   */
  @SerializedName(value = "timestamp")
  var timestamp: LocalDateTime = LocalDateTime.MIN,

  /**
   * Skin temperature.
   */
  @SerializedName(value = "temperature")
  var temperature: Float = 0f,

  /**
   * State of the sensor reading.
   */
  @SerializedName(value = "status")
  var status: SkinTemperatureStatus = SkinTemperatureStatus.UNKNOWN,

  /**
   * Identifier of the device associated with the skin temperature reading.
   */
  @SerializedName(value = "mac_address")
  var macAddress: String = ""
) : ResettableRecord(), Parcelable {

  /**
   * Restores the same defaults the primary constructor uses, so reuse starts from a blank record.
   */
  override fun clear() {
    timestamp = LocalDateTime.MIN
    temperature = 0f
    status = SkinTemperatureStatus.UNKNOWN
    macAddress = ""
  }

  override fun describeContents(): Int = 0

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LoggedSkinTemperatureData) return false
    // Timestamps are compared with full LocalDateTime equality, down to the nanosecond, and the
    // device address is not compared.
    return timestamp == other.timestamp &&
        temperature == other.temperature &&
        status == other.status
  }

  override fun hashCode(): Int {
    return ((timestamp.hashCode() * 31 +
        temperature.hashCode()) * 31 + status.hashCode())
  }

  override fun toString(): String {
    return "LoggedSkinTemperatureData(timestamp=$timestamp, temperature=$temperature, " +
        "status=$status)"
  }

  protected constructor(parcel: Parcel) : this() {
    macAddress = parcel.readString() ?: ""
    timestamp = ParcelDateTimeIo.readLocalDateTime(parcel)
    temperature = parcel.readFloat()
    // The status travels as its statusValue int, and fromStatusValue maps the int read here back
    // to an enum constant.
    status = SkinTemperatureStatus.fromStatusValue(parcel.readInt())
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(macAddress)
    ParcelDateTimeIo.writeLocalDateTime(parcel, timestamp)
    parcel.writeFloat(temperature)
    parcel.writeInt(status.statusValue)
  }

  public companion object CREATOR : Parcelable.Creator<LoggedSkinTemperatureData> {
    override fun newArray(size: Int): Array<LoggedSkinTemperatureData?> = arrayOfNulls(size)

    override fun createFromParcel(parcel: Parcel): LoggedSkinTemperatureData =
      LoggedSkinTemperatureData(parcel)
  }
}
