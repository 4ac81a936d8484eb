/*
 * Describes one file on a USB device by ID, size, name and DataType, with value equality so that
 * equal descriptions compare and hash alike. It can be built directly or from a UsbFile plus a
 * DataType. It travels through a Parcel as Int, Int and String, followed by whatever DataType
 * writes, and UsbFileInfoCreator reads these back in that order.
 */
package com.garmin.health.usb

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.UsbFile
import com.garmin.health.utilities.DataType

/**
 * A generic USB File information.
 *
 * @property fileId ID of this file.
 * @property fileSize Size of file.
 * @property fileName Name of file.
 * @property dataType DataType of this file.
 */
class UsbFileInfo(val fileId : Int, val fileSize : Int, val fileName : String?, val dataType : DataType) : Parcelable {

  constructor(dataType : DataType, usbFile : UsbFile) : this(
      usbFile.id,
      usbFile.size.toInt(),
      usbFile.name,
      dataType
  )

  override fun describeContents() : Int = 0

  override fun equals(other : Any?) : Boolean {
    if (this === other) {
      return true
    }
    if (other !is UsbFileInfo) {
      return false
    }
    if (fileId != other.fileId) {
      return false
    }
    if (fileSize != other.fileSize) {
      return false
    }
    if (fileName != other.fileName) {
      return false
    }
    if (dataType != other.dataType) {
      return false
    }
    return true
  }

  /**
   * Combines the fields with the multiplier 31, in the same order that equals checks them. A null
   * fileName contributes 0, so two infos that equals treats as equal always share a hash.
   */
  override fun hashCode() : Int {
    var result : Int = fileId.hashCode()
    result = 31 * result + fileSize.hashCode()
    result = 31 * result + (fileName?.hashCode() ?: 0)
    result = 31 * result + dataType.hashCode()
    return result
  }

  override fun toString() : String {
    return "UsbFileInfo(id=$fileId, size=$fileSize, name=$fileName, dataType=$dataType)"
  }

  override fun writeToParcel(parcel : Parcel, flags : Int) {
    parcel.writeInt(fileId)
    parcel.writeInt(fileSize)
    parcel.writeString(fileName)
    // DataType parcels itself, so its data follows the name and is read last by DataType.CREATOR.
    dataType.writeToParcel(parcel, flags)
  }

  companion object {
    @JvmField
    val CREATOR : Parcelable.Creator<UsbFileInfo> = UsbFileInfoCreator()
  }

  class UsbFileInfoCreator : Parcelable.Creator<UsbFileInfo> {
    override fun createFromParcel(parcel : Parcel) : UsbFileInfo = UsbFileInfo(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        DataType.CREATOR.createFromParcel(parcel)
    )

    override fun newArray(size : Int) : Array<UsbFileInfo?> = arrayOfNulls(size)
  }


}
