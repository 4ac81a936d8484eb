/*
 * Connects a bound BLE device manager service to observable UI state for a heart-rate monitor. At
 * construction it loads the saved device's name and address into deviceInfo. bindService then
 * binds the service through the application (undoing its earlier binding) and, once it connects,
 * registers this object as the scan, connection and heart-rate listener; clearing the view model
 * unbinds it. From then on the service's callbacks become LiveData updates for scan
 * state, found devices, connection state, heart rate and RR interval. Commands such as
 * connectDevice, startHeartRateMonitoring and resetSession are forwarded to the service and do
 * nothing until binding has delivered it, because every call checks service for null first.
 */
package com.peltevo.joiigym.viewmodel

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.peltevo.joiigym.R
import com.peltevo.joiisports.manager.BleConnectionManager
import com.peltevo.joiisports.pojo.BleDeviceInfo
import com.peltevo.joiisports.services.BleDeviceManagerService
import com.peltevo.joiisports.util.AppUtils
import callback.BleConnectionCallback
import callback.HeartRateListener
import callback.ScanListener

class HeartRateDeviceViewModel(application: Application) : AndroidViewModel(application),
    BleConnectionCallback, HeartRateListener, ScanListener {
    private val TAG = HeartRateDeviceViewModel::class.java.simpleName
    private var connectAction = MutableLiveData<ConnectAction?>()
    private var foundDevice = MutableLiveData<BleDeviceInfo?>()
    private var scanState = MutableLiveData<ScanState?>()
    private var ready = MutableLiveData<Boolean?>()
    private var deviceName = MutableLiveData<String?>()
    private var heartRate = MutableLiveData<Int?>()
    private var rri = MutableLiveData<Int?>()
    private var connectionState = MutableLiveData<ConnectionState?>()
    private var reservedState = MutableLiveData<Any?>()
    private var reservedEvent = MutableLiveData<Any?>()
    /**
     * Null until onServiceConnected supplies it through setService, so commands issued before
     * binding completes are silently dropped.
     */
    private var service: BleDeviceManagerService? = null
    /**
     * Assigned in bindService just before binding; reading it before bindService has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var serviceConnection: ServiceConnection
    /**
     * Created non-null so init can fill in the saved device's name and address; that address is
     * what every connect call targets.
     */
    private var deviceInfo: BleDeviceInfo? = BleDeviceInfo()

    /**
     * Each found device replaces the previous value, so observers receive devices one at a time,
     * not as a list.
     */
    private fun addFoundDevice(deviceName: String?, deviceAddress: String?, rssi: Int) {
        val bleDeviceInfo = BleDeviceInfo(deviceName, deviceAddress, rssi)
        foundDevice.setValue(bleDeviceInfo)
    }

    private fun notifyNotFound() {
        scanState.value = ScanState.NOT_FOUND
    }

    fun markInitialized(context: Context) {
        ready.value = true
    }

    fun hasDeviceAddress(): Boolean {
        // Returns false when no device was saved, because init then stores a null address, and
        // also when the saved address is empty.
        return deviceInfo != null && !deviceInfo?.getDeviceAddress().isNullOrEmpty()
    }

    fun connectDevice() {
        // Drops any current link before connecting to the saved address; nothing happens when no
        // address was saved.
        if (deviceInfo?.getDeviceAddress() != null) {
            if (service != null) {
                service!!.disconnectBle()
            }
            if (service != null) {
                service!!.connectToAddress(deviceInfo?.getDeviceAddress())
            }
        }
    }

    fun setService(service: BleDeviceManagerService?) {
        this.service = service
    }

    fun getDeviceName(): String {
        return deviceInfo?.getDeviceName() ?: ""
    }

    // Builds the label and value texts; the results are not used further.
    fun refreshHeartRateDisplay(context: Context) {
        val bpmLabel = context.getString(R.string.text_bpm_label)
        val valueText = (heartRate.value ?: "_ _").toString()
    }

    /**
     * Requests the connection first and then starts the service's connection monitor.
     */
    fun startHeartRateMonitoring() {
        if (service != null) {
            service!!.connectToAddress(deviceInfo?.getDeviceAddress())
        }
        if (service != null) {
            service!!.startConnectionMonitor()
        }
    }

    fun setSyncInterval() {
        if (service != null) {
            // 30 * 60 * 1000 evaluates to 1,800,000, which is passed unchanged to startPairedScan.
            service!!.startPairedScan(30 * 60 * 1000)
        }
    }

    fun stopMeasurement() {
        if (service != null) {
            service!!.enableHeartRateNotification()
        }
    }

    fun connectToSavedDevice() {
        if (service != null) {
            service!!.connectToAddress(deviceInfo?.getDeviceAddress())
        }
    }

    fun resetSession() {
        // postValue lets this run off the main thread, but the cleared values reach observers only
        // after the service calls below have already run. Those calls stop the scheduler, the
        // foreground notification, the scan and the link, in that order.
        connectionState.postValue(null)
        heartRate.postValue(null)
        if (service != null) {
            service!!.shutdownScheduler()
        }
        if (service != null) {
            service!!.stopForegroundNotification()
        }
        if (service != null) {
            service!!.stopLeScan()
        }
        if (service != null) {
            service!!.disconnectBle()
        }
    }

    override fun onScanStop() {
        // Both values are set synchronously, so active observers see STOP_SCAN and then NOT_FOUND,
        // which stays as the current value.
        scanState.value = ScanState.STOP_SCAN
        notifyNotFound()
    }

    override fun onNewDeviceFound(
        deviceName: String?,
        deviceAddress: String?,
        deviceRssi: Int,
        heartRate: Int,
        manufacturerId: Int
    ) {
        scanState.value = ScanState.NEW_DEVICE
        addFoundDevice(deviceName, deviceAddress, deviceRssi)
    }

    override fun onPairedDeviceFound(
        deviceName: String?,
        deviceAddress: String?
    ) {
        // A paired device is connected to at once and is never published as a found device.
        if (service != null) {
            service!!.connectToAddress(deviceAddress)
        }
    }

    override fun onConnectedDeviceFound(
        deviceName: String?,
        deviceAddress: String?,
        manufacturerId: Int
    ) {
        scanState.value = ScanState.NEW_DEVICE
        // An already-connected device is published like a scan hit, with a fixed 1000 in place of
        // a measured signal strength.
        addFoundDevice(deviceName, deviceAddress, 1000)
    }

    override fun onServiceDiscovered() {
        connectionState.setValue(ConnectionState.DISCOVERED)
    }

    override fun onDeviceConnecting() {
        connectionState.setValue(ConnectionState.CONNECTING)
    }

    override fun onDeviceConnected() {
        connectionState.setValue(ConnectionState.CONNECTED)
    }

    override fun onDeviceReConnected() {
        connectionState.setValue(ConnectionState.RECONNECTED)
    }

    override fun onDeviceDisconnected() {
        connectionState.setValue(ConnectionState.DISCONNECTED)
    }

    override fun onDeviceConnectionError(errorCode: Int) {
        // Publishes the error before the link is torn down.
        connectionState.setValue(ConnectionState.ERROR)
        if (service != null) {
            service!!.disconnectBle()
        }
    }

    override fun onHRMReceived(hrm: Int) {
        // setValue throws if called off the main thread, and the same holds for the other
        // callbacks here that use value or setValue.
        heartRate.value = hrm
    }

    override fun onRRIReceived(rrinterval: Int) {
        rri.value = rrinterval
    }

    override fun onGSensorReceived(
        xValue: Float,
        yValue: Float,
        zValue: Float
    ) {
    }

    enum class ScanState {
        NONE,
        NEW_DEVICE,
        STOP_SCAN,
        NOT_FOUND
    }

    enum class ConnectionState {
        NONE,
        CONNECTED,
        CONNECTING,
        DISCOVERED,
        DISCONNECTED,
        RECONNECTED,
        ERROR
    }

    enum class ConnectAction {
        NONE,
        CONNECT,
        DISCONNECT
    }

    /**
     * Returns the mutable instance, so callers can write to it as well as observe it.
     */
    fun getRriData(): MutableLiveData<Int?> {
        return rri
    }

    fun getHeartRateData(): MutableLiveData<Int?> {
        return heartRate
    }

    fun getConnectionState(): MutableLiveData<ConnectionState?> {
        return connectionState
    }

    fun getService(): BleDeviceManagerService? {
        return service
    }

    fun getDeviceInfo(): BleDeviceInfo? {
        return deviceInfo
    }

    fun getConnectAction(): MutableLiveData<ConnectAction?> {
        return connectAction
    }

    override fun onCleared() {
        unbind()
        setService(null)
        super.onCleared()
    }

    private fun unbind() {
        if (::serviceConnection.isInitialized) {
            getApplication<Application>().unbindService(serviceConnection)
        }
    }

    fun bindService(context: Context) {
        // Clears the previous action, scan state and heart rate before a new binding starts.
        connectAction.postValue(null)
        scanState.postValue(null)
        heartRate.postValue(null)
        unbind()
        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
                // The cast requires the binder to be a BleDeviceManagerService.BleBinder; any
                // other binder throws ClassCastException.
                setService((iBinder as BleDeviceManagerService.BleBinder).getService())
                if (getService() != null) getService()!!.setScanListener(this@HeartRateDeviceViewModel)
                if (getService() != null) getService()!!.setConnectionListener(this@HeartRateDeviceViewModel)
                if (getService() != null) getService()!!.setHeartRateListener(this@HeartRateDeviceViewModel)
                // CONNECT is emitted only after all three listeners are registered, so observers
                // reacting to it find the service ready.
                getConnectAction().setValue(ConnectAction.CONNECT)
            }

            override fun onServiceDisconnected(componentName: ComponentName) {
                // service is not cleared here, so getService still returns the previous instance.
                getConnectAction().setValue(ConnectAction.DISCONNECT)
            }
        }
        AppUtils.bindService(
            Intent(context, BleDeviceManagerService::class.java),
            serviceConnection,
            getApplication()
        )
    }

    init {
        // Each call creates a new BleConnectionManager and loads the saved device again; with no
        // saved device, the name and address stay null.
        deviceInfo!!.setDeviceName(
            BleConnectionManager().getConnectedDevice(application)?.getDeviceName()
        )
        deviceInfo?.setDeviceAddress(
            BleConnectionManager().getConnectedDevice(application)?.getDeviceAddress()
        )
        // Falls back to an empty string when no name was saved.
        deviceName.value = deviceInfo?.getDeviceName() ?: ""
        markInitialized(application)
    }

}
