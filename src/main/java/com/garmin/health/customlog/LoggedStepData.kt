/*
 * Holds step counts for one aggregation period as a resettable record that can be parcelled. The
 * record has a device, start and end times, a count for the period and a total. Unlike the
 * optional readings in the other logged records, both counts are plain Ints with Int.MIN_VALUE as
 * the default and cleared value, and they cross the parcel unchanged with no marker conversion.
 * Parcel order is address, start, end, step count, total, and reading must follow it exactly.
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
 * Represents step data written into the custom log.
 */
data class LoggedStepData(
  /**
   * Device that generated the data item.
   */
  @SerializedName(value = "mac_address")
  var macAddress: String = "",
  /**
   * Start time of the step aggregation period.
   */
  @SerializedName(value = "startTimestamp")
  var startTimestamp: LocalDateTime = LocalDateTime.MIN,
  /**
   * End time of the step aggregation period.
   */
  @SerializedName(value = "endTimestamp")
  var endTimestamp: LocalDateTime = LocalDateTime.MIN,
  /**
   * Step count in the aggregation period.
   */
  @SerializedName(value = "stepCount")
  var stepCount: Int = Int.MIN_VALUE,
  /**
   * Total steps.
   */
  @SerializedName(value = "totalSteps")
  var totalSteps: Int = Int.MIN_VALUE
) : ResettableRecord(), Parcelable {

  /**
   * Constructor for parcelable.
   */
  constructor(parcel: Parcel) : this() {
    macAddress = parcel.readString() ?: ""
    startTimestamp = ParcelDateTimeIo.readLocalDateTime(parcel)
    endTimestamp = ParcelDateTimeIo.readLocalDateTime(parcel)
    // Ints are read raw, so an Int.MIN_VALUE written for an unset count arrives as Int.MIN_VALUE.
    stepCount = parcel.readInt()
    totalSteps = parcel.readInt()
  }

  /**
   * Resets to the primary-constructor defaults, so a cleared instance compares equal to
   * LoggedStepData().
   */
  override fun clear() {
    macAddress = ""
    startTimestamp = LocalDateTime.MIN
    endTimestamp = LocalDateTime.MIN
    stepCount = Int.MIN_VALUE
    totalSteps = Int.MIN_VALUE
  }

  override fun describeContents(): Int = 0

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LoggedStepData) return false

    if (macAddress != other.macAddress) return false
    // Both period bounds are compared as whole epoch seconds at UTC, ignoring fractions of a
    // second, and all five fields take part.
    if (startTimestamp.toEpochSecond(ZoneOffset.UTC) != other.startTimestamp.toEpochSecond(ZoneOffset.UTC)) return false
    if (endTimestamp.toEpochSecond(ZoneOffset.UTC) != other.endTimestamp.toEpochSecond(ZoneOffset.UTC)) return false
    if (stepCount != other.stepCount) return false
    if (totalSteps != other.totalSteps) return false
    return true
  }

  override fun hashCode(): Int {
    var result = macAddress.hashCode()
    result = 31 * result + startTimestamp.toEpochSecond(ZoneOffset.UTC).hashCode()
    result = 31 * result + endTimestamp.toEpochSecond(ZoneOffset.UTC).hashCode()
    // The Int counts enter the hash directly, and with the 31 multiplier the running value may
    // overflow and wrap, which is ordinary for hash codes.
    result = 31 * result + stepCount
    result = 31 * result + totalSteps
    return result
  }

  override fun toString(): String {
    return "LoggedStepData(macAddress='$macAddress', startTimestamp=$startTimestamp, " +
        "endTimestamp=$endTimestamp, stepCount=$stepCount, totalSteps=$totalSteps)"
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(macAddress)
    ParcelDateTimeIo.writeLocalDateTime(parcel, startTimestamp)
    ParcelDateTimeIo.writeLocalDateTime(parcel, endTimestamp)
    parcel.writeInt(stepCount)
    parcel.writeInt(totalSteps)
  }

  public companion object CREATOR : Parcelable.Creator<LoggedStepData> {

    override fun createFromParcel(parcel: Parcel): LoggedStepData = LoggedStepData(parcel)

    override fun newArray(size: Int): Array<LoggedStepData?> = arrayOfNulls(size)
  }
}
