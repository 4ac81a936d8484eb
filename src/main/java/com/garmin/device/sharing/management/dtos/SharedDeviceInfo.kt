/*
 * Describes one shared device and carries it across a Parcel: identity, product and software
 * details, connection data, raw bonding key bytes, capability bytes, a nested registered-device
 * record and a saved-locally flag. The Parcel constructor reads the fields in writeToParcel's
 * order. Nullable strings and byte arrays rely on Parcel's own null encoding, while connectionType
 * and wasSavedLocally get a leading 0/1 presence int. equals and hashCode are overridden so
 * ByteArray fields compare by content rather than by reference, and toString reports the key
 * arrays only as present or absent.
 */
package com.garmin.device.sharing.management.dtos

import android.os.Parcel
import android.os.Parcelable

data class SharedDeviceInfo constructor(
  private val unitID: Long,
  private val displayName: String,
  private val partNumber: String,
  private val productDisplayName: String,
  private val productNumber: String,
  private val softwareVersion: String?,
  private val imageURL: String,
  private val applicationKey: String,
  private val macAddress: String?,
  private val connectionType: Int?,
  private val gbleEdiv: ByteArray?,
  private val gbleRand: ByteArray?,
  private val gbleLongTermKey: ByteArray?,
  private val capabilities: ByteArray?,
  private val deviceDto: IRegisteredDeviceDto?,
  private val wasSavedLocally: Boolean?
) : Parcelable {
  /**
   * The !! reads throw NullPointerException if a null was written into a non-null slot, so this
   * field order must stay in step with writeToParcel.
   */
  private constructor(parcel: Parcel) : this(
    parcel.readLong(),
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.readString(),
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.readString(),
    if (parcel.readInt() == 0) null else parcel.readInt(),
    parcel.createByteArray(),
    parcel.createByteArray(),
    parcel.createByteArray(),
    parcel.createByteArray(),
    parcel.readParcelable(SharedDeviceInfo::class.java.classLoader),
    if (parcel.readInt() == 0) null else parcel.readInt() != 0
  )

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Compares field by field and returns false at the first difference; scalars and strings use ==.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other)
      return true
    if (javaClass != other?.javaClass)
      return false

    other as SharedDeviceInfo
    if (unitID != other.unitID)
      return false
    if (displayName != other.displayName)
      return false
    if (partNumber != other.partNumber)
      return false
    if (productDisplayName != other.productDisplayName)
      return false
    if (productNumber != other.productNumber)
      return false
    if (softwareVersion != other.softwareVersion)
      return false
    if (imageURL != other.imageURL)
      return false
    if (applicationKey != other.applicationKey)
      return false
    if (macAddress != other.macAddress)
      return false
    if (connectionType != other.connectionType)
      return false
    // Two null arrays count as equal, one null against one non-null does not, and two arrays match
    // when their bytes match, even if they are different objects.
    if (gbleEdiv != null) {
      if (other.gbleEdiv == null)
        return false
      if (!gbleEdiv.contentEquals(other.gbleEdiv))
        return false
    }
    else if (other.gbleEdiv != null) {
      return false
    }
    if (gbleRand != null) {
      if (other.gbleRand == null)
        return false
      if (!gbleRand.contentEquals(other.gbleRand))
        return false
    }
    else if (other.gbleRand != null) {
      return false
    }
    if (gbleLongTermKey != null) {
      if (other.gbleLongTermKey == null)
        return false
      if (!gbleLongTermKey.contentEquals(other.gbleLongTermKey))
        return false
    }
    else if (other.gbleLongTermKey != null) {
      return false
    }
    if (capabilities != null) {
      if (other.capabilities == null)
        return false
      if (!capabilities.contentEquals(other.capabilities))
        return false
    }
    else if (other.capabilities != null) {
      return false
    }
    // Relies on the nested record's own equals.
    if (deviceDto != other.deviceDto)
      return false

    return true
  }

  /**
   * Folds each field into the running value with the usual multiply-by-31 step; contentHashCode
   * keeps arrays with equal bytes hashing equally, in line with equals.
   */
  override fun hashCode(): Int {
    var result = unitID.hashCode()
    result = 31 * result + displayName.hashCode()
    result = 31 * result + partNumber.hashCode()
    result = 31 * result + productDisplayName.hashCode()
    result = 31 * result + productNumber.hashCode()
    // Null fields contribute 0, so a null softwareVersion adds nothing after the multiply.
    result = 31 * result + (softwareVersion?.hashCode() ?: 0)
    result = 31 * result + imageURL.hashCode()
    result = 31 * result + applicationKey.hashCode()
    result = 31 * result + (macAddress?.hashCode() ?: 0)
    // The Int value itself serves as its hash.
    result = 31 * result + (connectionType ?: 0)
    result = 31 * result + (gbleEdiv?.contentHashCode() ?: 0)
    result = 31 * result + (gbleRand?.contentHashCode() ?: 0)
    result = 31 * result + (gbleLongTermKey?.contentHashCode() ?: 0)
    result = 31 * result + (capabilities?.contentHashCode() ?: 0)
    result = 31 * result + (deviceDto?.hashCode() ?: 0)
    return result
  }

  /**
   * Key arrays appear as "[not null]" or "[]" only, so their bytes never appear in the string.
   */
  override fun toString(): String {
    return "SharedDeviceInfo{" +
        "connectionType='" + connectionType + '\'' +
        ", unitID=" + unitID +
        ", displayName='" + displayName + '\'' +
        ", partNumber='" + partNumber + '\'' +
        ", productDisplayName='" + productDisplayName + '\'' +
        ", productNumber='" + productNumber + '\'' +
        ", softwareVersion='" + softwareVersion + '\'' +
        ", imageURL='" + imageURL + '\'' +
        ", macAddress='" + macAddress + '\'' +
        ", gbleEdiv=" + "[${if (gbleEdiv != null) "not null" else ""}]" +
        ", gbleRand=" + "[${if (gbleRand != null) "not null" else ""}]" +
        ", gbleLongTermKey=" + "[${if (gbleLongTermKey != null) "not null" else ""}]" +
        '}'
  }

  /**
   * The write order here defines the wire layout that the Parcel constructor expects.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeLong(unitID)
    out.writeString(displayName)
    out.writeString(partNumber)
    out.writeString(productDisplayName)
    out.writeString(productNumber)
    out.writeString(softwareVersion)
    out.writeString(imageURL)
    out.writeString(applicationKey)
    out.writeString(macAddress)
    connectionType?.let {
      out.writeInt(1)
      out.writeInt(it)
    } ?: out.writeInt(0)
    // writeByteArray records null and length itself, and createByteArray restores null on read.
    out.writeByteArray(gbleEdiv)
    out.writeByteArray(gbleRand)
    out.writeByteArray(gbleLongTermKey)
    out.writeByteArray(capabilities)
    // Writes the nested record's class name and contents; a null deviceDto is written as a null
    // marker.
    out.writeParcelable(deviceDto, flags)
    // Nested let/elvis: the 0 flag is written only when wasSavedLocally is null, because the let
    // block returns Unit.
    wasSavedLocally?.let {
      out.writeInt(1)
      out.writeInt(if (it) 1 else 0)
    } ?: out.writeInt(0)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SharedDeviceInfo> = object : Parcelable.Creator<SharedDeviceInfo> {
      override fun createFromParcel(parcel: Parcel): SharedDeviceInfo {
        return SharedDeviceInfo(parcel)
      }

      override fun newArray(size: Int): Array<SharedDeviceInfo?>{
        return arrayOfNulls(size)
      }
    }
  }
}
