/*
 * Carries a map from Long device IDs to a pair of an Int and a Boolean across a Parcel.
 * writeToParcel emits a marker Long. For a present map it then writes the size, followed by one
 * Long, one Int and one Byte per entry. The Parcel constructor reads the same sequence back into a
 * HashMap. getKeys and getEntry give read access and treat a missing map as empty.
 */
package com.garmin.health.usb

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.ConnectionStateCodec
import java.io.Serializable

/**
 * A class for handling State Map transfer.
 */
class ConnectionStateMap constructor(private var entries : Map<Long, Pair<Int, Boolean>>?) :
    Parcelable, Serializable {

  /**
   * Starts from a null map through the primary constructor. A marker matching neither constant
   * also leaves the map null and reads nothing further from the parcel.
   */
  protected constructor(parcel : Parcel) : this(null) {
    val marker = parcel.readLong()
    if (marker == NULL_MARKER) {
      entries = null
      return
    } else if (marker == NON_NULL_MARKER) {
      val map = HashMap<Long, Pair<Int, Boolean>>()
      entries = map
      val count = parcel.readInt()
      for (i in 0 until count) {
        val deviceId = parcel.readLong()
        val pairingMode = parcel.readInt()
        // The flag arrives as a byte, where 1 means true and any other value means false.
        val isActive = parcel.readByte().toInt() == 1

        map[deviceId] = Pair(pairingMode, isActive)
      }
    }
  }

  fun getKeys() : Iterable<Long> {
    return entries?.keys ?: emptySet()
  }

  fun getEntry(key : Long) : Pair<Int, Boolean>? {
    return entries?.get(key)
  }

  override fun describeContents() : Int {
    return 0
  }

  override fun writeToParcel(dest : Parcel, flags : Int) {
    if (entries == null) {
      dest.writeLong(NULL_MARKER)
    } else {
      dest.writeLong(NON_NULL_MARKER)
      dest.writeInt(entries!!.size)
      for (entry in entries!!) {
        dest.writeLong(entry.key)
        dest.writeInt(ConnectionStateCodec.firstOf(entry.value))
        dest.writeByte(if (ConnectionStateCodec.secondOf(entry.value)) 1 else 0)
      }
    }
  }

  companion object {
    // Written ahead of the entries to tell a missing map from a present one.
    private const val NULL_MARKER : Long = -3023792334087L
    private const val NON_NULL_MARKER : Long = 3023792334087L

    @JvmField
    val CREATOR : Parcelable.Creator<ConnectionStateMap> = object : Parcelable.Creator<ConnectionStateMap> {

      override fun createFromParcel(parcel : Parcel) : ConnectionStateMap {
        return ConnectionStateMap(parcel)
      }

      override fun newArray(size : Int) : Array<ConnectionStateMap?> {
        return arrayOfNulls(size)
      }
    }
  }

}
