/*
 * Lists the errors a logging request can report and carries them across Parcels as enums through
 * ParcelUtils. fromLegacyStatus maps each LegacyLoggingStatus state to the matching error, and
 * gives null for states that are not failures.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.ParcelUtils

enum class LoggingError(
    ) : Parcelable{
  NOT_LICENSED,
  TYPE_UNAVAILABLE,
  BAD_PARAMETERS,
  DEVICE_DISCONNECTED,
  INVALID_IDENTIFIER,
  INVALID_INTERVAL,
  LOGGING_NOT_READY_RESETTING,
  BUSY_SETUP,
  BUSY_SYNCING,
  UNKNOWN,
  UNKNOWN_WITH_EXCEPTION,
  UNKNOWN_NULL_RESPONSE,
  SERVICE_DISCONNECTED,
  LOGGING_TYPE_NOT_LICENSE,
  TIMEOUT;

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    ParcelUtils.writeEnum(parcel, this)
  }

  companion object CREATOR : Parcelable.Creator<LoggingError> {
    override fun createFromParcel(parcel: Parcel): LoggingError {
      // The !! turns a null result from readEnum into an exception instead of returning null from
      // a non-null method.
      return ParcelUtils.readEnum(parcel, LoggingError::class.java)!!
    }

    override fun newArray(size: Int): Array<LoggingError?> {
      return arrayOfNulls(size)
    }

    fun fromLegacyStatus(legacyLoggingStatus: LegacyLoggingStatus) : LoggingError? {
      // The when covers every enum value plus null, so adding a State value stops this from
      // compiling until the new value is mapped.
      return when (legacyLoggingStatus.state) {
        // On and off are normal states, so they give null. A missing state also gives null
        // rather than an error.
        LegacyLoggingStatus.State.LOGGING_ON,
        LegacyLoggingStatus.State.LOGGING_OFF,
        null -> null

        LegacyLoggingStatus.State.ERROR_DEVICE_UNKNOWN -> UNKNOWN

        LegacyLoggingStatus.State.LOGGING_TYPE_UNAVAILABLE -> TYPE_UNAVAILABLE
        LegacyLoggingStatus.State.ERROR_DEVICE_DISCONNECTED -> DEVICE_DISCONNECTED
        LegacyLoggingStatus.State.ERROR_BAD_PARAMETERS -> BAD_PARAMETERS
        LegacyLoggingStatus.State.ERROR_LOGGING_NOT_READY_RESETTING -> LOGGING_NOT_READY_RESETTING
        LegacyLoggingStatus.State.BUSY_SETUP -> BUSY_SETUP
        LegacyLoggingStatus.State.BUSY_SYNCING -> BUSY_SYNCING
        LegacyLoggingStatus.State.ERROR_UNKNOWN -> UNKNOWN
        LegacyLoggingStatus.State.ERROR_UNKNOWN_WITH_EXCEPTION -> UNKNOWN_WITH_EXCEPTION
        LegacyLoggingStatus.State.ERROR_UNKNOWN_NULL_RESPONSE -> UNKNOWN_NULL_RESPONSE
        LegacyLoggingStatus.State.ERROR_SERVICE_DISCONNECTED -> SERVICE_DISCONNECTED
        LegacyLoggingStatus.State.ERROR_LOGGING_TYPE_NOT_LICENSE -> LOGGING_TYPE_NOT_LICENSE
        LegacyLoggingStatus.State.ERROR_TIMEOUT -> TIMEOUT
      }
    }
  }
}
