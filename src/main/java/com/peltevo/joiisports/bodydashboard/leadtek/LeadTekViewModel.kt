/*
 * Drives a wearable over Bluetooth and loads its monthly and timestamped records from a remote
 * repository, publishing outcomes through LiveData fields. initialize must run first, because
 * every BLE method calls through the nullable bleManager and does nothing while it is null.
 * Scanning reports deduplicated devices to scanResult, commands send their replies to result, and
 * each repository load routes its Resource to a status handler. Those handlers signal dataSuccess,
 * syncSuccess or valuesList on success, and errorSignal on ERROR or LOGOUT.
 */
package com.peltevo.joiisports.bodydashboard.leadtek

import bleconnection.GeneralBleErrorListener
import connection.LeadTekConnectionListener
import scanner.ScanCallback
import blemanager.BleManager
import bledevice.BleDeviceInfo2
import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.peltevo.bluetooth.pojo.leadteck.LeadTekPackageOperation
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.joiisports.data.leadtek.LeadTekRemoteDataSource
import com.peltevo.joiisports.retrofit.util.Resource
import repository.LeadTekRepository
import helper.ToastHelper
import status.ResourceStatus

class LeadTekViewModel : ViewModel() {

    private val tag = LeadTekViewModel::class.java.simpleName

    /**
     * NONE is only set by clearScanResult; the other values map one-to-one onto the scan callbacks
     * in startScan.
     */
    enum class ScanStatus {
        NONE, NEW_DEVICE, STOP_SCAN, STOP_TIMEOUT_SCAN, ERROR
    }

    /**
     * bleDeviceInfo is non-null only for NEW_DEVICE results.
     */
    @Keep
    data class BleDeviceInfoResult(
        var status: ScanStatus,
        var bleDeviceInfo: BleDeviceInfo2?
    )

    private var bleManager: BleManager? = null
    val scanResult = MutableLiveData<BleDeviceInfoResult>()
    val result = MutableLiveData<Any?>()
    val dataSuccess = MutableLiveData<Unit>()
    val syncSuccess = MutableLiveData<Unit>()
    val errorSignal = MutableLiveData<Unit>()
    // The SpO2 readings of the measurement (LeadTekMeasureActivity averages them)
    val foundDevices = ArrayList<Int>()
    val valuesList = MutableLiveData<ArrayList<Int>>()

    /**
     * Success carries no payload, so observers of dataSuccess only learn that the monthly load
     * finished.
     */
    private fun onHrvResult(activity: Activity, resource: Resource<*>) {
        Log.d(tag, "getHRV:$resource")
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                dataSuccess.setValue(Unit)
            }

            ResourceStatus.ERROR -> {
                errorSignal.setValue(Unit)
                // ERROR always raises errorSignal first, then shows a fixed account-mismatch
                // message for LEAD_TEK_USER_NOT_EXIST, or else the server message with a prefix.
                // If data is null, msg is null and the toast shows the prefix followed by "null".
                if ((resource.data as APIResponseWithData?)?.errorCode == ErrorCode.LEAD_TEK_USER_NOT_EXIST) {
                    ToastHelper.show(
                        activity,
                        "Email帳號需要跟麗台科技註冊的帳號相同才能進行資料同步!"
                    )
                } else {
                    val msg = (resource.data as APIResponseWithData?)?.msg
                    ToastHelper.show(activity, "伺服器發生錯誤:$msg")
                }
            }
            // Transitional statuses are ignored, so observers see nothing until a terminal status
            // arrives.
            ResourceStatus.RETRY,
            ResourceStatus.LOADING,
            ResourceStatus.OFFLINE,
            ResourceStatus.AUTOLOGIN -> {
            }
            // LOGOUT raises errorSignal without any toast.
            ResourceStatus.LOGOUT -> {
                errorSignal.setValue(Unit)
            }
        }
    }

    private fun <T> observeUntilDone(res: LiveData<T>, handler: (Resource<*>) -> Unit) {
        res.observeForever(object : Observer<T> {
            override fun onChanged(value: T) {
                val resource = value as Resource<*>
                handler(resource)
                if (resource.status == ResourceStatus.SUCCESS ||
                    resource.status == ResourceStatus.ERROR ||
                    resource.status == ResourceStatus.LOGOUT
                ) {
                    res.removeObserver(this)
                }
            }
        })
    }

    private fun onDataReceived(data: Any?) {
        Log.d(tag, "data:$data")
        result.setValue(data)
    }

    private fun onDataDiscarded(data: Any?) {
        // Intentionally ignored
    }

    /**
     * Calling it again replaces the previous manager without stopping or disconnecting it.
     */
    fun initialize(context: Context) {
        bleManager = BleManager(context)
        bleManager!!.initialize()
    }

    fun dispatchPackage(code: Byte, data: Byte?) {
        // Pick the command whose code and data byte both match
        val command =
            LeadTekPackageOperation.Command.values().find { it.value() == code && it.data()?.toInt() == data?.toInt() }
        // When data is null, only commands whose data() is also null match, and the first match in
        // declaration order wins. If no command matches, nothing is sent and the caller gets no
        // feedback.
        if (command != null) {
            bleManager?.sendCommand(
                command,
                { onDataReceived(it) },
                { onDataDiscarded(it) }
            )
        }
    }

    fun startScan() {
        val devices = ArrayList<BleDeviceInfo2>()
        // devices is created fresh for each scan, so a device seen in an earlier scan is reported
        // again as NEW_DEVICE.
        bleManager?.startScan(5000, object :
            ScanCallback {
            override fun onScanError() {
                scanResult.setValue(BleDeviceInfoResult(ScanStatus.ERROR, null))
            }

            override fun onDeviceFound(bleDeviceInfo: BleDeviceInfo2) {
                // Deduplication is by address only, so repeated advertisements from one device
                // produce a single NEW_DEVICE result.
                val exists =
                    devices.any { it.address == bleDeviceInfo.address }
                if (!exists) {
                    devices.add(bleDeviceInfo)
                    scanResult.setValue(
                        BleDeviceInfoResult(ScanStatus.NEW_DEVICE, bleDeviceInfo)
                    )
                }
            }

            override fun onScanTimeout() {
                scanResult.setValue(
                    BleDeviceInfoResult(ScanStatus.STOP_TIMEOUT_SCAN, null)
                )
            }

            override fun onScanStop() {
                scanResult.setValue(BleDeviceInfoResult(ScanStatus.STOP_SCAN, null))
            }
        })
    }

    fun stopScan() {
        bleManager?.stopScan()
    }

    fun clearScanResult() {
        scanResult.setValue(BleDeviceInfoResult(ScanStatus.NONE, null))
    }

    /**
     * Connection events go straight to the given listeners, not through this class's LiveData
     * fields.
     */
    fun connect(
        tryReconnect: Boolean,
        deviceAddress: String,
        timeoutInSec: Int,
        connectionListener: LeadTekConnectionListener,
        generalBleErrorOnErrorListener: GeneralBleErrorListener
    ) {
        bleManager?.connect(
            tryReconnect,
            deviceAddress,
            timeoutInSec,
            connectionListener,
            generalBleErrorOnErrorListener
        )
    }

    fun disconnect() {
        Log.d(tag, "leadTek disconnect")
        bleManager?.disconnect()
    }

    /**
     * A new repository and data source are built on every call, so no state carries over between
     * loads.
     */
    fun loadHrvForMonth(activity: Activity, yearMonth: String) {
        val res = LeadTekRepository(LeadTekRemoteDataSource()).getHrvForMonth(yearMonth)
        observeUntilDone(res) { onHrvResult(activity, it) }
    }

    /**
     * Same flow as onHrvResult, except that success raises syncSuccess and other errors show the
     * raw server message without a prefix.
     */
    private fun onSyncResult(activity: Activity, resource: Resource<*>) {
        Log.d(tag, "getHRV:$resource")
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                syncSuccess.setValue(Unit)
            }

            ResourceStatus.ERROR -> {
                errorSignal.setValue(Unit)
                if ((resource.data as APIResponseWithData?)?.errorCode == ErrorCode.LEAD_TEK_USER_NOT_EXIST) {
                    ToastHelper.show(
                        activity,
                        "Email帳號需要跟麗台科技註冊的帳號相同才能進行資料同步!"
                    )
                } else {
                    // A missing message shows an empty toast rather than "null".
                    ToastHelper.show(
                        activity,
                        (resource.data as APIResponseWithData?)?.msg ?: ""
                    )
                }
            }
            ResourceStatus.RETRY,
            ResourceStatus.LOADING,
            ResourceStatus.OFFLINE,
            ResourceStatus.AUTOLOGIN -> {
            }
            ResourceStatus.LOGOUT -> {
                errorSignal.setValue(Unit)
            }
        }
    }

    fun loadSyncForMonth(activity: Activity, yearMonth: String) {
        val res = LeadTekRepository(LeadTekRemoteDataSource()).getSyncForMonth(yearMonth)
        observeUntilDone(res) { onSyncResult(activity, it) }
    }

    /**
     * Only the success path differs from the other handlers: the reply's dataString is parsed as a
     * JSON integer array.
     */
    private fun onValuesResult(activity: Activity, resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                // If dataString is "[3,5]", the result is [3, 5]. If dataString is null, Gson
                // returns null and the fallback yields an empty list, so observers still receive a
                // value.
                val data =
                    Gson().fromJson(
                        (resource.data as APIResponseWithData?)?.dataString,
                        IntArray::class.java
                    ) ?: IntArray(0)
                valuesList.setValue(ArrayList(data.toList()))
            }

            ResourceStatus.ERROR -> {
                errorSignal.setValue(Unit)
                if ((resource.data as APIResponseWithData?)?.errorCode == ErrorCode.LEAD_TEK_USER_NOT_EXIST) {
                    ToastHelper.show(
                        activity,
                        "Email帳號需要跟麗台科技註冊的帳號相同才能進行資料同步!"
                    )
                } else {
                    ToastHelper.show(
                        activity,
                        (resource.data as APIResponseWithData?)?.msg ?: ""
                    )
                }
            }
            ResourceStatus.RETRY,
            ResourceStatus.LOADING,
            ResourceStatus.OFFLINE,
            ResourceStatus.AUTOLOGIN -> {
            }
            ResourceStatus.LOGOUT -> {
                errorSignal.setValue(Unit)
            }
        }
    }

    /**
     * Results are delivered only through valuesList or errorSignal; the timestamp is passed to the
     * repository unchanged.
     */
    fun loadValuesSince(activity: Activity, timestamp: Long) {
        val res = LeadTekRepository(LeadTekRemoteDataSource()).getValuesSince(timestamp)
        observeUntilDone(res) { onValuesResult(activity, it) }
    }
}
