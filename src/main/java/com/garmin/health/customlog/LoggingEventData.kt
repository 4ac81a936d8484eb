/*
 * Records one logging event from a device: its address, when it happened and its type. It
 * round-trips through a Parcel as address, then local date-time, then enum. clear() resets every
 * field to an empty default, with UNKNOWN_WRIST as the type.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.ParcelDateTimeIo
import model.ResettableRecord
import java.time.OffsetDateTime
import java.time.ZoneOffset
import com.garmin.health.ParcelUtils

class LoggingEventData(
    private var macAddress: String,
    private var dateTime: OffsetDateTime,
    private var eventType: LoggingEventType
) : ResettableRecord(), Parcelable {

  /**
   * Only the local date-time goes into the Parcel: the offset is dropped on write and UTC is
   * attached on read, so 10:00+02:00 comes back as 10:00Z.
   */
  constructor(parcel: Parcel) : this(
      parcel.readString() ?: "",
      ParcelDateTimeIo.readLocalDateTime(parcel).atOffset(ZoneOffset.UTC),
      ParcelUtils.readEnum(parcel, LoggingEventType::class.java)!!)

  override fun describeContents(): Int = 0

  override fun clear() {
    macAddress = ""
    dateTime = OffsetDateTime.MIN
    eventType = LoggingEventType.UNKNOWN_WRIST
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(macAddress)
    ParcelDateTimeIo.writeLocalDateTime(dest, dateTime.toLocalDateTime())
    ParcelUtils.writeEnum(dest, eventType)
  }

  companion object CREATOR : Parcelable.Creator<LoggingEventData> {
    override fun createFromParcel(parcel: Parcel): LoggingEventData {
      return LoggingEventData(parcel)
    }

    override fun newArray(size: Int): Array<LoggingEventData?> {
      return arrayOfNulls(size)
    }
  }
}
