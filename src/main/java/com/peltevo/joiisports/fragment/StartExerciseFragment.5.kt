/*
 * Runs a live exercise session, turning GPS fixes, heart-rate readings and step counts into
 * running totals held in this fragment's fields: distance, ascent and descent, speed, pace,
 * heart-rate zones, steps and calories. handleGpsDataToExercise is the hub. When called for the
 * background service it also advances elapsed time and heart-rate stats, saves data, recomputes
 * intensity and checks goals; foreground calls only refresh views. Whole kilometres become
 * ExerciseDataPerUnit entries that are shared with ExerciseManager, and a snapshot of all totals
 * can be pushed to the BLE service. Many paths dereference heartRateZone, exerciseManager,
 * deviceBindingManager or demoFiles with !!, so these must be set before those paths run.
 */
package com.peltevo.joiisports.fragment

import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.Context
import android.media.SoundPool
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.C_2
import bindings.ActivityBinding
import checkpoint.CheckpointChecker
import com.peltevo.exercise.database.ExerciseDatabase
import com.peltevo.exercise.database.ExerciseRecordDao
import com.peltevo.exercise.pojo.ExerciseHeartRate
import com.peltevo.healthcenter.enums.api.UserPreferenceItem
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity
import com.peltevo.joiisports.data.slowjog.SlowJogSetting
import com.peltevo.joiisports.manager.DeviceBindingManager
import com.peltevo.joiisports.manager.ExerciseManager
import com.peltevo.joiisports.manager.StepSensorManager
import com.peltevo.joiisports.pojo.exercise.ExerciseDataPerUnit
import com.peltevo.joiisports.pojo.exercise.ExerciseInfo
import com.peltevo.joiisports.pojo.exercise.GpsData
import com.peltevo.joiisports.services.BleDeviceManagerService
import com.peltevo.joiisports.util.AppConfig
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.NumberFormatUtil
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports5.data.users.viewmodel.UserGoalViewModel
import com.peltevo.joiisports5.views.CanvasHeartRateBarWithGradient
import dagger.hilt.android.AndroidEntryPoint
import devices.BleConnectionManager
import devices.DeviceStateManager
import dialogs.DialogHelper
import java.text.NumberFormat
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledExecutorService
import picker.ServiceMediator
import step.StepRecorder
import store.ExerciseStore

/**
 * Hilt's entry-point annotation lets this fragment receive dependencies from the graph; the
 * hosting activity must carry the same annotation for that to work.
 */
@AndroidEntryPoint
class StartExerciseFragment : BaseBindingFragment<ActivityBinding>() {
    private var heartRateLostDialog: AlertDialog? = null
    /**
     * Baseline for recorder-based step deltas; a lastStepCount below 1 means no baseline has been
     * taken yet, so the next sample only records one.
     */
    private var lastStepSampleTime: Long = 0
    private var lastStepCount: Int = 0
    private var isManualPaused: Boolean = false
    private var useStepSensorApi: Boolean = false
    private var stepQueryStartTime: Long = 0
    private var lastStepQueryTime: Long = 0
    private var reconnectExecutor: ScheduledExecutorService? = null
    /**
     * Altitude at the first fix of the session, taken when the GPS elapsed time is zero.
     */
    private var startAltitude: Float = 0f
    private var previousAltitude: Float = 0f
    private var checkpointSoundPool: SoundPool? = null
    /**
     * Output of the altitude low-pass filter; it also becomes previousAltitude, so the filter runs
     * on its own smoothed values rather than on raw readings.
     */
    private var smoothedAltitude: Float = 0f
    private var warningSoundPool: SoundPool? = null
    private var totalAscent: Float = 0f
    lateinit var exerciseStore: ExerciseStore
    private var totalDescent: Float = 0f
    lateinit var userGoalViewModel: UserGoalViewModel
    private var gpsIdleCount: Int = 0
    /**
     * Per-kilometre heart-rate extremes, reset to 0 and 220 after each unit so that the next
     * readings replace them.
     */
    private var unitMaxHeartRate: Int = 0
    private var isIndoorMode: Boolean = false
    private var aboveZone1Count: Int = 0
    private var isExercising: Boolean = false
    private var hasGpsFix: Boolean = false
    private var isConnecting: Boolean = false
    private var heartRateZone: ExerciseHeartRate? = null
    private var dialogHelper: DialogHelper? = null
    private var lastPauseTime: Long = 0
    /**
     * Set elsewhere when a reading arrives and consumed by updateHeartRateStats, which clears it;
     * it separates fresh readings from missed updates.
     */
    private var hasNewHeartRate: Boolean = false
    private var heartRateSampleCount: Int = 0
    private var zone1Duration: Int = 0
    private var goalDistance: Float = 0f
    private var goalText: String? = null
    private var zone2Duration: Int = 0
    private var stepFrequency: Int = 0
    private var zone3Duration: Int = 0
    private var heartRateBarStart: Float = 0f
    private var isGoalLocked: Boolean = false
    private var averageCadence: Float = 0f
    private var maxCadence: Float = 0f
    private var averagePace: Float = 0f
    private var exerciseMode: Int = 0
    private var elapsedTimeMs: Long = 0
    private var maxSpeed: Float = 0f
    private var progressUpdateListener: ValueAnimator.AnimatorUpdateListener? = null
    private var heartRatePercent: Float = 0f
    private var progressInterpolator: LinearInterpolator? = null
    private var intensityLevel: Int = 0
    private var isHeartRateActive: Boolean = false
    private var floorCount: Int = 0
    private var isViewCreated: Boolean = false
    /**
     * Ascent counted only while the current heart rate is at or above zone0Hr.
     */
    private var heartRateClimb: Float = 0f
    private var zone4Duration: Int = 0
    /**
     * Consecutive updates without a fresh reading; it stops growing at 30, where the signal is
     * treated as lost.
     */
    private var heartRateMissCount: Int = 0
    private var selectedGoalIndex: Int = 0
    private var isSoundLoaded: Boolean = false
    private var stepCalories: Float = 0f
    private var goalType: Int = 0
    private var totalDistance: Float = 0f
    /**
     * Ascent in the current hour, cleared on every whole hour of elapsed time by the background
     * path.
     */
    private var hourlyAscent: Float = 0f
    private var currentSpeed: Float = 0f
    private var zone5Duration: Int = 0
    private var checkpointSoundId: Int = 0
    private var calculatedSpeed: Float = 0f
    private var currentAltitude: Float = 0f
    private var currentPace: Float = 0f
    private var heartRateCount: Int = 0
    private var demoFiles: List<Any?>? = null
    private var currentHeartRate: Int = 0
    private var averageHeartRate: Float = 0f
    private var heartRateBar: CanvasHeartRateBarWithGradient? = null
    private var maxHeartRate: Int = 0
    private var exerciseManager: ExerciseManager? = null
    private var deviceBindingManager: DeviceBindingManager? = null
    /**
     * Ascent that passed both the per-update and the hourly limits.
     */
    private var validAscent: Float = 0f
    private var isGoalReached: Boolean = false
    private var lastUnitTime: Long = 0
    private var totalSteps: Int = 0
    private var hasHeartRateDevice: Boolean = false
    /**
     * One entry per completed kilometre, in order; the last entry's currentPositionInKm decides
     * when the next one is due.
     */
    private val exerciseUnits = ArrayList<ExerciseDataPerUnit>()
    /**
     * Upper bounds used to accept a climb into validAscent: the hourly total must stay below the
     * first, and a single update may not exceed the second.
     */
    private val maxHourlyAscent: Float
    private val maxAscentPerUpdate: Float
    private var exerciseDatabase: ExerciseDatabase?
    private var exerciseRecordDao: ExerciseRecordDao?
    private var isSoundEnabled: Boolean
    private var minHeartRate: Int
    private var lastGpsData: GpsData?
    private var minAltitude: Float
    private var maxAltitude: Float
    private var unitMinHeartRate: Int
    private var hadHeartRate: Boolean
    private var checkpoints: ArrayList<Any>?
    private val stepQueryInterval: Long
    private var goalValue: Number?
    private var isAscentTracking: Boolean

    companion object {
        /**
         * Builds the fragment with arguments from MainWithDynamicTabActivity.buildArguments,
         * tagged "StartExercise"; use this rather than the bare constructor so the host gets those
         * arguments.
         */
        fun newInstance(): StartExerciseFragment {
            val fragment = StartExerciseFragment()
            fragment.arguments = MainWithDynamicTabActivity.buildArguments(fragment.arguments, "StartExercise")
            return fragment
        }
    }

    private enum class GoalCategory {
        GOAL,
        HEAR_RATE
    }

    /**
     * Applies one GPS update. With isBackgroundService true it also drives the per-tick
     * bookkeeping; with false it only updates views. When no exercise is running, a foreground
     * call does nothing and a background call only updates the paused time.
     */
    private fun handleGpsDataToExercise(newGpsData: GpsData?, isLocationValid: Boolean, isBackgroundService: Boolean) {
        if (!isExerciseRunning()) {
            if (isBackgroundService) {
                updatePausedTime()
                return
            }
        } else {
            // These steps run on every background tick while exercising, even when newGpsData is
            // null, so the clock keeps moving without a fix.
            if (isBackgroundService) {
                updateElapsedTime(true)
                updateHeartRateStats()
                syncExerciseData()
                updateNotification()
            }
            if (newGpsData != null) {
                // A zero latitude or longitude counts as no fix, and everything below is skipped,
                // including distance, altitude and persistence.
                if (newGpsData.currentLatitude == 0.0) {
                    return
                }
                if (newGpsData.currentLongitude == 0.0) {
                    return
                }
                AppConfig.gpsStatus = 1
                hasGpsFix = true
                if (!isBackgroundService) {
                    updateGpsStatusView()
                }
                // GPS distance is added only for a valid location, outdoors, and with a sport type
                // other than "3"; type "3" takes its distance from steps instead.
                if (isLocationValid && !isIndoorMode && getSportType() != "3") {
                    totalDistance += newGpsData.currentDistanceInM
                }
                // Rounds to one decimal: a reading of 123.456 gives round(1234.56) = 1235, so
                // 123.5.
                currentAltitude = Math.round(10 * newGpsData.currentAltitude) / 10.0f
                if (newGpsData.elapsedTimeInMilliSec == 0L) {
                    startAltitude = currentAltitude
                    previousAltitude = startAltitude
                } else {
                    // Low-pass filter on altitude before counting ascent and descent
                    val previous = previousAltitude
                    // Example: previous 100.0 and raw 120.0 give 95.0 + 6.0 = 101.0, so only 1.0 m
                    // is climbed on this update and spikes are damped.
                    val smoothed = 0.95f * previous + currentAltitude * 0.05f
                    smoothedAltitude = smoothed
                    if (smoothed > previous) {
                        totalAscent += smoothed - previous
                        val climb: Float
                        // totalAscent always grows, but hourly and valid ascent count the climb
                        // only while isAscentTracking is true.
                        if (isAscentTracking) {
                            climb = smoothed - previous
                        } else {
                            climb = 0.0f
                        }
                        hourlyAscent += climb
                        val hourly = hourlyAscent
                        // hourly already includes this climb. A climb of 0.0 from disabled
                        // tracking, a climb above maxAscentPerUpdate or a full hour all take the
                        // else branch.
                        if (climb > 0.0f && climb <= maxAscentPerUpdate && hourly < maxHourlyAscent) {
                            validAscent += climb
                            val heartRate = currentHeartRate
                            val rate = heartRateZone!!
                            if (heartRate >= rate.zone0Hr.toInt()) {
                                heartRateClimb += climb
                            }
                        } else {
                            // Stores hourlyAscent as the record only when no record is stored yet,
                            // meaning the saved value is 0.
                            if (UserPreferences.getInstance(CrashApplication.getAppContext()).getHourlyAscentRecord() == 0.0f) {
                                UserPreferences.getInstance(CrashApplication.getAppContext()).setHourlyAscentRecord(hourlyAscent)
                            }
                        }
                    }
                    val smoothedNow = smoothedAltitude
                    val previousNow = previousAltitude
                    // Re-reads the fields after the ascent step; a fall in the smoothed value adds
                    // to descent, and equal values add nothing.
                    if (smoothedNow < previousNow) {
                        totalDescent += previousNow - smoothedNow
                    }
                    previousAltitude = smoothedNow
                    val altitude = currentAltitude
                    // Max and min track the rounded raw altitude, not the smoothed one.
                    if (altitude > maxAltitude) {
                        maxAltitude = altitude
                    }
                    if (altitude < minAltitude) {
                        minAltitude = altitude
                    }
                }
                if (newGpsData.currentSpeedInMPerSecFromDevice == 0.0f) {
                    currentSpeed = 0.0f
                } else {
                    val scale = 10f
                    // Converts m/s to km/h with one decimal: 2.5 m/s gives round(25 × 3.6) = 90,
                    // so 9.0 km/h.
                    currentSpeed = Math.round(newGpsData.currentSpeedInMPerSecFromDevice * scale * 3600.0f / 1000.0f) / 10.0f
                    calculatedSpeed = Math.round(scale * newGpsData.currentSpeedInMPerSecByCal * 3600.0f / 1000.0f) / 10.0f
                }
                calculatedSpeed = if (newGpsData.currentSpeedInMPerSecByCal == 0.0f) 0.0f
                else Math.round(10 * newGpsData.currentSpeedInMPerSecByCal * 3600.0f / 1000.0f) / 10.0f
                val speed = currentSpeed
                // Pace in minutes per km: 10 km/h gives 6.0. Speeds of 1 km/h or less give 0
                // instead of a very large pace.
                currentPace = if (speed > 1.0f) 60 / speed else 0.0f
                gpsIdleCount = 0
                // Units are updated before the checkpoint check because the checker receives
                // exerciseUnits.
                updateExerciseUnits()
                val manager = exerciseManager
                if (manager != null) {
                    // The callback plays the checkpoint sound only for foreground calls.
                    CheckpointChecker.check(checkpoints, exerciseUnits, manager, newGpsData, dialogHelper, isSoundEnabled) {
                        onCheckpointChecked(isBackgroundService)
                    }
                } else {
                    Log.w(
                        "StartExercise",
                        "handleGpsDataToExercise: \u7121\u6cd5\u57f7\u884c\u8e29\u9ede\u5ea7\u6a19\u6aa2\u67e5\uff0c\u67d0\u4e9b\u8b8a\u6578\u70ba null"
                    )
                }
                // Kept so that sendExerciseDataToService can report the last coordinates and
                // altitude.
                lastGpsData = newGpsData
                if (isBackgroundService) {
                    saveGpsData()
                    val elapsed = elapsedTimeMs
                    val msPerSecond = 1000L
                    // Hourly ascent restarts every full hour
                    if (elapsed / msPerSecond % 3600 == 0L) {
                        hourlyAscent = 0.0f
                    }
                    saveExerciseRecord()
                    // Intensity is recalculated every five minutes
                    if (elapsedTimeMs / msPerSecond % (5 * 60) == 0L) {
                        intensityLevel = calculateIntensityLevel()
                    }
                    updateCalories()
                    checkGoalReached()
                    // The background path returns here, so views are refreshed only by foreground
                    // calls.
                    return
                }
                updateExerciseViews()
            }
        }
    }

    /**
     * Runs only when the BLE service is bound and a device is bound. It marks the state as
     * connecting, connects by the bound address and starts syncing, then stops the reconnect
     * executor. shutdownNow also interrupts any retry task that is already running.
     */
    private fun connectBoundDevice() {
        if (BleConnectionManager.getInstance().isServiceBound()) {
            if (deviceBindingManager!!.getBoundDevice(requireActivity()) != null) {
                doDeviceConnecting()
                val service = BleConnectionManager.getInstance().getService()
                service.connectDevice(deviceBindingManager!!.getBoundDevice(requireActivity()).deviceAddress)
                BleConnectionManager.getInstance().getService().startSync()
                val executor: ExecutorService? = reconnectExecutor
                if (executor != null) {
                    executor.shutdownNow()
                }
            }
        }
    }

    /**
     * Ignored while the goal is locked. A preset cadence is turned into a picker index, for
     * example 120 / 20 = 6; any other value is passed through as customCadence and keeps its raw
     * value.
     */
    private fun onCadenceGoalClick(view: View?) {
        if (isGoalLocked) {
            return
        }
        var cadence = UserPreferences.getInstance(requireContext()).getSlowJogCadence()
        val customCadence: Int?
        if (isPresetCadence(cadence)) {
            cadence /= 20
            customCadence = null
        } else {
            customCadence = cadence
        }
        val title = getString(2131955248)
        val setting = SlowJogSetting(title, 4, 12, 20, cadence, null, customCadence)
        val selection = C_2<ServiceMediator.Selection>()
        // The selection is delivered through the view lifecycle owner, and onCadenceSelected
        // multiplies the index back by the same step of 20.
        selection.i(viewLifecycleOwner) { onCadenceSelected(20, it) }
        val mediator = ServiceMediator()
        val context = requireContext()
        mediator.show(context, setting, selection, true)
    }

    /**
     * Sends one snapshot of all session totals to the BLE service. Seconds are truncated, distance
     * is in km, and the coordinates and altitude fall back to 0.0 before the first fix.
     */
    private fun sendExerciseDataToService() {
        val service: BleDeviceManagerService = BleConnectionManager.getInstance().getService()
        val seconds = (elapsedTimeMs / 1000).toInt()
        val maxRate = maxHeartRate
        val minRate = minHeartRate
        val averageRate = averageHeartRate.toInt()
        val heartRate = currentHeartRate
        val distanceKm = totalDistance / 1000.0f
        val speed = currentSpeed
        val frequency = stepFrequency
        val cadenceAverage = averageCadence.toInt()
        val cadenceMax = maxCadence.toInt()
        val paceAverage = averagePace.toInt()
        val speedMax = maxSpeed.toInt()
        val floors = floorCount.toFloat()
        val climb = heartRateClimb
        val calories = (if (climb == 0.0f) stepCalories else climb).toInt()
        val scaledHeartRate = heartRate * 100.0f
        val rate = heartRateZone!!
        val zone3Hr: Number = rate.zone3Hr
        // Current heart rate as a percent of zone3Hr: 150 bpm against 180 gives 15000 / 180 =
        // 83.3, truncated to 83.
        val zone3Percent = (scaledHeartRate / zone3Hr.toFloat()).toInt()
        val zone = getHeartRateZone(currentHeartRate, heartRateZone)
        val zone1 = zone1Duration
        val zone2 = zone2Duration
        val zone3 = zone3Duration
        val zone4 = zone4Duration
        val zone5 = zone5Duration
        val goalMode = getGoalMode()
        val goalTarget = getGoalTarget()
        val latitude = lastGpsData?.currentLatitude ?: 0.0
        val longitude = lastGpsData?.currentLongitude ?: 0.0
        service.updateExerciseData(
            seconds, maxRate, minRate, averageRate, heartRate, distanceKm, speed, frequency, cadenceAverage,
            cadenceMax, paceAverage, speedMax, floors, calories, zone3Percent, zone, zone1, zone2, zone3, zone4,
            zone5, goalMode, goalTarget, 0, 0, latitude, longitude, lastGpsData?.currentAltitude ?: 0.0
        )
    }

    /**
     * An explicit beatCount wins. Otherwise beats are derived from frequency and time, and 0 is
     * used when either is missing. The elapsedTimeMs parameter shadows the field of the same name.
     */
    private fun calculateBeatCalories(beatCount: Int?, frequency: Int?, elapsedTimeMs: Long?): Float {
        val count: Int
        if (beatCount != null) {
            count = beatCount
        } else if (frequency != null && elapsedTimeMs != null) {
            // Counted time is capped at twelve hours
            val min = Math.min(elapsedTimeMs, 43200000L)
            count = calculateBeatCount(frequency, min)
        } else {
            count = 0
        }
        // 0.04 per beat, capped: 300,000 beats would give 12,000, which is clamped to 10,000.
        val calories = count * 0.04f
        if (calories > 10000.0f) {
            return 10000.0f
        }
        return calories
    }

    private fun onCheckpointChecked(isBackgroundService: Boolean) {
        if (!isBackgroundService) {
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one. The sound plays one second later.
            Handler().postDelayed({ playCheckpointSound() }, 1000L)
        }
    }

    /**
     * Hops to the UI thread before checking the binding and starting sync.
     */
    private fun startSyncOnUiThread() {
        requireActivity().runOnUiThread { startSyncIfBound() }
    }

    // Preset cadences run from 80 to 240 in steps of 20
    private fun isPresetCadence(cadence: Int): Boolean {
        // For example 120 passes, while 130 and 260 do not.
        return cadence % 20 == 0 && cadence >= 80 && cadence <= 240
    }

    /**
     * Updates heart-rate state once per tick, with three cases: a fresh reading, a missed reading
     * with a device present, or nothing when no device is bound.
     */
    private fun updateHeartRateStats() {
        if (hasNewHeartRate) {
            // A fresh reading closes any heart-rate-lost dialog and clears the miss counter.
            isHeartRateActive = true
            heartRateSampleCount++
            val lostDialog = heartRateLostDialog
            if (lostDialog != null) {
                lostDialog.dismiss()
                heartRateLostDialog = null
            }
            hasNewHeartRate = false
            hadHeartRate = true
            heartRateMissCount = 0
            val heartRate = currentHeartRate
            if (heartRate > 0) {
                val rate = heartRateZone!!
                // The warning sound and vibration repeat on every fresh reading at or above
                // zone3Hr while sound is enabled.
                if (heartRate >= rate.zone3Hr.toInt() && isSoundEnabled) {
                    playWarningSound(0)
                    startVibration()
                }
                updateHeartRateZoneTime()
                val count = ++heartRateCount
                val average = averageHeartRate
                val current = currentHeartRate
                // Incremental mean: an average of 100 with the count now at 5 and a current value
                // of 110 gives 100 + 10/5 = 102.
                averageHeartRate = average + (current - average) / count
                if (maxHeartRate < current) {
                    maxHeartRate = current
                }
                if (minHeartRate > current) {
                    minHeartRate = current
                }
            }
        } else if (hasHeartRateDevice) {
            val missCount = heartRateMissCount
            // After 30 updates without a heart rate the signal counts as lost
            if (missCount >= 30) {
                isHeartRateActive = false
                // Reconnects only when the device is disconnected and no connection attempt is in
                // progress.
                if (AppConfig.deviceConnectStatus == 0 && !isConnecting) {
                    doDeviceConnecting()
                }
                currentHeartRate = 0
                exerciseManager!!.setHeartRate(currentHeartRate)
                if (hadHeartRate && isSoundEnabled) {
                    startVibration()
                    speakHeartRateLost()
                }
                val bar = heartRateBar
                if (bar != null) {
                    bar.setHeartRate(0)
                }
            } else {
                // Under 30 misses the last value still counts as active, and zone time keeps
                // accruing from it.
                isHeartRateActive = true
                heartRateSampleCount++
                heartRateMissCount = missCount + 1
                updateHeartRateZoneTime()
            }
        }
        val heartRate = currentHeartRate
        val rate = heartRateZone!!
        // Runs in every case, including when no device is bound, comparing the current value
        // against zone1Hr.
        if (heartRate >= rate.zone1Hr.toInt()) {
            aboveZone1Count++
        }
        updateHeartRateView()
    }

    /**
     * Sport types other than "28" and "3" gather no steps here. Types "1", "2", "4" and "5" only
     * refresh the step views, and all others return without any update.
     */
    private fun updateStepData() {
        if (getSportType() != "28" && getSportType() != "3") {
            when (getSportType()) {
                "1", "2", "4", "5" -> {}
                else -> return
            }
            updateStepViews()
            return
        }
        // The sensor path is throttled by stepQueryInterval and always counts from
        // stepQueryStartTime. Results arrive through the callback with 0.8 m per step and 0.04
        // calories per step.
        if (useStepSensorApi) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastStepQueryTime >= stepQueryInterval) {
                lastStepQueryTime = currentTimeMillis
                val context = context
                if (context != null) {
                    StepSensorManager.queryStepCount(
                        context,
                        stepQueryStartTime,
                        { steps: Int -> onStepCountReceived(0.8, 0.04, steps) },
                        { e: Exception -> onStepCountError(e) }
                    )
                }
            }
        } else {
            val sampleTime = StepRecorder.getInstance(CrashApplication.getAppContext()).getLastSampleTime()
            // Only a sample newer than the last one used is processed.
            if (sampleTime > lastStepSampleTime) {
                val stepCount = StepRecorder.getInstance(CrashApplication.getAppContext()).getStepCount()
                val lastCount = lastStepCount
                if (lastCount < 1) {
                    lastStepCount = stepCount
                    lastStepSampleTime = sampleTime
                } else {
                    // Example: a baseline of 500 and a count of 520 give 20 steps, 16 m of
                    // distance, and 0.8 calories if the type is "28". A count that has not risen
                    // leaves the baseline unchanged.
                    val newSteps = stepCount - lastCount
                    if (newSteps > 0) {
                        totalSteps += newSteps
                        val steps = newSteps.toDouble()
                        totalDistance += (0.8 * steps).toFloat()
                        if (getSportType() == "28") {
                            stepCalories += (steps * 0.04).toFloat()
                        }
                        lastStepSampleTime = sampleTime
                        lastStepCount = stepCount
                    }
                }
            }
        }
        updateStepViews()
    }

    private fun playCheckpointSound() {
        val volume = UserPreferences.getInstance(requireContext()).getSoundVolume()
        val pool = checkpointSoundPool
        if (pool != null) {
            // The stored volume is divided by 100, so 80 plays at 0.8.
            playSound(pool, checkpointSoundId, volume / 100.0f)
        }
    }

    /**
     * Same as connectBoundDevice without the connect step: starts sync on the bound service and
     * stops the reconnect executor.
     */
    private fun startSyncIfBound() {
        if (BleConnectionManager.getInstance().isServiceBound()) {
            BleConnectionManager.getInstance().getService().startSync()
            val executor: ExecutorService? = reconnectExecutor
            if (executor != null) {
                executor.shutdownNow()
            }
        }
    }

    private fun onCadenceSelected(cadenceStep: Int, selection: ServiceMediator.Selection) {
        val value: String
        // Empty text means a preset index was picked, so index 6 with a step of 20 gives "120".
        // Otherwise the typed text is used, and toInt throws on non-numeric text. demoFiles must
        // already be set.
        if (selection.text == "") {
            value = (selection.index * cadenceStep).toString()
        } else {
            value = selection.text
        }
        showInfoCard(1, value)
        UserPreferences.getInstance(requireContext()).setSlowJogCadence(value.toInt())
        startDemoPlayback(demoFiles!!)
    }

    private fun updateDistanceUnit(exerciseInfo: ExerciseInfo?) {
        val info = exerciseInfo!!
        // Only infoId 3 carries a distance unit; the string chosen depends on whether
        // totalDistance is below 1000 m.
        if (info.infoId == 3) {
            if (totalDistance < 1000.0f) {
                info.unit = getString(2131954086)
                return
            }
            info.unit = getString(2131953839)
        }
    }

    /**
     * The step callback may arrive off the main thread, so the result is moved to the UI thread;
     * it is dropped if the fragment has no activity.
     */
    private fun onStepCountReceived(stepLength: Double, caloriesPerStep: Double, steps: Int) {
        val activity = activity
        if (activity != null) {
            activity.runOnUiThread { applyStepCount(steps, stepLength, caloriesPerStep) }
        }
    }

    /**
     * Adds at most one unit per call, when the whole-kilometre count passes that of the last unit.
     * The first unit covers the full distance and time so far; later units cover only the part
     * since the previous unit.
     */
    private fun updateExerciseUnits() {
        val distance = totalDistance
        val elapsed = elapsedTimeMs
        val format: NumberFormat = NumberFormatUtil.getDecimalFormat()
        val metersPerKm = 1000f
        val formatted = format.format(distance / metersPerKm)
        val distanceKm = formatted.toFloat()
        if (exerciseUnits.size == 0) {
            if (distanceKm.toInt() >= 1) {
                val unit = exerciseManager!!.createUnit(distanceKm, distance.toInt(), elapsed, unitMaxHeartRate, unitMinHeartRate)
                exerciseUnits.add(unit)
                lastUnitTime = elapsed
                unitMaxHeartRate = 0
                unitMinHeartRate = 220
                exerciseManager!!.setExerciseUnits(exerciseUnits)
                if (isSoundEnabled) {
                    val context = requireContext()
                    val msPerSecond = 1000L
                    speakProgress(context, 1.0f, elapsed / msPerSecond, elapsedTimeMs / msPerSecond)
                    return
                }
            }
        } else {
            val lastUnit = exerciseUnits[exerciseUnits.size - 1]
            if (distanceKm.toInt() > lastUnit.currentPositionInKm.toInt()) {
                // Example: the last unit at 2.01 km and 3012 m now give 3 > 2 and a unit distance
                // of 3012 − 2010 = 1002 m.
                val unitDistance = (distance - lastUnit.currentPositionInKm * metersPerKm).toInt()
                val unitTime = elapsed - lastUnitTime
                val unit = exerciseManager!!.createUnit(distanceKm, unitDistance, unitTime, unitMaxHeartRate, unitMinHeartRate)
                exerciseUnits.add(unit)
                lastUnitTime = elapsed
                unitMaxHeartRate = 0
                unitMinHeartRate = 220
                exerciseManager!!.setExerciseUnits(exerciseUnits)
                if (isSoundEnabled) {
                    val context = requireContext()
                    val unitCount = exerciseUnits.size.toFloat()
                    val msPerSecond = 1000L
                    speakProgress(context, unitCount, unitTime / msPerSecond, elapsedTimeMs / msPerSecond)
                }
            }
        }
    }

    /**
     * Auto-pause needs all four: an active exercise, device support, the user preference turned
     * on, and no manual pause.
     */
    private fun isAutoPauseEnabled(): Boolean {
        val item = UserPreferenceItem.IS_AUTO_PAUSE
        val contained = item.isContained(UserPreferences.getInstance(CrashApplication.getAppContext()).getPreferenceItems())
        return isExercising && DeviceStateManager.getInstance().isAutoPauseSupported(CrashApplication.getAppContext()) && contained && !isManualPaused
    }
}
