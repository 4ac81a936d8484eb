/*
 * Holds one Bluetooth device found during a scan: its advertised identity plus scan details such
 * as bond state, pair-mode and gcm flags, service data, device id, pin and signal strength. It
 * travels between components as a Parcel. writeToParcel and
 * ScannedBleDeviceCreator.createFromParcel must handle the fields in exactly the same order.
 * equals and hashCode cover every field, so two scans of the same address that differ only in rssi
 * are not equal.
 */
package com.garmin.health

import android.os.Parcel
import android.os.Parcelable

class ScannedBleDevice(
    override val address: String,
    override val friendlyName: String?,
    override val productNumber: String,
    override val deviceModel: DeviceModel?,
    private val bondState: Int,
    private val inPairMode: Boolean,
    private val gcmDevice: Boolean,
    private val serviceData: Int?,
    private val deviceId: Long?,
    private val pin: String?,
    override val rssi: Int?,
) : ScannedDevice {
    override val deviceType: String?
        get() = deviceModel?.simpleName()

    /**
     * Returns 0, meaning the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScannedBleDevice) return false

        if (address != other.address) return false
        if (friendlyName != other.friendlyName) return false
        if (productNumber != other.productNumber) return false
        if (deviceModel != other.deviceModel) return false
        if (bondState != other.bondState) return false
        if (inPairMode != other.inPairMode) return false
        if (gcmDevice != other.gcmDevice) return false
        if (serviceData != other.serviceData) return false
        if (deviceId != other.deviceId) return false
        if (pin != other.pin) return false
        return rssi == other.rssi
    }

    /**
     * Folds every field into the hash with the usual multiplier of 31, and null fields add 0. It
     * uses the same fields as equals, so equal devices always hash the same.
     */
    override fun hashCode(): Int {
        var result = address.hashCode()
        result = 31 * result + (friendlyName?.hashCode() ?: 0)
        result = 31 * result + productNumber.hashCode()
        result = 31 * result + (deviceModel?.hashCode() ?: 0)
        result = 31 * result + bondState
        result = 31 * result + inPairMode.hashCode()
        result = 31 * result + gcmDevice.hashCode()
        result = 31 * result + (serviceData?.hashCode() ?: 0)
        result = 31 * result + (deviceId?.hashCode() ?: 0)
        result = 31 * result + (pin?.hashCode() ?: 0)
        result = 31 * result + (rssi?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ScannedBleDevice(address=$address, friendlyName=$friendlyName, productNumber=$productNumber, deviceModel=$deviceModel, " +
                "bondState=$bondState, isInPairMode=${inPairMode}, isGcmDevice=${gcmDevice}, serviceData=$serviceData, deviceId=$deviceId, pin=$pin, rssi=$rssi)"
    }

    /**
     * The write order here is the read order in createFromParcel, and changing one write shifts
     * every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(address)
        dest.writeString(friendlyName)
        dest.writeString(productNumber)
        dest.writeParcelable(deviceModel, flags)
        dest.writeInt(bondState)
        dest.writeInt(if (inPairMode) 1 else 0)
        dest.writeInt(if (gcmDevice) 1 else 0)

        // Each nullable number is written with a presence marker: for example, a serviceData of 5
        // writes 1 and then 5, while null writes only 0.
        if (serviceData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(serviceData)
        }

        if (deviceId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(deviceId)
        }

        // writeString can carry null directly, so pin needs no presence marker.
        dest.writeString(pin)

        if (rssi == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(rssi)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScannedBleDevice> = ScannedBleDeviceCreator()
    }

    class ScannedBleDeviceCreator : Parcelable.Creator<ScannedBleDevice> {
        override fun createFromParcel(source: Parcel): ScannedBleDevice {
            // The !! throws NullPointerException if the parcel held null for address or
            // productNumber, because the constructor requires both to be non-null.
            val address = source.readString()!!
            val friendlyName = source.readString()
            val productNumber = source.readString()!!
            // The model is loaded with this class's class loader.
            val deviceModel = source.readParcelable<DeviceModel>(ScannedBleDevice::class.java.classLoader)
            val bondState = source.readInt()
            val inPairMode = source.readInt() != 0
            val isGcmDevice = source.readInt() != 0
            // The marker is read first, and the value is read only when the marker is nonzero,
            // which mirrors writeToParcel.
            val serviceData = if (source.readInt() == 0) null else source.readInt()
            val deviceId = if (source.readInt() == 0) null else source.readLong()
            val pin = source.readString()
            val rssi = if (source.readInt() == 0) null else source.readInt()

            return ScannedBleDevice(
                address = address,
                friendlyName = friendlyName,
                productNumber = productNumber,
                deviceModel = deviceModel,
                bondState = bondState,
                inPairMode = inPairMode,
                gcmDevice = isGcmDevice,
                serviceData = serviceData,
                deviceId = deviceId,
                pin = pin,
                rssi = rssi

            )
        }

        override fun newArray(size: Int): Array<ScannedBleDevice?> {
            return arrayOfNulls(size)
        }
    }
}
