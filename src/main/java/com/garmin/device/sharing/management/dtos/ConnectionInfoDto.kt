/*
 * Holds one Bluetooth connection record for a device and moves it across a Parcel: MAC address,
 * Base64 capability bits, optional bonding keys and an optional connection type. The private
 * Parcel constructor reads the fields in the exact order writeToParcel writes them. Each nullable
 * part is preceded by an int flag, where 0 means null and anything else means the value follows.
 */
package com.garmin.device.sharing.management.dtos

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.ConnectionType
import com.google.gson.annotations.SerializedName

data class ConnectionInfoDto internal constructor(
  @field:SerializedName("macAddress") val macAddress: String,
  @field:SerializedName("capabilitiesBitmask") val capabilitiesBase64: String,
  @field:SerializedName("androidGarminBonding") val bondingInfo: GarminBondingInfo?,
  @field:SerializedName("connectionType") val connectionType: ConnectionType?
) : Parcelable {
  /**
   * readString()!! throws if a null sits in these slots; the writer never puts one there because
   * both properties are non-null.
   */
  private constructor(parcel: Parcel) : this(
    parcel.readString()!!,
    parcel.readString()!!,
    if (parcel.readInt() == 0) null else GarminBondingInfo.CREATOR.createFromParcel(parcel),
    if (parcel.readInt() != 0) ConnectionType.valueOf(parcel.readString()!!) else null
  )

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(macAddress)
    out.writeString(capabilitiesBase64)
    // writeToParcel returns Unit, which is non-null, so the elvis branch writes the 0 flag only
    // when bondingInfo is null.
    bondingInfo?.let {
      out.writeInt(1)
      it.writeToParcel(out, flags)
    } ?: out.writeInt(0)
    connectionType?.let {
      out.writeInt(1)
      out.writeString(it.name)
    } ?: out.writeInt(0)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<ConnectionInfoDto> = object : Parcelable.Creator<ConnectionInfoDto> {
      override fun createFromParcel(parcel: Parcel): ConnectionInfoDto {
        return ConnectionInfoDto(parcel)
      }

      override fun newArray(size: Int): Array<ConnectionInfoDto?>{
        return arrayOfNulls(size)
      }
    }
  }
}
