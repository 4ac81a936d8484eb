/*
 * Describes whether one logging type is enabled and at what optional interval, built either from a
 * LegacyLoggingStatus or from a Parcel. The Parcel layout is the type enum, an enabled byte, a
 * byte flag for whether an interval is present and, only when it is set, the interval int.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.LoggingTypeMapper
import com.garmin.health.ParcelUtils
import com.google.gson.annotations.SerializedName

class LoggingConfiguration : Parcelable {
  @SerializedName("type") val type: LoggingType
  @SerializedName("enabled") val enabled: Boolean
  @SerializedName("interval") val interval: Int?

  constructor(legacyStatus: LegacyLoggingStatus) {
    type = LoggingTypeMapper.toLoggingType(legacyStatus.source)
    // Only LOGGING_ON counts as enabled; every other state, error states included, yields false.
    enabled = legacyStatus.state == LegacyLoggingStatus.State.LOGGING_ON
    interval = legacyStatus.interval
  }

  constructor(parcel: Parcel) {
    // The !! throws if readEnum returns null.
    type = ParcelUtils.readEnum(parcel, LoggingType::class.java)!!
    enabled = parcel.readByte() != 0.toByte()
    interval = if (parcel.readByte() == 0.toByte()) null else parcel.readInt()
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    ParcelUtils.writeEnum(parcel, type)
    parcel.writeByte(if (enabled) 1 else 0)
    if (interval == null) {
      parcel.writeByte(0)
    } else {
      parcel.writeByte(1)
    }
    interval?.let { parcel.writeInt(it) }
  }

  companion object CREATOR : Parcelable.Creator<LoggingConfiguration> {
    override fun createFromParcel(parcel: Parcel): LoggingConfiguration {
      return LoggingConfiguration(parcel)
    }

    override fun newArray(size: Int): Array<LoggingConfiguration?> {
      return arrayOfNulls(size)
    }
  }
}
