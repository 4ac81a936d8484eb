/*
 * Pairs a device id with its Bluetooth connections and parcels them as a long, then an element
 * count, then each ConnectionInfoDto written inline. Reading follows the same order: the count
 * sizes the list and controls how many nested records are read.
 */
package com.garmin.device.sharing.management.dtos

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DeviceConnectionInfoDto internal constructor(
  @field:SerializedName("deviceId") val deviceId: Long,
  @field:SerializedName("bluetoothConnections") val bluetoothConnections: List<ConnectionInfoDto>
) : Parcelable {
  private constructor(parcel: Parcel) : this(
    parcel.readLong(),
    parcel.readInt().let { size ->
      ArrayList<ConnectionInfoDto>(size).apply {
        repeat(size) {
          add(ConnectionInfoDto.CREATOR.createFromParcel(parcel))
        }
      }
    }
  )

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeLong(deviceId)
    out.writeInt(bluetoothConnections.size)
    // Elements carry no per-item null flag, so every element must be non-null, which the list type
    // already guarantees.
    bluetoothConnections.forEach { it.writeToParcel(out, flags) }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<DeviceConnectionInfoDto> = object : Parcelable.Creator<DeviceConnectionInfoDto> {
      override fun createFromParcel(parcel: Parcel): DeviceConnectionInfoDto {
        return DeviceConnectionInfoDto(parcel)
      }

      override fun newArray(size: Int): Array<DeviceConnectionInfoDto?>{
        return arrayOfNulls(size)
      }
    }
  }
}
