/*
 * The HN watch's BLE link: scans (every device heard goes to the ScanCallback once per report),
 * connects by address over GATT, turns on notifications of the watch's reply characteristic and
 * sends commands one at a time through HNPackageOperation. A command waits in the queue until
 * processQueue finds no command in flight; the parsed reply goes to the command's result callback,
 * and the caller calls processQueue again for the next one. The Fora scale and the LeadTek oximeter
 * use the same link: the device's service picks the protocol its notifications go to.
 */
package blemanager

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.Looper
import bleconnection.BleConnectionListener
import bleconnection.GeneralBleErrorListener
import bledevice.BleConnectionStatus
import bledevice.BleDeviceInfo2
import ble.BleOperation
import blelistener.BleDataListener
import blelistener.BleErrorListener
import com.peltevo.bluetooth.pojo.ForaPackageOperation
import com.peltevo.bluetooth.pojo.hn.HNPackageOperation
import com.peltevo.bluetooth.pojo.leadteck.LeadTekPackageOperation
import scanner.ScanCallback
import java.util.ArrayDeque
import java.util.UUID

@SuppressLint("MissingPermission")
class BleManager(context: Context) {

    private class Request(
        val command: HNPackageOperation.Command,
        val data: Array<Byte>?,
        val onResult: (Any?) -> Unit,
        val onError: (Any?) -> Unit
    )

    private val appContext = context.applicationContext
    private val handler = Handler(Looper.getMainLooper())
    private val adapter = (appContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
    private val queue = ArrayDeque<Request>()
    private var current: Request? = null
    private var gatt: BluetoothGatt? = null
    private var scanCallback: android.bluetooth.le.ScanCallback? = null
    private var connectionListener: BleConnectionListener? = null
    private var errorListener: GeneralBleErrorListener? = null
    private var connected = false

    private val operation = HNPackageOperation(object : HNPackageOperation.DataListener {
        override fun onDataParsed(data: Any?) {
            val request = current ?: return
            current = null
            request.onResult(data)
        }

        override fun writeData(serviceUuid: UUID, characteristicUuid: UUID, data: ByteArray) {
            val characteristic = gatt?.getService(serviceUuid)?.getCharacteristic(characteristicUuid)
            if (characteristic == null) {
                failCurrent(BleConnectionStatus.SERVICE_NOT_FOUND)
                return
            }
            characteristic.value = data
            if (gatt?.writeCharacteristic(characteristic) != true) failCurrent(BleConnectionStatus.CONNECT_FAILED)
        }
    })

    // the Fora meter's and the LeadTek oximeter's protocols on the same link; the
    // one whose service the connected device has (activeOperation) gets its notifications
    private var activeOperation: BleOperation = operation
    private var foraDataListener: BleDataListener? = null
    private var foraErrorListener: BleErrorListener? = null
    private var leadTekOnData: ((Any?) -> Unit)? = null
    private var leadTekOnError: ((Any?) -> Unit)? = null

    private fun writeFrame(serviceUuid: UUID, characteristicUuid: UUID, data: ByteArray, onError: ((Any?) -> Unit)?) {
        val characteristic = gatt?.getService(serviceUuid)?.getCharacteristic(characteristicUuid)
        if (characteristic == null) {
            onError?.invoke(BleConnectionStatus.SERVICE_NOT_FOUND)
            return
        }
        characteristic.value = data
        if (gatt?.writeCharacteristic(characteristic) != true) onError?.invoke(BleConnectionStatus.CONNECT_FAILED)
    }

    private val foraOperation = ForaPackageOperation(object : ForaPackageOperation.Listener {
        override fun onResult(result: Any) {
            foraDataListener?.onData(result)
        }

        override fun onError(message: String) {
            foraErrorListener?.onError(message)
        }

        override fun writeData(serviceUuid: UUID, characteristicUuid: UUID, data: ByteArray) {
            writeFrame(serviceUuid, characteristicUuid, data) { foraErrorListener?.onError(it) }
        }
    })

    private val leadTekOperation = LeadTekPackageOperation(object : LeadTekPackageOperation.DataListener {
        override fun onData(data: Any) {
            leadTekOnData?.invoke(data)
        }

        override fun onError(msg: String) {
            leadTekOnError?.invoke(msg)
        }

        override fun writeData(serviceUuid: UUID, characteristicUuid: UUID, data: ByteArray) {
            writeFrame(serviceUuid, characteristicUuid, data, leadTekOnError)
        }
    })

    /** The protocol of a discovered device: its operation, service and notify characteristic. */
    private fun protocolOf(g: BluetoothGatt): Triple<BleOperation, BluetoothGattService, UUID>? = listOf(
        Triple(operation, HNPackageOperation.serviceUuid, HNPackageOperation.notifyUuid),
        Triple(foraOperation, ForaPackageOperation.SERVICE_UUID, ForaPackageOperation.CHARACTERISTIC_UUID),
        Triple(leadTekOperation, LeadTekPackageOperation.serviceUuid, LeadTekPackageOperation.notifyUuid)
    ).firstNotNullOfOrNull { (op, serviceUuid, notifyUuid) ->
        g.getService(serviceUuid)?.takeIf { op.matchesService(it) }?.let { Triple(op, it, notifyUuid) }
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
            handler.post {
                connectionListener?.onConnectionStateChanged()
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    g.discoverServices()
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    val wasConnected = connected
                    connected = false
                    failCurrent(BleConnectionStatus.CONNECT_FAILED)
                    if (wasConnected) connectionListener?.onDeviceDisconnected() else fail(BleConnectionStatus.CONNECT_FAILED)
                }
            }
        }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
            handler.post {
                // the HN watch, the Fora meter or the LeadTek oximeter
                val protocol = protocolOf(g)
                val notify = protocol?.second?.getCharacteristic(protocol.third)
                if (protocol == null || notify == null) {
                    fail(BleConnectionStatus.SERVICE_NOT_FOUND)
                    return@post
                }
                activeOperation = protocol.first
                g.setCharacteristicNotification(notify, true)
                notify.getDescriptor(CLIENT_CONFIG)?.let {
                    it.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    // the link is up once the GATT has answered this write (onDescriptorWrite)
                    if (g.writeDescriptor(it)) return@post
                }
                reportConnected()
            }
        }

        override fun onDescriptorWrite(g: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            handler.post { reportConnected() }
        }

        // ends the connect timeout and tells the listener once that the link is up
        private fun reportConnected() {
            handler.removeCallbacksAndMessages(TIMEOUT_TOKEN)
            if (connected) return
            connected = true
            connectionListener?.onDeviceConnected()
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            val value = characteristic.value ?: return
            handler.post { activeOperation.onCharacteristicChanged(characteristic, value) }
        }
    }

    /** Reports every device heard for timeoutMillis, then onScanTimeout. */
    fun startScan(timeoutMillis: Long, callback: ScanCallback) {
        val scanner = adapter?.takeIf { it.isEnabled }?.bluetoothLeScanner
        if (scanner == null) {
            callback.onScanError()
            return
        }
        stopScan()
        val androidCallback = object : android.bluetooth.le.ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                val device = result.device ?: return
                callback.onDeviceFound(BleDeviceInfo2(device.name, device.address, result.rssi))
            }

            override fun onScanFailed(errorCode: Int) {
                handler.removeCallbacksAndMessages(SCAN_TOKEN)
                scanCallback = null
                callback.onScanError()
            }
        }
        scanCallback = androidCallback
        scanner.startScan(androidCallback)
        handler.postAtTime({
            if (scanCallback === androidCallback) {
                scanner.stopScan(androidCallback)
                scanCallback = null
                callback.onScanTimeout()
            }
        }, SCAN_TOKEN, android.os.SystemClock.uptimeMillis() + timeoutMillis)
    }

    fun stopScan() {
        handler.removeCallbacksAndMessages(SCAN_TOKEN)
        val callback = scanCallback ?: return
        scanCallback = null
        adapter?.bluetoothLeScanner?.stopScan(callback)
    }

    /**
     * Connects to the watch at deviceAddress; tryReconnect lets Android reconnect by itself when the
     * link drops. Without a link and its reply service within timeoutInSec seconds, errorListener
     * is told TIMEOUT.
     */
    fun connect(
        tryReconnect: Boolean,
        deviceAddress: String,
        timeoutInSec: Int,
        listener: BleConnectionListener,
        errorListener: GeneralBleErrorListener
    ) {
        connectionListener = listener
        this.errorListener = errorListener
        val bluetooth = adapter
        if (bluetooth == null || !bluetooth.isEnabled) {
            fail(BleConnectionStatus.BLUETOOTH_OFF)
            return
        }
        if (!BluetoothAdapter.checkBluetoothAddress(deviceAddress)) {
            fail(BleConnectionStatus.DEVICE_NOT_FOUND)
            return
        }
        val device: BluetoothDevice = bluetooth.getRemoteDevice(deviceAddress)
        listener.onDeviceConnecting()
        gatt?.close()
        gatt = device.connectGatt(appContext, tryReconnect, gattCallback, BluetoothDevice.TRANSPORT_LE)
        handler.postAtTime({ if (!connected) fail(BleConnectionStatus.TIMEOUT) }, TIMEOUT_TOKEN,
            android.os.SystemClock.uptimeMillis() + timeoutInSec * 1000L)
    }

    fun disconnect() {
        handler.removeCallbacksAndMessages(TIMEOUT_TOKEN)
        queue.clear()
        current = null
        operation.clearPending()
        val wasConnected = connected
        connected = false
        gatt?.disconnect()
        gatt?.close()
        gatt = null
        if (wasConnected) connectionListener?.onDeviceDisconnected()
    }

    /** Queues a command; it goes out from processQueue. */
    fun send(command: HNPackageOperation.Command, data: Array<Byte>?, onResult: (Any?) -> Unit, onError: (Any?) -> Unit) {
        queue.add(Request(command, data, onResult, onError))
        processQueue()
    }

    /** Sends the next queued command when none is waiting for its reply and the watch is connected. */
    fun processQueue() {
        if (current != null || !connected) return
        val next = queue.poll() ?: return
        current = next
        operation.sendCommand(next.command, next.data)
    }

    /** Starts from a quiet link: a scan an earlier user of the manager left running is stopped. */
    fun initialize() {
        stopScan()
    }

    /** connect for the Fora meter's screens: a link that fails to come up is also onConnectFailed. */
    fun connect(
        tryReconnect: Boolean,
        deviceAddress: String,
        timeoutInSec: Int,
        listener: connection.BleConnectionListener,
        errorListener: GeneralBleErrorListener
    ) {
        connect(tryReconnect, deviceAddress, timeoutInSec, object : BleConnectionListener {
            override fun onConnectionStateChanged() {}
            override fun onDeviceConnected() = listener.onDeviceConnected()
            override fun onDeviceConnecting() = listener.onDeviceConnecting()
            override fun onDeviceDisconnected() = listener.onDeviceDisconnected()
        }) { status ->
            listener.onConnectFailed()
            errorListener.onError(status)
        }
    }

    /** connect for the LeadTek oximeter: a link that fails to come up is also onConnectionFailed. */
    fun connect(
        tryReconnect: Boolean,
        deviceAddress: String,
        timeoutInSec: Int,
        listener: connection.LeadTekConnectionListener,
        errorListener: GeneralBleErrorListener
    ) {
        connect(tryReconnect, deviceAddress, timeoutInSec, object : BleConnectionListener {
            override fun onConnectionStateChanged() {}
            override fun onDeviceConnected() = listener.onDeviceConnected()
            override fun onDeviceConnecting() = listener.onDeviceConnecting()
            override fun onDeviceDisconnected() = listener.onDeviceDisconnected()
        }) { status ->
            listener.onConnectionFailed()
            errorListener.onError(status)
        }
    }

    /** Sends a Fora command (ForaPackageOperation frames it); its reply goes to dataListener. */
    fun send(command: ForaPackageOperation.Command, data: Any?, dataListener: BleDataListener, errorListener: BleErrorListener) {
        foraDataListener = dataListener
        foraErrorListener = errorListener
        if (!connected) {
            errorListener.onError(BleConnectionStatus.CONNECT_FAILED)
            return
        }
        foraOperation.send(command, data)
    }

    /** Sends a LeadTek command; every reply the oximeter notifies from then on goes to onData. */
    fun sendCommand(command: LeadTekPackageOperation.Command, onData: (Any?) -> Unit, onError: (Any?) -> Unit) {
        leadTekOnData = onData
        leadTekOnError = onError
        if (!connected) {
            onError(BleConnectionStatus.CONNECT_FAILED)
            return
        }
        leadTekOperation.sendCommand(command)
    }

    private fun failCurrent(status: BleConnectionStatus) {
        val request = current ?: return
        current = null
        request.onError(status)
    }

    private fun fail(status: BleConnectionStatus) {
        handler.removeCallbacksAndMessages(TIMEOUT_TOKEN)
        val listener = errorListener ?: return
        errorListener = null
        gatt?.close()
        gatt = null
        listener.onError(status)
    }

    companion object {
        private val CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        private val SCAN_TOKEN = Any()
        private val TIMEOUT_TOKEN = Any()
    }
}
