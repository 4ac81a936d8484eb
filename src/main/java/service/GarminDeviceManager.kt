/*
 * Starts, restarts and stops the wearable SDK for the app's device screens.
 * Results come back on the main thread: onReady, or onFailure with the
 * reason (a refused licence among them).
 */
package service

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.garmin.device.realtime.RealTimeDataType
import com.garmin.device.realtime.RealTimeResult
import com.garmin.health.HealthConnectionCallback
import com.garmin.health.HealthDeviceManager
import com.garmin.health.ConnectionState
import com.garmin.health.SyncDevice
import com.garmin.health.bluetooth.FailureCode
import com.garmin.health.HealthSdkControl
import com.google.common.util.concurrent.ListenableFuture
import listeners.RealTimeListener
import sdk.ApiBase
import sdk.SdkInitializer

object GarminDeviceManager {
    private val main = Handler(Looper.getMainLooper())

    fun initialize(context: Context, onReady: () -> Unit, onFailure: (String) -> Unit) {
        if (HealthSdkControl.isInitialized()) {
            main.post(onReady)
        } else {
            whenDone(SdkInitializer.initialize(context), onReady, onFailure)
        }
    }

    fun restart(context: Context, onReady: () -> Unit, onFailure: (String) -> Unit) {
        whenDone(HealthSdkControl.restart(context), onReady, onFailure)
    }

    fun unbind(context: Context) {
        HealthSdkControl.stop(context)
    }

    private fun whenDone(future: ListenableFuture<Boolean>, onReady: () -> Unit, onFailure: (String) -> Unit) {
        future.addListener({
            val reason = try {
                if (future.get() == true) null else "not started"
            } catch (e: Exception) {
                (e.cause ?: e).message ?: e.toString()
            }
            if (reason == null) onReady() else onFailure(reason)
        }, main::post)
    }

    // a watch entry as StartExerciseFragment keeps it (deviceEntry); it reads no member
    class Entry

    // the resting heart rate measurement's link to the watch (BleConnect30Activity)
    interface ExerciseCallback {
        fun onHeartRateReceived(bpm: Int)
        fun onRriReceived(rri: Int)
        fun onConnectionChanged(isConnected: Boolean)

        // cadence readings, for the HIIT session (JoiiPlanHIITActivity); the real-time
        // types measured here bring none
        fun onCadenceChanged(cadence: Int) {}
    }

    private val measuredTypes = setOf(RealTimeDataType.HEART_RATE, RealTimeDataType.HEART_RATE_VARIABILITY)
    private var exerciseCallback: ExerciseCallback? = null
    private var measuringAddress: String? = null

    private val readings = object : RealTimeListener {
        override fun onRealTimeData(macAddress: String, dataType: RealTimeDataType, result: RealTimeResult) {
            val callback = exerciseCallback ?: return
            when (dataType) {
                RealTimeDataType.HEART_RATE -> callback.onHeartRateReceived(result.heartRate.bpm)
                RealTimeDataType.HEART_RATE_VARIABILITY -> callback.onRriReceived(result.heartRateVariability.value)
                else -> {}
            }
        }
    }

    private val connection = object : HealthConnectionCallback {
        override fun onConnected(device: SyncDevice) {
            exerciseCallback?.onConnectionChanged(true)
        }

        override fun onDisconnected(device: SyncDevice) {
            exerciseCallback?.onConnectionChanged(false)
        }

        override fun onConnectionFailed(device: SyncDevice, failure: FailureCode) {
            exerciseCallback?.onConnectionChanged(false)
        }

        override fun onServiceDisconnected() {
        }
    }

    fun setExerciseCallback(callback: ExerciseCallback?) {
        exerciseCallback = callback
    }

    /** The watch the device screens paired, while the SDK runs; null otherwise. */
    private fun device(): SyncDevice? = if (HealthSdkControl.isInitialized()) ApiBase.currentDevice() else null

    fun getDeviceName(): String? = device()?.friendlyName

    fun getDeviceAddress(): String? = device()?.address

    fun isConnected(): Boolean = device()?.connectionState == ConnectionState.CONNECTED

    /** Streams heart rate and beat intervals of the connected watch to the callback; false when no watch is connected. */
    @Synchronized
    fun startMeasuring(): Boolean {
        val device = device() ?: return false
        if (device.connectionState != ConnectionState.CONNECTED) return false
        if (measuringAddress == device.address) return true
        stopExercise()
        val manager = HealthDeviceManager.provider.get()
        manager.addConnectionCallback(connection)
        manager.enableRealTimeData(device.address, measuredTypes)
        manager.addRealTimeListener(readings, measuredTypes)
        measuringAddress = device.address
        return true
    }

    @Synchronized
    fun stopExercise() {
        val address = measuringAddress ?: return
        measuringAddress = null
        if (!HealthSdkControl.isInitialized()) return
        val manager = HealthDeviceManager.provider.get()
        manager.disableRealTimeData(address, measuredTypes)
        manager.removeRealTimeListener(readings, measuredTypes)
        manager.removeConnectionCallback(connection)
    }

    fun release(context: Context) {
        stopExercise()
        exerciseCallback = null
    }
}
