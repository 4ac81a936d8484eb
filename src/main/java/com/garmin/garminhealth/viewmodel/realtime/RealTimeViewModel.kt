/*
 * Mirrors live health readings from the device at the address held in text into seven Compose
 * states, one per data type, which RealTimeStateSource exposes read-only. The flag callback given
 * to BaseViewModel drives streaming: true calls addConnectionCallback and then startRealTime,
 * and false calls stopRealTime and then removeConnectionCallback. The HealthConnectionCallback
 * methods onConnected and onDisconnected also start and stop streaming. streamingState guards both
 * paths so setup and teardown each run once per cycle. onRealTimeData folds each incoming reading
 * into the previous state through RealTimeState.update, and the text callback resets every reading
 * to null.
 */
package com.garmin.garminhealth.viewmodel.realtime

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.garmin.device.realtime.RealTimeDataType
import com.garmin.device.realtime.RealTimeResult
import com.garmin.garminhealth.viewmodel.BaseViewModel
import com.garmin.health.HealthConnectionCallback
import com.garmin.health.HealthDeviceManager
import com.garmin.health.ConnectionState
import com.garmin.health.bluetooth.FailureCode
import com.garmin.health.SyncDevice

import sdk.ApiBase

import realtimedata.RealTimeStateSource
import realtimedata.magnitude

import listeners.RealTimeListener

import java.util.concurrent.atomic.AtomicLong

class RealTimeViewModel : BaseViewModel(), RealTimeListener, HealthConnectionCallback, RealTimeStateSource {

    /**
     * Each private mutable state is paired with a read-only State override. It stays null until
     * the first matching reading arrives, and clearValues sets it back to null.
     */
    private val heartRateState = mutableStateOf<RealTimeState?>(null)
    override val heartRate: State<RealTimeState?> = heartRateState

    private val stressState = mutableStateOf<RealTimeState?>(null)
    override val stress: State<RealTimeState?> = stressState

    private val stepsState = mutableStateOf<RealTimeState?>(null)
    override val steps: State<RealTimeState?> = stepsState

    private val heartRateVariabilityState = mutableStateOf<RealTimeState?>(null)
    override val heartRateVariability: State<RealTimeState?> = heartRateVariabilityState

    private val spo2State = mutableStateOf<RealTimeState?>(null)
    override val spo2: State<RealTimeState?> = spo2State

    private val respirationState = mutableStateOf<RealTimeState?>(null)
    override val respiration: State<RealTimeState?> = respirationState

    private val accelerometerState = mutableStateOf<RealTimeState?>(null)
    override val accelerometer: State<RealTimeState?> = accelerometerState
    /**
     * True from a successful startRealTime until a completed stopRealTime. Both methods check it
     * first, so repeated calls do nothing.
     */
    private val streamingState = mutableStateOf(false)

    /**
     * Address passed to enableRealTimeData and addRealTimeListener by the last successful
     * startRealTime. stopRealTime tears down on it.
     */
    private var streamingAddress: String? = null

    /**
     * Wall-clock milliseconds of the last accepted accelerometer reading. 0 means none has been
     * accepted yet, which lets the first reading through.
     */
    private val lastAccelerometerTime = AtomicLong(0L)

    init {
        setTextCallback { address -> clearValues(address) }
        setFlagCallback { value -> onStreamingChanged(value) }
    }

    private fun setStreaming(value: Boolean) {
        streamingState.value = value
    }

    /**
     * Synchronized with stopRealTime so a start and a stop cannot interleave. It does nothing
     * unless streaming is off, currentDevice() is non-null with connectionState equal to
     * CONNECTED, and text is non-null and non-empty. The flag is set only after enableRealTimeData
     * and addRealTimeListener have both returned, so a throw from either leaves streaming off.
     */
    @Synchronized
    private fun startRealTime() {
        if (!isStreaming()) {
            if (ApiBase.currentDevice()?.connectionState == ConnectionState.CONNECTED) {
                val deviceManager = HealthDeviceManager.provider.get()
                // Holds the same seven types as the set in stopRealTime, so every type passed to
                // enableRealTimeData and addRealTimeListener is later passed to disableRealTimeData
                // and removeRealTimeListener.
                val dataTypes = setOf(        // dataTypes to be enabled and listened to real time changes.
                    RealTimeDataType.STRESS,
                    RealTimeDataType.HEART_RATE,
                    RealTimeDataType.STEPS,
                    RealTimeDataType.HEART_RATE_VARIABILITY,
                    RealTimeDataType.ACCELEROMETER,
                    RealTimeDataType.SPO2,
                    RealTimeDataType.RESPIRATION
                )
                text?.let { address ->
                    if (address.isNotEmpty()) {
                        deviceManager.enableRealTimeData(address, dataTypes)
                        deviceManager.addRealTimeListener(this, dataTypes)
                        streamingAddress = address
                        setStreaming(true)
                    }
                }
            }
        }
    }

    @Synchronized
    private fun stopRealTime() {
        if (isStreaming()) {
            val deviceManager = HealthDeviceManager.provider.get()
            val dataTypes = setOf(      // dataTypes to be disabled and no longer listened to.
                RealTimeDataType.STRESS,
                RealTimeDataType.HEART_RATE,
                RealTimeDataType.STEPS,
                RealTimeDataType.HEART_RATE_VARIABILITY,
                RealTimeDataType.ACCELEROMETER,
                RealTimeDataType.SPO2,
                RealTimeDataType.RESPIRATION
            )
            // If disableRealTimeData or removeRealTimeListener throws, runCatching discards the
            // exception and setStreaming(false) is skipped. Streaming then stays true, and the next
            // stop call runs the teardown again.
            runCatching {
                streamingAddress?.let { address ->
                    if (address.isNotEmpty()) {
                        deviceManager.disableRealTimeData(address, dataTypes)
                        deviceManager.removeRealTimeListener(this, dataTypes)
                        setStreaming(false)
                    }
                }
            }
        }
    }

    private fun clearValues(address: String?) {
        heartRateState.value = null
        stressState.value = null
        accelerometerState.value = null
        stepsState.value = null
        heartRateVariabilityState.value = null
        spo2State.value = null
        respirationState.value = null
    }

    /**
     * A null flag does nothing. The true branch calls addConnectionCallback before
     * startRealTime, and the false branch calls removeConnectionCallback only after
     * stopRealTime, so the two calls wrap the session in mirrored order.
     */
    private fun onStreamingChanged(state: Boolean?) {
        if (state == true) {
            HealthDeviceManager.provider.get().addConnectionCallback(this)
            startRealTime()
        } else if (state == false) {
            stopRealTime()
            HealthDeviceManager.provider.get().removeConnectionCallback(this)
        }
    }

    private fun isStreaming(): Boolean {
        return streamingState.value
    }

    override fun onRealTimeData(
        macAddress: String,
        dataType: RealTimeDataType,
        result: RealTimeResult
    ) {
        // Readings from any other address are dropped, and so is every reading while text is null.
        if (macAddress == text) {
            when (dataType) {
                RealTimeDataType.HEART_RATE -> {
                    heartRateState.value =
                        RealTimeState.update(heartRateState.value, result.heartRate.bpm)
                }
                RealTimeDataType.STRESS -> {
                    stressState.value = RealTimeState.update(stressState.value, result.stress.score)
                }
                RealTimeDataType.STEPS -> {
                    stepsState.value = RealTimeState.update(stepsState.value, result.steps.steps)
                }
                RealTimeDataType.HEART_RATE_VARIABILITY -> {
                    heartRateVariabilityState.value =
                        RealTimeState.update(
                            heartRateVariabilityState.value,
                            result.heartRateVariability.value
                        )
                }
                RealTimeDataType.ACCELEROMETER -> {
                    // Only the newest sample of each accelerometer batch is used, and an empty
                    // batch changes nothing.
                    result.accelerometer.samples.lastOrNull()?.let {
                        val currentTime = System.currentTimeMillis()
                        val magnitudeValue = magnitude(it)
                        // With the last accepted reading at 1000 ms, a reading at 1400 ms is
                        // dropped because 400 is not above the limit. A reading at 1401 ms is
                        // stored and becomes the new reference time.
                        val lastTime = this.lastAccelerometerTime.get()
                        // Throttle accelerometer updates to at most one every 400 ms.
                        if (lastTime == 0L || currentTime - lastTime > 400) {
                            accelerometerState.value =
                                RealTimeState.update(accelerometerState.value, magnitudeValue)
                            this.lastAccelerometerTime.set(currentTime)
                        }
                    }
                }
                RealTimeDataType.SPO2 -> {
                    spo2State.value = RealTimeState.update(spo2State.value, result.spo2.value)
                }
                RealTimeDataType.RESPIRATION -> {
                    respirationState.value =
                        RealTimeState.update(respirationState.value, result.respiration.rate)
                }
                else -> {}
            }
        }
    }

    /**
     * Starts streaming through the same guards as the flag callback, so a call while streaming is
     * already on does nothing.
     */
    override fun onConnected(device: SyncDevice) {
        startRealTime()
    }

    /**
     * Stops streaming, and a call while it is already off does nothing.
     */
    override fun onDisconnected(device: SyncDevice) {
        stopRealTime()
    }


    //region Unused abstract members of interfaces
    override fun onConnectionFailed(device: SyncDevice, failure: FailureCode) {
    }

    override fun onServiceDisconnected() {
    }
    //endregion

}
