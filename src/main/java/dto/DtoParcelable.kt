/*
 * Base of the SDK's parcelable result objects. It carries the state shared by every result (the
 * device's MAC address), written after a subclass's own fields and read back in the same order.
 */
package dto

import android.os.Parcel

abstract class DtoParcelable {
    var macAddress: String? = null

    open fun hasData(): Boolean = false

    protected fun writeBaseToParcel(dest: Parcel) {
        dest.writeString(macAddress)
    }

    protected fun readBaseFromParcel(parcel: Parcel) {
        macAddress = parcel.readString()
    }
}
