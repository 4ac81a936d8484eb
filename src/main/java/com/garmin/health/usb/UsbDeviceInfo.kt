/*
 * Snapshots a UsbConnection's product ID, version, capacity, device name and device path into an
 * immutable Parcelable. writeToParcel writes the fields as String, Long, Int, String, String. The
 * Parcel constructor reads them back in exactly that order, so changing one side without the other
 * would assign values to the wrong fields.
 */
package com.garmin.health.usb

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.UsbConnection

/**
 * A generic USB device information.
 */
class UsbDeviceInfo : Parcelable {

  private val version : String?
  val capacity : Long
  val productId : Int
  private val deviceName : String?
  private val devicePath : String?

  constructor(usbDeviceInterface : UsbConnection) {
    productId = usbDeviceInterface.productId()
    version = usbDeviceInterface.version()
    capacity = usbDeviceInterface.capacity()
    deviceName = usbDeviceInterface.deviceName()
    devicePath = usbDeviceInterface.devicePath()
  }

  /**
   * Parcel values carry no field names, so the reading order alone decides where each value lands.
   * version, deviceName and devicePath may come back null.
   */
  protected constructor(parcel : Parcel) {
    version = parcel.readString()
    capacity = parcel.readLong()
    productId = parcel.readInt()
    deviceName = parcel.readString()
    devicePath = parcel.readString()
  }

  override fun describeContents() : Int = 0

  override fun writeToParcel(dest : Parcel, flags : Int) {
    dest.writeString(version)
    dest.writeLong(capacity)
    dest.writeInt(productId)
    dest.writeString(deviceName)
    dest.writeString(devicePath)
  }

  companion object {
    @JvmField
    val CREATOR : Parcelable.Creator<UsbDeviceInfo> = object : Parcelable.Creator<UsbDeviceInfo> {
      override fun createFromParcel(parcel : Parcel) : UsbDeviceInfo {
        return UsbDeviceInfo(parcel)
      }

      override fun newArray(size : Int) : Array<UsbDeviceInfo?> = arrayOfNulls(size)
    }
  }

}
