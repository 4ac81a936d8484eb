/*
 * Carries three optional Base64 bonding values (encryption diversifier, rand and long-term key)
 * and parcels them as three strings in a fixed order.
 */
package com.garmin.device.sharing.management.dtos

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GarminBondingInfo(
  @field:SerializedName("encryptionDiversifier") val encryptionDiversifierBase64: String?,
  @field:SerializedName("rand") val randBase64: String?,
  @field:SerializedName("longTermKey") val longTermKeyBase64: String?
) : Parcelable {
  /**
   * Parcel strings encode null themselves, so null values survive the round trip without the
   * presence flags ConnectionInfoDto uses; this order must match writeToParcel.
   */
  private constructor(parcel: Parcel) : this(
    parcel.readString(),
    parcel.readString(),
    parcel.readString()
  )

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(encryptionDiversifierBase64)
    out.writeString(randBase64)
    out.writeString(longTermKeyBase64)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<GarminBondingInfo> = object : Parcelable.Creator<GarminBondingInfo> {
      override fun createFromParcel(parcel: Parcel): GarminBondingInfo {
        return GarminBondingInfo(parcel)
      }

      override fun newArray(size: Int): Array<GarminBondingInfo?>{
        return arrayOfNulls(size)
      }
    }
  }
}
