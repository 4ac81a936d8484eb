/*
 * Holds one respiration reading as a mutable record that can be reset for reuse and sent between
 * Android components as a Parcelable. The reading has a device, a time, an optional
 * breaths-per-minute rate and a status. writeToParcel and the Parcel constructor must move the
 * four fields in the same order, with a missing rate carried as a -1.0f marker. CREATOR rebuilds
 * instances through that constructor.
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
 * Represents respiration data written into the custom log.
 */
data class LoggedRespirationData(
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
   * Breaths per minute.
   */
  @SerializedName(value = "breathsPerMinute")
  var breathsPerMinute: Float? = null,
  /**
   * Respiration status.
   */
  @SerializedName(value = "status")
  var status: RespirationStatus = RespirationStatus.INVALID
) : ResettableRecord(), Parcelable {

  /**
   * Constructor for parcelable.
   */
  constructor(parcel: Parcel) : this() {
    // Reads the fields in the order writeToParcel wrote them, and a null string read back becomes
    // the empty default.
    macAddress = parcel.readString() ?: ""
    timestamp = ParcelDateTimeIo.readLocalDateTime(parcel)
    // -1 marks a missing value
    breathsPerMinute = parcel.readFloat().let { if (it == -1.0f) null else it }
    status = ParcelUtils.readEnum(parcel, RespirationStatus::class.java)
  }

  /**
   * Puts every field back to its primary-constructor default, so a cleared record equals a freshly
   * built one.
   */
  override fun clear() {
    macAddress = ""
    timestamp = LocalDateTime.MIN
    breathsPerMinute = null
    status = RespirationStatus.INVALID
  }

  override fun describeContents(): Int = 0

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LoggedRespirationData) return false

    if (macAddress != other.macAddress) return false
    // Times are compared as whole epoch seconds at UTC, so two readings that differ only in the
    // fraction of a second count as equal, and status takes no part in equality.
    if (timestamp.toEpochSecond(ZoneOffset.UTC) != other.timestamp.toEpochSecond(ZoneOffset.UTC)) return false
    if (breathsPerMinute != other.breathsPerMinute) return false
    return true
  }

  override fun hashCode(): Int {
    var result = macAddress.hashCode()
    result = 31 * result + timestamp.toEpochSecond(ZoneOffset.UTC).hashCode()
    result = 31 * result + (breathsPerMinute?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "LoggedRespirationData(macAddress='$macAddress', timestamp=$timestamp, breathsPerMinute=$breathsPerMinute, respirationStatus=$status)"
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(macAddress)
    ParcelDateTimeIo.writeLocalDateTime(parcel, timestamp)
    // A null rate is written as -1.0f, which the Parcel constructor turns back into null, and a
    // stored rate of exactly -1.0f takes the same path, so it also arrives as null.
    parcel.writeFloat(breathsPerMinute ?: -1.0f)
    ParcelUtils.writeEnum(parcel, status)
  }

  /**
   * Status of the values in the respiration data item.
   */
  public enum class RespirationStatus {
    /**
     * The respiration data is valid.
     */
    @SerializedName(value = "valid")
    VALID,

    /**
     * Wrist not detected.
     */
    @SerializedName(value = "offWrist")
    OFF_WRIST,

    /**
     * Too much motion for respiration data to be available.
     */
    @SerializedName(value = "largeMotion")
    LARGE_MOTION,

    /**
     * Respiration data is invalid.
     */
    @SerializedName(value = "invalid")
    INVALID,

    /**
     * Respiration data is unavailable.
     */
    @SerializedName(value = "unavailable")
    UNAVAILABLE
  }

  /**
   * Android looks up the CREATOR field to unparcel this type, and createFromParcel just delegates
   * to the Parcel constructor.
   */
  public companion object CREATOR : Parcelable.Creator<LoggedRespirationData> {
    override fun createFromParcel(parcel: Parcel): LoggedRespirationData =
      LoggedRespirationData(parcel)

    override fun newArray(size: Int): Array<LoggedRespirationData?> = arrayOfNulls(size)
  }

}
