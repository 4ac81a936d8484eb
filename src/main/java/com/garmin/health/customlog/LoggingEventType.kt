/*
 * Enumerates the event types a device logs: sensor and motion events, reasons a log file was
 * opened or closed, and wrist on/off states. Values travel through Parcels via ParcelDateTimeIo's
 * enum helpers. createFromParcel throws through !! if the read yields null.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.ParcelDateTimeIo
import com.garmin.health.ParcelUtils

/**
 * Enumeration of possible custom logging event types.
 */
enum class LoggingEventType : Parcelable {
  SENSOR_HUB_RESET,
  STATIONARY,

  FILE_CLOSED_MIDNIGHT,          // End of a day
  FILE_CLOSED_FILE_FULL,
  FILE_CLOSED_VOLUME_FULL,
  FILE_CLOSED_POWER_DOWN,
  FILE_CLOSED_USB_MOUNT,
  FILE_CLOSED_TRANSFER_REQUEST,
  FILE_CLOSED_STOPPED,
  FILE_OPENED_FILE_FULL,
  FILE_OPENED_TRANSFER_REQUEST,
  FILE_OPENED_MIDNIGHT,
  FILE_OPENED_POWER_UP,
  FILE_OPENED_STARTED,
  FILE_OPENED_USB_UNMOUNTED,
  FILE_OPENED_VOLUME_FULL,

  FILE_CLOSED_COMPRESSION_CHANGE,
  FILE_OPENED_COMPRESSION_CHANGE,
  COMPRESSION_ALLOCATION_FAILED,
  FILE_CLOSED_CONFIGURATION_CHANGE,
  FILE_OPENED_CONFIGURATION_CHANGE,
  FILE_CLOSED_ERROR,                // File has been closed due to error

  ON_WRIST,
  OFF_WRIST,
  /**
   * UNKNOWN_WRIST is the type that LoggingEventData.clear() resets to.
   */
  UNKNOWN_WRIST;

  override fun describeContents(): Int = 0

  /**
   * Uses the same helper family that createFromParcel reads with, so both sides share one
   * encoding.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    ParcelUtils.writeEnum(dest, this)
  }

  companion object CREATOR : Parcelable.Creator<LoggingEventType> {

    override fun createFromParcel(parcel: Parcel): LoggingEventType {
      return ParcelUtils.readEnum(parcel, LoggingEventType::class.java)!!
    }

    override fun newArray(size: Int): Array<LoggingEventType?> {
      return arrayOfNulls(size)
    }
  }
}
