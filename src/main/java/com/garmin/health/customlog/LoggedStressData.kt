/*
 * Holds one stress reading as a resettable record that can be parcelled. The reading has a device,
 * a time, an optional score and a status. writeToParcel and the Parcel constructor share the order
 * address, time, score, status, with a missing score carried as -1 and the status passed through
 * ParcelDateTimeIo's enum helpers. Equality and the hash use only address, time and score.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.ParcelDateTimeIo
import com.google.gson.annotations.SerializedName
import model.ResettableRecord
import java.time.LocalDateTime
import java.time.ZoneOffset
import com.garmin.health.ParcelUtils

/**
 * Represents stress data written into the custom log.
 */
data class LoggedStressData(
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
   * Stress score.
   */
  @SerializedName(value = "stressScore")
  var stressScore: Int? = null,
  /**
   * Stress status value.
   */
  @SerializedName(value = "status")
  var status: StressStatus = StressStatus.UNIDENTIFIED
) : ResettableRecord(), Parcelable {

  /**
   * Constructor for parcelable.
   */
  constructor(parcel: Parcel) : this() {
    macAddress = parcel.readString() ?: ""
    timestamp = ParcelDateTimeIo.readLocalDateTime(parcel)
    // negative values mean no score
    stressScore = parcel.readInt().let { if (it >= 0) it else null }
    // Status is read last to match writeEnum being the last write, so adding a field means
    // changing both methods together.
    status = ParcelUtils.readEnum(parcel, StressStatus::class.java)
  }

  /**
   * Matches the primary constructor's defaults, so clear() followed by reuse gives a record equal
   * to LoggedStressData().
   */
  override fun clear() {
    macAddress = ""
    timestamp = LocalDateTime.MIN
    stressScore = null
    status = StressStatus.UNIDENTIFIED
  }

  override fun describeContents(): Int = 0

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LoggedStressData) return false

    if (macAddress != other.macAddress) return false
    // Whole epoch seconds at UTC are compared, so sub-second differences are ignored. Status is
    // left out, so two records that differ only in status are equal.
    if (timestamp.toEpochSecond(ZoneOffset.UTC) != other.timestamp.toEpochSecond(ZoneOffset.UTC)) return false
    if (stressScore != other.stressScore) return false
    return true
  }

  override fun hashCode(): Int {
    var result = macAddress.hashCode()
    result = 31 * result + timestamp.toEpochSecond(ZoneOffset.UTC).hashCode()
    result = 31 * result + (stressScore?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "LoggedStressData(macAddress='$macAddress', timestamp=$timestamp, " +
        "stressScore=$stressScore, stressStatus=$status)"
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(macAddress)
    ParcelDateTimeIo.writeLocalDateTime(parcel, timestamp)
    // A null score goes out as -1 and is read back as null because the reader maps every negative
    // value to null. A score of 42 round-trips as 42, and a negative score such as -5 would also
    // return as null.
    parcel.writeInt(stressScore ?: -1)
    ParcelUtils.writeEnum(parcel, status)
  }

  /**
   * Status of the values in the stress data item.
   */
  public enum class StressStatus {

    /** Stress is unidentified. */
    @SerializedName(value = "unidentified")
    UNIDENTIFIED,

    /** Recovering from exercise. */
    @SerializedName(value = "recoveringFromExercise")
    RECOVERING_FROM_EXERCISE,

    /** Not enough data to calculate stress. */
    @SerializedName(value = "notEnoughData")
    NOT_ENOUGH_DATA,

    /** Too much motion for stress to be calculated. */
    @SerializedName(value = "largeMotion")
    LARGE_MOTION,

    /** Wrist not detected. */
    @SerializedName(value = "offWrist")
    OFF_WRIST,

    /** Stress data is available. */
    @SerializedName(value = "valid")
    VALID
  }

  public companion object CREATOR : Parcelable.Creator<LoggedStressData> {
    override fun createFromParcel(parcel: Parcel): LoggedStressData = LoggedStressData(parcel)

    override fun newArray(size: Int): Array<LoggedStressData?> = arrayOfNulls(size)
  }
}
