/*
 * Holds one discovered device's identity plus optional radio and pairing details, and passes it
 * between Android components as a Parcelable. The parcel constructor reads the fields in exactly
 * the order writeToParcel writes them. CREATOR sends every parcel through that constructor.
 */
package com.garmin.health

import android.bluetooth.BluetoothDevice
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DiscoveredDevice (
	@SerializedName("friendlyName") val friendlyName: String,
	@SerializedName("macAddress") val macAddress: String,
	@SerializedName("productNumber") val productNumber: String,
	@SerializedName("device") val device: BluetoothDevice?,
	@SerializedName("serviceDataOptions") val serviceDataOptions: Int?,
	@SerializedName("passkey") val passkey: String?,
	@SerializedName("antId") val antId: Long?,
	@SerializedName("unitId") val unitId: Long?,
	@SerializedName("modelType") val modelType: String?,
	@SerializedName("rssi") val rssi: Int?
) : Parcelable {

	/**
	 * Missing required strings become empty strings. Nullable numbers are read with readValue, so
	 * a written null comes back as null, and the safe cast turns any value of the wrong type into
	 * null.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString() ?: "",
		parcel.readString() ?: "",
		parcel.readString() ?: "",
		parcel.readParcelable(BluetoothDevice::class.java.classLoader),
		parcel.readValue(Int::class.java.classLoader) as? Int,
		parcel.readString(),
		parcel.readValue(Long::class.java.classLoader) as? Long,
		parcel.readValue(Long::class.java.classLoader) as? Long,
		parcel.readString(),
		parcel.readValue(Int::class.java.classLoader) as? Int
	)

	/**
	 * Keep this order identical to the parcel constructor. Nullable numbers use writeValue because
	 * it records a type tag, which lets null survive the round trip.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(friendlyName)
		parcel.writeString(macAddress)
		parcel.writeString(productNumber)
		parcel.writeParcelable(device, flags)
		parcel.writeValue(serviceDataOptions)
		parcel.writeString(passkey)
		parcel.writeValue(antId)
		parcel.writeValue(unitId)
		parcel.writeString(modelType)
		parcel.writeValue(rssi)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<DiscoveredDevice> {
		override fun createFromParcel(parcel: Parcel): DiscoveredDevice {
			return DiscoveredDevice(parcel)
		}

		override fun newArray(size: Int): Array<DiscoveredDevice?> {
			return arrayOfNulls(size)
		}
	}
}
