/*
 * Parcels each constant as its name string, and CREATOR turns that string back into a constant
 * with valueOf.
 */
package com.garmin.health.usb

import android.os.Parcel
import android.os.Parcelable

/**
 * Errors reported by USB sync and file operations.
 */
enum class UsbError : Parcelable {
  OTHER,
  SYNC_ALREADY_IN_PROGRESS,
  SDK_NOT_INITIALIZED,
  DEVICE_NOT_PREVIOUSLY_PAIRED,
  SYNC_PROCESSING_FAILED,
  SYNC_INITIALIZATION_FAILED,
  FILE_TRANSFER_FAILED,
  DATA_PERSISTENCE_ERROR,
  FILE_DELETION_ERROR,
  FILE_ENUMERATION_ERROR,
  FILE_UPLOAD_ERROR,
  DEVICE_NOT_SUPPORTED;

  override fun describeContents() : Int = 0

  override fun writeToParcel(parcel : Parcel, flags : Int) {
    parcel.writeString(name)
  }

  companion object {
    @JvmField
    val CREATOR : Parcelable.Creator<UsbError> = object : Parcelable.Creator<UsbError> {
      override fun createFromParcel(parcel : Parcel) : UsbError {
        // valueOf throws IllegalArgumentException for a name no constant has, and the !! throws on
        // a null string. Renaming a constant therefore breaks reading parcels written under the
        // old name.
        return valueOf(parcel.readString()!!)
      }

      override fun newArray(size : Int) : Array<UsbError?> = arrayOfNulls(size)
    }
  }

}
