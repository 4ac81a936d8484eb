/*
 * Holds one logged wrist-status reading for a device address: when it was taken and which status
 * was seen. Values are set once through a constructor, either directly or by reading a Parcel in
 * the same order that writeToParcel writes them. clear() puts every field back to its empty
 * default so the record can be reused. equals and hashCode compare all three fields.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.ParcelDateTimeIo
import com.google.gson.annotations.SerializedName
import model.ResettableRecord
import java.time.LocalDateTime

class LoggedWristStatusData() : ResettableRecord(), Parcelable {
  @SerializedName("mac_address")
  var macAddress: String = ""
    private set

  @SerializedName("timestamp")
  var timestamp: LocalDateTime = LocalDateTime.MIN
    private set

  @SerializedName("status")
  var wristStatus: WristStatus = WristStatus.UNKNOWN
    private set

  /**
   * Reads the fields in writeToParcel's order: address, then status event number, then timestamp.
   * A missing string becomes empty, and a number that fromEventNumber does not recognize falls
   * back to UNKNOWN.
   */
  constructor(parcel: Parcel) : this() {
    macAddress = parcel.readString() ?: ""
    wristStatus = WristStatus.fromEventNumber(parcel.readInt()) ?: WristStatus.UNKNOWN
    timestamp = ParcelDateTimeIo.readLocalDateTime(parcel)
  }

  constructor(macAddress: String, timestamp: LocalDateTime, wristStatus: WristStatus)
      : this() {
    this.macAddress = macAddress
    this.wristStatus = wristStatus
    this.timestamp = timestamp
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LoggedWristStatusData) return false

    if (macAddress != other.macAddress) return false
    if (timestamp != other.timestamp) return false
    if (wristStatus != other.wristStatus) return false

    return true
  }

  override fun hashCode(): Int {
    var result = macAddress.hashCode()
    // Combines the same three fields that equals compares, each step multiplying by 31, so equal
    // records hash alike.
    result = 31 * result + timestamp.hashCode()
    result = 31 * result + wristStatus.hashCode()
    return result
  }

  override fun clear() {
    macAddress = ""
    timestamp = LocalDateTime.MIN
    wristStatus = WristStatus.UNKNOWN
  }

  override fun toString(): String {
    return "{\"mac_address\": \"${macAddress}\", " +
        "\"timestamp\": ${timestamp}, " +
        "\"status\": ${wristStatus}}"
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(macAddress)
    parcel.writeInt(wristStatus.eventNumber)
    ParcelDateTimeIo.writeLocalDateTime(parcel, timestamp)
  }

  companion object CREATOR : Parcelable.Creator<LoggedWristStatusData> {
    override fun createFromParcel(parcel: Parcel): LoggedWristStatusData {
      return LoggedWristStatusData(parcel)
    }

    override fun newArray(size: Int): Array<LoggedWristStatusData?> {
      return arrayOfNulls(size)
    }
  }
}
