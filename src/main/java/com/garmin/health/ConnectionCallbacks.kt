/*
 * What the service's USB transfer asks of the app's USB connections and tells them. It is the
 * SDK's UsbTransferCallbacks (which AbstractServiceDeviceManager hands to the service) under the
 * names that UsbDeviceConnectionHandler implements: each UsbTransferCallbacks call is passed on to
 * the member of the same arguments.
 */
package com.garmin.health

import com.garmin.health.usb.ConnectionStateMap
import com.garmin.health.usb.UsbError
import com.garmin.health.utilities.DataType
import com.garmin.health.utilities.UpdateFile
import java.io.IOException

interface ConnectionCallbacks : UsbTransferCallbacks {
    fun addListener(listener: ConnectionListener): Boolean

    fun removeListener(listener: ConnectionListener): Boolean

    fun getDescriptors(garminDeviceId: Long, usbDeviceId: Int): List<Any>

    fun getData(dataType: DataType, garminDeviceId: Long, usbDeviceId: Int): List<Any>?

    fun getItems(garminDeviceId: Long, usbDeviceId: Int): List<Any>

    fun getString(name: Int, primaryId: Int, garminDeviceId: Long, usbDeviceId: Int): String?

    @Throws(IOException::class)
    fun setFlag(flag: Int, value: Boolean, garminDeviceId: Long, usbDeviceId: Int): Boolean

    /**
     * pushUpdateFile's arguments arrive here by position: usbMask as name, groupId as time,
     * deviceType as path, transferId as garminDeviceId and updateTimeoutSec as usbDeviceId.
     */
    fun updateFirmware(data: UpdateFile, name: Int, time: Long, path: String, garminDeviceId: Long, usbDeviceId: Int): Boolean

    fun onDeviceReady(deviceId: Long)

    fun onDeviceChanged(deviceId: Long, closeConnection: Boolean)

    fun onDeviceRemoved(deviceId: Long)

    fun onDeviceStatus(deviceId: Long, status: Int?)

    fun onDeviceError(deviceId: Long, cause: Throwable?, error: UsbError?)

    /**
     * usbHandle arrives as garminDeviceId and transferId as usbDeviceId. The four-argument
     * forwards below pair them the same way.
     */
    override fun getDataList(usbHandle: Long, transferId: Int): List<*> = getDescriptors(usbHandle, transferId)

    override fun getDataByType(dataType: DataType, usbHandle: Long, transferId: Int): List<*>? =
        getData(dataType, usbHandle, transferId)

    override fun getDataCount(usbHandle: Long, transferId: Int): List<*> = getItems(usbHandle, transferId)

    /**
     * period arrives as name and timeout as primaryId, so getString sees them under those names.
     */
    override fun getTransferPath(period: Int, timeout: Int, usbHandle: Long, transferId: Int): String? =
        getString(period, timeout, usbHandle, transferId)

    /**
     * enabled becomes value; a thrown IOException passes through to the USB transfer.
     */
    override fun setUsbFlag(flag: Int, enabled: Boolean, usbHandle: Long, transferId: Int): Boolean =
        setFlag(flag, enabled, usbHandle, transferId)

    override fun pushUpdateFile(file: UpdateFile, usbMask: Int, groupId: Long, deviceType: String, transferId: Long, updateTimeoutSec: Int): Boolean =
        updateFirmware(file, usbMask, groupId, deviceType, transferId, updateTimeoutSec)

    /**
     * Releasing a transfer is heard as the device being ready, and stopping one as its removal.
     */
    override fun releaseTransfer(usbHandle: Long) = onDeviceReady(usbHandle)

    override fun stopTransfer(usbHandle: Long) = onDeviceRemoved(usbHandle)

    /**
     * enabled becomes closeConnection, so true asks the handler to close the device's connection
     * as it changes.
     */
    override fun setTransferFlag(usbHandle: Long, enabled: Boolean) = onDeviceChanged(usbHandle, enabled)

    /**
     * A null target reaches onDeviceStatus as a null status.
     */
    override fun setTransferTarget(usbHandle: Long, target: Int?) = onDeviceStatus(usbHandle, target)

    override fun onUsbError(usbHandle: Long, err: Throwable?, error: UsbError?) = onDeviceError(usbHandle, err, error)

    /**
     * Each call wraps the listener in a new RemoteListener. As a data class, RemoteListener is
     * equal to any other wrapper of the same listener, so the wrapper built by unregister matches
     * the one built by register.
     */
    override fun registerUsbConnection(listener: UsbConnectionListener): Boolean = addListener(RemoteListener(listener))

    override fun unregisterUsbConnection(listener: UsbConnectionListener): Boolean = removeListener(RemoteListener(listener))

    /** A service-side UsbConnectionListener heard as a ConnectionListener; equal for the same listener. */
    data class RemoteListener(val remote: UsbConnectionListener) : ConnectionListener {
        // The remote's Boolean is returned unchanged, here and in every other forward of this
        // class.
        override fun onStateSnapshot(snapshot: ConnectionStateMap?): Boolean = remote.onRegistered(snapshot)

        override fun onDeviceConnected(deviceId: Long, previousUsbId: Int, currentUsbId: Int): Boolean =
            remote.onReconnect(deviceId, previousUsbId, currentUsbId)

        // Losing a device is heard remotely as no reconnection, while a plain disconnect maps to
        // onDisconnect.
        override fun onDeviceLost(deviceId: Long, usbId: Int): Boolean = remote.onNoReconnect(deviceId, usbId)

        override fun onDeviceDisconnected(deviceId: Long, usbId: Int): Boolean = remote.onDisconnect(deviceId, usbId)

        // Telling all listeners is heard remotely as unregistering.
        override fun notifyAllListeners(): Boolean = remote.onUnregister()
    }
}
