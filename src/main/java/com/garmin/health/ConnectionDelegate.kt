/*
 * The app's side of the USB connections: UsbDeviceConnectionHandler tells it of each attached,
 * initialised, closed or failed connection, and the USB transfer's session, progress and request
 * events reach it (GarminUsbActivity and GarminUsbComponentActivity implement it).
 */
package com.garmin.health

import com.garmin.health.UsbApi.GarminUsbException
import com.garmin.health.usb.UsbDeviceInfo
import com.google.common.util.concurrent.SettableFuture

interface ConnectionDelegate {
    fun onUsbEvent(usbDeviceId: Int)

    fun onUsbStorageDetected(deviceType: String, usbDeviceId: Int)

    /** Whether the app takes the device itself; a claimed device is not queried. */
    fun claimDevice(info: UsbDeviceInfo): Boolean

    fun onConnected(usbDeviceId: Int, connection: UsbConnection, query: SettableFuture<Boolean>?)

    fun onReconnected(usbDeviceId: Int, connection: UsbConnection, query: SettableFuture<Boolean>?)

    fun onPrematureReconnect(connection: UsbConnection)

    fun onDisconnected(connection: UsbConnection, reconnect: SettableFuture<Boolean>?)

    fun onQueryCancelled(usbDeviceId: Int)

    @Throws(GarminUsbException::class)
    fun initializeDevice(callbacks: ConnectionCallbacks, info: UsbDeviceInfo)

    fun onDeviceFailed(connection: UsbConnection, error: GarminUsbException)

    fun onDeviceReady(connection: UsbConnection)

    fun onConnectionClosed(connection: UsbConnection)

    fun onConnectionRemoved(connection: UsbConnection)

    fun onStatusChanged(connection: UsbConnection, status: Int?)

    fun onConnectionError(connection: UsbConnection, error: GarminUsbException)

    /** Whether a device in Garmin mode may be updated; the function transforms its update. */
    fun accept(function: Function1<Any?, Any?>): Boolean

    fun acceptDevice(info: UsbDeviceInfo): Boolean

    fun onSessionOpened(callback: UsbTransferCallback)

    fun onSessionClosed(callback: UsbTransferCallback)

    fun onSessionAbort(callback: UsbTransferCallback)

    fun onSessionError(callback: UsbTransferCallback, error: GarminUsbException)

    fun onSessionWarning(callback: UsbTransferCallback, error: GarminUsbException)

    fun onSessionResult(callback: UsbTransferCallback, result: Int?)

    fun onSessionEnd(callback: UsbTransferCallback)

    fun onStatus(result: Int)

    fun onMessage(message: String, dataCode: Int)

    fun onProgress(progress: Int)

    fun onRequest(callback: UsbTransferCallback, completion: SettableFuture<*>)

    fun transferWithCallback(transferId: Int, callback: UsbTransferCallback, completion: SettableFuture<*>)

    fun sendRequest(transferId: Int, callback: UsbTransferCallback, completion: SettableFuture<*>)
}
