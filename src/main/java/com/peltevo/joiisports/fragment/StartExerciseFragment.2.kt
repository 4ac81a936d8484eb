/*
 * Runs a live exercise session on screen. It merges readings from three sources into the
 * fragment's shared counters: a BLE heart rate monitor, BLE cycling equipment that reports
 * cadence, power, resistance, distance and work, and a bound location service that supplies GPS
 * fixes. Most device callbacks hop onto the UI thread before they touch state or views. A
 * once-per-second handler message then reads those counters to refresh the display, check goals,
 * save GPS points and records, and send status on fixed multiples of the elapsed seconds. For the
 * heart rate device, notifications are enabled only 500 ms after service discovery, and readings
 * arrive after that.
 */
package com.peltevo.joiisports.fragment

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PathMeasure
import android.media.SoundPool
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import androidx.fragment.app.FragmentActivity
import bleservice.BleServiceHolder
import com.peltevo.exercise.database.ExerciseDatabase
import com.peltevo.exercise.database.ExercisePointDao
import com.peltevo.exercise.database.ExerciseRecordDao
import com.peltevo.exercise.pojo.ExerciseRecord
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity
import com.peltevo.joiisports.pojo.exercise.GpsData
import com.peltevo.joiisports.service.LocationUpdatesService
import com.peltevo.joiisports.services.BleDeviceManagerService
import com.peltevo.joiisports.util.GlobalStatus
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports.viewmodel.SportsArtViewModel
import com.peltevo.joiisports.viewmodel.UserFloorViewModel
import com.peltevo.joiisports5.activity.StartExerciseMeasureHeartRateActivity
import com.peltevo.joiisports5.data.users.viewmodel.UserExerciseViewModel
import com.peltevo.tonicfitnessblelibrary.listener.BleDeviceConnectionStateListener
import com.peltevo.tonicfitnessblelibrary.listener.CyclingInfoListener
import com.peltevo.tonicfitnessblelibrary.pojo.TonicFitnessErrorCode
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityBinding
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import listener.BleScanListener
import listener.GarminBleHeartRateListener
import listener.GpsDataListener
import listener.HeartRateDeviceListener
import listener.SensorDataListener
import repository.ExerciseRepository
import toast.ToastHelper
import tracker.ExerciseTracker

@AndroidEntryPoint
class StartExerciseFragment : BaseBindingFragment<ActivityBinding>() {

    /**
     * Picks whether the session is driven by a goal or by heart rate; the mode starts as GOAL.
     */
    private enum class ExerciseMode { GOAL, HEAR_RATE }

    companion object {
        /**
         * Builds a fresh fragment whose arguments come from
         * MainWithDynamicTabActivity.buildArguments under the "StartExercise" tag; the existing
         * arguments passed in are those of a new instance.
         */
        fun create(): StartExerciseFragment {
            return StartExerciseFragment().apply {
                arguments = MainWithDynamicTabActivity.buildArguments(this.arguments, "StartExercise")
            }
        }
    }

    private var lastUploadTime: Long = 0
    private var isFinished = false
    private var goalValue = 0
    private var isGoalReached = false
    private var currentLap = 0
    private var pauseStartTime: Long = 0
    private var totalPauseTime: Long = 0
    private lateinit var userFloorViewModel: UserFloorViewModel
    private var currentAltitude = 0f
    private var beepPool: SoundPool? = null
    @Inject lateinit var exerciseRepository: ExerciseRepository
    private var isSoundEnabled = false
    @Inject lateinit var userExerciseViewModel: UserExerciseViewModel
    private var isVoiceEnabled = false
    @Inject lateinit var sportsArtViewModel: SportsArtViewModel
    private var isAutoPause = false
    private var loadingDialog: Dialog? = null
    private var exerciseTracker: ExerciseTracker? = null
    private var isStarted = false
    private var isResumedFromPause = false
    private var countdownSeconds = 0
    private var isCountdownFinished = false
    private var avgSpeed = 0f
    private var pulse: ValueAnimator? = null
    private var trackBitmap: Bitmap? = null
    private var trackCanvas: Canvas? = null
    private var maxSpeed = 0f
    private var progressPathMeasure: PathMeasure? = null
    private var currentCalories = 0f
    private var backgroundPathMeasure: PathMeasure? = null
    private var totalCalories = 0f
    private var currentZone = 0
    private var userAge = 0
    private var userWeight = 0f
    private var userHeight = 0
    private var isMale = false
    private var restingHeartRate = 0
    private var targetHeartRate = 0
    private var isBound = false
    private var lapCount = 0
    private var bluetoothReceiver: BroadcastReceiver? = null
    private var gpsDistance = 0f
    private var isLocked = false
    private var screenWidth = 0f
    private var elevationGain = 0f
    private var goalType = 0
    private var exerciseType = 0
    private var elevationLoss = 0f
    private var progressRatio = 0f
    private var startPool: SoundPool? = null
    private var isCountdownPlaying = false
    private var isRecordSaved = false
    private var saveCount = 0
    private var zoneSeconds = 0
    private var isUploading = false
    private var startTimestamp: Long = 0
    private var deviceName: String? = null
    private var deviceAddress: String? = null
    private var recordId: String? = null

    /**
     * Heart rate samples for the chart, which is bounded by the min and max chart values below,
     * from 20 to 200.
     */
    private val heartRateSamples = ArrayList<Any>()
    private val maxChartHeartRate = 200.0f
    private val minChartHeartRate = 20.0f

    /**
     * Only paired devices lead to a connection attempt; devices already connected or newly found
     * during a scan are ignored.
     */
    private val scanListener: BleScanListener = object : BleScanListener {
        override fun onConnectedDeviceFound(deviceName: String, deviceAddress: String, rssi: Int) {
        }

        override fun onNewDeviceFound(deviceName: String, deviceAddress: String, rssi: Int, deviceType: Int, bondState: Int) {
        }

        override fun onPairedDeviceFound(deviceName: String, deviceAddress: String) {
            requireActivity().runOnUiThread {
                // The connection is started on the UI thread because scan callbacks may arrive on
                // another thread.
                BleServiceHolder.getInstance().getBleService().connectDevice(deviceAddress)
            }
        }

        override fun onScanStop() {}
    }

    private val connectionStateListener: BleDeviceConnectionStateListener = object : BleDeviceConnectionStateListener {
        override fun onDeviceConnected() {
            // Cycling data only starts flowing once the device is connected and this listener is
            // attached.
            BleServiceHolder.getInstance().getBleService().setCyclingInfoListener(cyclingInfoListener)
        }

        override fun onDeviceConnecting() {}

        override fun onDeviceConnectionError(tonicFitnessErrorCode: TonicFitnessErrorCode) {
        }

        override fun onDeviceDisconnected() {
            // Reconnects only when the service still holds a connected device to take the address
            // from.
            if (BleServiceHolder.getInstance().getBleService() != null
                && BleServiceHolder.getInstance().getBleService().getConnectedDevice() != null
            ) {
                // Passing this listener again means the reconnect reports back to the same
                // callbacks, so a later disconnect retries again.
                BleServiceHolder.getInstance().getBleService().reconnectDevice(
                    BleServiceHolder.getInstance().getBleService().getConnectedDevice().deviceAddress,
                    true,
                    this
                )
            }
        }

        override fun onDeviceReConnected() {}
    }

    private var exerciseDatabase = ExerciseDatabase()
    private var exerciseRecordDao = ExerciseRecordDao()
    private var exercisePointDao = ExercisePointDao()
    private var isFirstGps = true
    private var isFirstHeartRate = true
    private var speedList = ArrayList<Any>()
    private var altitudeList = ArrayList<Any>()
    private var isFirstDistance = true
    private var isFirstLocation = true
    private var exerciseRecord = ExerciseRecord()
    private var maxHeartRateBase = 220
    private var lastGpsData = GpsData()
    private var locationName = ""
    /**
     * Sentinel start values, so the first altitude reading replaces both the minimum and the
     * maximum.
     */
    private var minAltitude = 99999.0f
    private var maxAltitude = -99999.0f
    private var heartRateLimit = 220
    private var isFirstLoad = true
    private var gpsDataList = ArrayList<Any>()
    private var maxChartPoints = 300
    private var isFirstHeartRateDialog = true

    /**
     * Receives cycling equipment readings and keeps the current, maximum and running average of
     * each metric, plus offset-corrected cumulative distance and work.
     */
    private val cyclingInfoListener: CyclingInfoListener = object : CyclingInfoListener {
        override fun receiveAvgPower(value: Float) {}

        override fun receiveCadenceInRPM(value: Int) {
            cadence = value
            if (cadence > maxCadence) {
                maxCadence = cadence
            }
            cadenceCount = cadenceCount + 1
            // Running average over all received samples
            avgCadence = avgCadence + (cadence - avgCadence) / cadenceCount
        }

        override fun receiveCalories(value: Int) {}

        override fun receiveDistanceInKm(value: Float) {
            val meters = 1000.0f * value
            // The correction below is attempted only while no offset has been set yet.
            if (distanceOffset == 0.0f) {
                val elapsed = elapsedTime
                val secondMillis: Long = 1000
                // An implausible speed (over 80 km/h) within the first minute means the device kept an old total
                if (elapsed / secondMillis > 0L && elapsedTime / secondMillis < 60L
                    && value / (elapsedTime / 3.6E06f) > 80.0f
                ) {
                    // Example: a first report of 5 km at 30 s is 5 / (30000 / 3.6E06) = 600 km/h,
                    // so with distance still 0 the offset becomes -5000 and the stored distance
                    // stays at 0.
                    distanceOffset = distance - meters
                }
            }
            // The device counter was reset, continue from the last known distance
            if (distanceOffset + meters < distance) {
                distanceOffset = distance
            }
            distance = distanceOffset + meters
        }

        override fun receiveError(tonicFitnessErrorCode: TonicFitnessErrorCode) {
        }

        override fun receiveMaxPower(value: Float) {}

        override fun receivePower(value: Float) {
            power = value
            if (power > maxPower) {
                maxPower = power
            }
            powerCount = powerCount + 1
            // Incremental mean: with an average of 100 W after one sample, a second reading of 120
            // W gives 100 + (120 - 100) / 2 = 110.
            avgPower = avgPower + (power - avgPower) / powerCount
        }

        override fun receiveResistance(value: Int) {
            resistance = value
            resistanceCount = resistanceCount + 1
            if (resistance > maxResistance) {
                maxResistance = resistance
            }
            // Uses the same incremental mean as power; the count is raised before this line, so
            // the first sample becomes the average itself.
            avgResistance = avgResistance + (resistance - avgResistance) / resistanceCount
        }

        override fun receiveSpeedInKmPH(value: Float) {
            speed = value
        }

        override fun receiveTotalWork(value: Float) {
            // The raw value is stored first, and the offset and reset checks below compare against
            // it.
            totalWork = value
            if (workOffset == 0.0f) {
                val elapsed = elapsedTime
                val secondMillis: Long = 1000
                // Mirrors the distance check: within the first minute, a reading over 100 sets the
                // offset.
                if (elapsed / secondMillis > 0L && elapsedTime / secondMillis < 60L && value > 100.0f) {
                    workOffset = totalWork - value
                }
            }
            if (workOffset + value < totalWork) {
                workOffset = totalWork
            }
            totalWork = workOffset + value
        }

        override fun receiveWriteZeroReturnFirmwareVersion(value: Float) {}
    }

    private var isGpsRequired = true
    private val sensorDataListener: SensorDataListener = object : SensorDataListener {}
    private var exerciseMode = ExerciseMode.GOAL
    private var distanceGoal: Number = 0
    private val gpsSignalTimeout = 15000L
    private var calorieGoal: Number = 0
    private var lapList = ArrayList<Any>()

    /**
     * Handles readings from the heart rate strap, including accelerometer axes and beats per
     * minute.
     */
    internal val heartRateListener: GarminBleHeartRateListener = object : GarminBleHeartRateListener {
        override fun onGSensorReceived(x: Float, y: Float, z: Float) {
            gX = x
            gY = y
            gZ = z
        }

        override fun onHRMReceived(heartRateValue: Int) {
            // Zero and negative readings are dropped, so they never count as a reading or pull the
            // minimum down.
            if (heartRateValue > 0) {
                val hostActivity: Activity = requireActivity()
                hostActivity.runOnUiThread {
                    hasHeartRate = true
                    heartRate = heartRateValue
                    // Runs once: the first valid reading while the BLE service is bound marks the
                    // device ready and calls onHeartRateDeviceReady.
                    if (BleServiceHolder.getInstance().isBleServiceBound() && !isHeartRateDeviceReady) {
                        isHeartRateDeviceReady = true
                        onHeartRateDeviceReady()
                    }
                    // A valid reading closes any dialog still waiting for a heart rate signal.
                    if (currentDialog != null && dialogShowing) {
                        currentDialog!!.cancel()
                        currentDialog = null
                        dismissDialog()
                    }
                    if (heartRate > maxHeartRate) {
                        maxHeartRate = heartRate
                    }
                    if (heartRate < minHeartRate) {
                        minHeartRate = heartRate
                    }
                    val navigator = activityNavigator
                    // The navigator must be set by this point, because the non-null assertion
                    // throws otherwise.
                    navigator!!.updateHeartRate(heartRate)
                }
            }
        }

        override fun onRRIReceived(rriValue: Int) {
        }
    }

    /**
     * Tracks the heart rate device's connection state, updates the UI, and keeps the BLE service
     * in the foreground.
     */
    private val heartRateDeviceListener: HeartRateDeviceListener = object : HeartRateDeviceListener {
        override fun onDeviceConnected() {
            // The foreground notification is shown only when none is showing yet; the activity
            // class passed with it depends on whether the screen is in measure-heart-rate mode.
            if (!isNotificationShown) {
                if (isMeasureHeartRateMode) {
                    BleServiceHolder.getInstance().getBleService().showForegroundNotification(
                        binding.tvDeviceName.text.toString(),
                        StartExerciseMeasureHeartRateActivity::class.java
                    )
                } else {
                    BleServiceHolder.getInstance().getBleService().showForegroundNotification(
                        binding.tvDeviceName.text.toString(),
                        MainWithDynamicTabActivity::class.java
                    )
                }
            }
            val hostActivity: Activity = requireActivity()
            hostActivity.runOnUiThread { onHeartRateDeviceConnected() }
        }

        override fun onDeviceConnecting() {
            val hostActivity: Activity = requireActivity()
            hostActivity.runOnUiThread { onHeartRateDeviceConnecting() }
        }

        override fun onDeviceConnectionError(errorCode: Int) {
            val hostActivity: Activity = requireActivity()
            hostActivity.runOnUiThread {
                val fragmentActivity: FragmentActivity = requireActivity()
                val message = getString(2131952282)
                ToastHelper.show(fragmentActivity, message)
                // Each error creates a new single-thread scheduler; attempts start after 500 ms
                // and repeat every 1000 ms on the UI thread.
                reconnectExecutor = Executors.newSingleThreadScheduledExecutor()
                val service: ScheduledExecutorService? = reconnectExecutor
                // Retry every second until the paired device can be connected again
                service?.scheduleAtFixedRate({
                    requireActivity().runOnUiThread {
                        if (BleServiceHolder.getInstance().isBleServiceBound()) {
                            val manager = pairedDeviceManager
                            // Attempts are made only while the BLE service is bound and a paired
                            // device is stored; until then the task just runs again a second
                            // later.
                            if (manager!!.getPairedDevice(requireActivity()) != null) {
                                onHeartRateDeviceConnecting()
                                val bleService: BleDeviceManagerService = BleServiceHolder.getInstance().getBleService()
                                val deviceManager = pairedDeviceManager
                                bleService.connectDevice(deviceManager!!.getPairedDevice(requireActivity()).deviceAddress)
                                if (reconnectExecutor != null) {
                                    val executor: ExecutorService? = reconnectExecutor
                                    // The scheduler is shut down after the first real connect
                                    // call, so later failures rely on this callback firing again.
                                    executor!!.shutdownNow()
                                }
                            }
                        }
                    }
                }, 500L, 1000L, TimeUnit.MILLISECONDS)
            }
        }

        override fun onDeviceDisconnected() {
            // Heart rate status is reset to 0 before scanning starts again with 1800000 passed to
            // startScan.
            GlobalStatus.heartRateStatus = 0
            requireActivity().runOnUiThread {
                BleServiceHolder.getInstance().getBleService().startScan(1800000)
            }
        }

        override fun onDeviceReConnected() {}

        override fun onServiceDiscovered() {
            requireActivity().runOnUiThread {
                // The Handler is created on the UI thread, so enabling notifications runs there
                // 500 ms after service discovery.
                Handler().postDelayed({
                    BleServiceHolder.getInstance().getBleService().enableHeartRateNotification()
                }, 500L)
            }
        }
    }

    private var isFirstTick = true

    // Ticks the running exercise; message 0 is sent once per second
    private val timerHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Per tick, the order is: duration, distance, speed, SportsArt data and calories, then
            // the periodic saves and uploads, then heart rate, power and goal views, and finally
            // the goal check and progress.
            if (msg.what == 0) {
                try {
                    val sportsArtEnabled = UserPreferences.getInstance(this@StartExerciseFragment.activity).isSportsArtEnabled()
                    if (!isPaused) {
                        updateDuration()
                        updateDistanceView()
                        updateSpeedView()
                        updateSportsArtData(sportsArtEnabled)
                        updateCaloriesView()
                        val elapsed = elapsedTime
                        val secondMillis: Long = 1000
                        // The per-hour calories counter resets whenever elapsed seconds are a
                        // multiple of 3600, which includes the very first second.
                        if (elapsed / secondMillis % 3600 == 0L) {
                            caloriesThisHour = 0.0f
                        }
                        val seconds = elapsedTime / secondMillis
                        val fiveSeconds: Long = 5
                        // Every 5 elapsed seconds, such as 5, 10 and 15, a GPS point is saved and
                        // a status is sent; SportsArt realtime data is also requested when that
                        // option is on.
                        if (seconds % fiveSeconds == 0L) {
                            saveGpsPoint()
                            sendRealtimeStatus()
                            if (sportsArtEnabled) {
                                val userId = UserPreferences.getInstance(this@StartExerciseFragment.activity).getSportsArtUserId()
                                val model: SportsArtViewModel = sportsArtViewModel
                                model.getRealtimeData(userId!!)
                            }
                        }
                        val remainder = elapsedTime / secondMillis % fiveSeconds
                        val minuteSeconds: Long = 60
                        // The product is zero exactly when the remainder is zero, so the snapshot
                        // distance is copied on the same 5-second ticks.
                        if (remainder * minuteSeconds == 0L) {
                            lastSnapshotDistance = snapshotDistance
                        }
                        updateHeartRateView()
                        updateHeartRateChart()
                        updatePowerView()
                        updateGoalProgress()
                        // The exercise record is saved every 60 elapsed seconds.
                        if (elapsedTime / secondMillis % minuteSeconds == 0L) {
                            saveExerciseRecord()
                        }
                        // Data is written back to the equipment every 3 seconds, but only for a
                        // cycling device with sync enabled and the BLE service bound.
                        if (BleServiceHolder.getInstance().isBleServiceBound() && isDeviceSyncEnabled
                            && isCyclingDevice && elapsedTime / secondMillis % 3 == 0L
                        ) {
                            sendDataToDevice()
                        }
                        checkGoal()
                        updateProgress()
                        // Returning here keeps the paused branch below from running on active
                        // ticks.
                        return
                    }
                    // While paused, status is still sent every 5 seconds, counted from the pause
                    // time, if pause upload is enabled.
                    if (isPauseUploadEnabled && (System.currentTimeMillis() - pauseTime) / 1000 % 5 == 0L) {
                        sendRealtimeStatus()
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    private val gpsDataListener: GpsDataListener = object : GpsDataListener {
        override fun onGpsDataReceived(data: GpsData?, isValid: Boolean, isAccurate: Boolean, isMoving: Boolean) {
            // Fixes that arrive while GPS is paused are dropped entirely and do not update
            // accuracy.
            if (!isGpsPaused) {
                gpsAccurate = isAccurate
                handleGpsData(data, isValid, isMoving)
            }
        }

        override fun onProviderDisabled(provider: String) {
            GlobalStatus.gpsStatus = 0
        }

        override fun onProviderEnabled(provider: String) {
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
            // Maps LocationProvider statuses OUT_OF_SERVICE (0), TEMPORARILY_UNAVAILABLE (1) and
            // AVAILABLE (2) onto the app's own codes 0, 2 and 1.
            when (status) {
                0 -> GlobalStatus.gpsStatus = 0
                1 -> GlobalStatus.gpsStatus = 2
                2 -> {
                    GlobalStatus.gpsStatus = 1
                    // When the provider becomes available, any dialog waiting for a GPS signal is
                    // closed.
                    if (currentDialog != null && dialogShowing) {
                        currentDialog!!.cancel()
                        currentDialog = null
                        dismissDialog()
                    }
                }
            }
        }
    }

    private val locationServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as LocationUpdatesService.LocalBinder
            // On the first bind the service is cached and updates begin; on a later bind updates
            // restart only if the exercise is not paused, so a paused session stays paused.
            if (locationService == null) {
                locationService = binder.getService()
                locationService?.requestLocationUpdates()
            } else if (!isPaused) {
                locationService?.requestLocationUpdates()
            }
            // The navigator is handed over on every connection, so the service keeps it even after
            // a rebind.
            locationService?.setActivityNavigator(activityNavigator)
            isServiceConnected = true
        }

        override fun onServiceDisconnected(name: ComponentName) {
            locationService = null
            isServiceConnected = false
        }
    }

    private val maxExerciseDuration = 43200000
    private val autoEndDelay = 120000L
    private var cachedExerciseKey = ""
    private var cachedExerciseDisplayName = ""
    private var cachedExerciseDescription = ""
}
