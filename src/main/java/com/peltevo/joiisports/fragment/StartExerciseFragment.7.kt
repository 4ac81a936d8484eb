/*
 * Runs the exercise screen. It decides at start whether an unfinished, un-uploaded record should
 * be reopened elsewhere or resumed as a recovery session. It copies a known bike into preferences
 * and attaches BLE cycling listeners according to the session's cycling status. Periodic ticks
 * drive an idle counter, a GPS distance countdown and a heart-rate recovery test that gathers
 * samples and reports the drop. It also builds the path-tracing effect on the finish button. All
 * of these steps share mutable fields, so exerciseRecord must be assigned before setupBleCycling
 * runs, and setupFinishEffect needs the views to be measured.
 */
package com.peltevo.joiisports.fragment

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PathMeasure
import android.graphics.RectF
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import binding.ActivityBinding
import ble.BleServiceManager
import com.peltevo.exercise.database.ExerciseDatabase
import com.peltevo.exercise.database.ExerciseRecordDao
import com.peltevo.exercise.pojo.ExerciseRecord
import com.peltevo.joiisports.R
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity
import com.peltevo.joiisports.manager.ActivityNavigator
import com.peltevo.joiisports.manager.BleConnectionManager
import com.peltevo.joiisports.resolver.CityResolver
import com.peltevo.joiisports.resolver.MapIconResolver
import com.peltevo.joiisports.util.AppConfig
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports5.model.exercise_record.ExerciseRecordCache
import com.peltevo.tonicfitnessblelibrary.listener.BleDeviceConnectionStateListener
import com.peltevo.tonicfitnessblelibrary.listener.CyclingInfoListener
import com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo
import dagger.hilt.android.AndroidEntryPoint
import helper.DialogHelper
import java.util.concurrent.ScheduledExecutorService
import session.AppSession
import settings.ExerciseSettings
import toast.ToastHelper

/**
 * Fragment holding the session state in plain fields. Each helper reads and writes these fields
 * directly, so the order in which the helpers are called decides what each one sees.
 */
@AndroidEntryPoint
class StartExerciseFragment : BaseBindingFragment<ActivityBinding>() {

    companion object {
        /**
         * Creates a fresh fragment and passes its current arguments, with the tab key
         * "StartExercise", to the activity's tab-argument builder before returning it.
         */
        fun newInstance(): StartExerciseFragment {
            val fragment = StartExerciseFragment()
            fragment.arguments = MainWithDynamicTabActivity.buildTabArguments(fragment.arguments, "StartExercise")
            return fragment
        }
    }

    /**
     * validateState checks that both lateinit resolvers are initialized. Reading either one before
     * assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var recordGpsResolver: ExerciseRecordDao
    private lateinit var exerciseRecordResolver: ExerciseDatabase
    /**
     * Assigned by restoreLastRecord on the stale-record path. setupBleCycling reads its stored
     * bike address and name.
     */
    private lateinit var exerciseRecord: ExerciseRecord

    /**
     * Backing bitmap and canvas for the finish effect, created together in setupFinishEffect and
     * sized to finishEffectView.
     */
    private var bitmap: Bitmap? = null
    private var canvas: Canvas? = null
    /**
     * Measures of the start (top edge) path and the end (outline) path built in setupFinishEffect.
     */
    private var pathMeasure: PathMeasure? = null
    private var secondaryPathMeasure: PathMeasure? = null

    /**
     * Finish-effect listeners, all assigned in setupFinishEffect.
     */
    private var animatorListener: AnimatorListenerAdapter? = null
    private var animatorListener2: AnimatorListenerAdapter? = null
    private var animationListener: ValueAnimator.AnimatorUpdateListener? = null
    private var interpolator: LinearInterpolator? = null
    /**
     * Counts ticks of updateGpsProgress while ExerciseSettings is enabled. Distance starts being
     * subtracted only once this passes 10.
     */
    private var counter: Int = 0


    private var autoMode = false
    /**
     * validateState treats a null value here as an invalid state.
     */
    private var lastExerciseEmptyId: String? = null
    /**
     * Time window in milliseconds used by restoreLastRecord, both for treating a record as stale
     * and for allowing recovery.
     */
    private val maxDurationMs2: Int
    private var gpsManager: ActivityNavigator? = null
    private var isIndoor: Boolean = false
    private var isActive = false
    private var avgSpeed = 0f
    private var slopeFactor = 0f
    private var showStats = false
    /**
     * Idle tick counter for updateIdleTimeout. It resets to 0 whenever the tracking mode is not 0
     * or 2.
     */
    private var runSeconds = 0
    private var altGain = 0f
    private var distance = 0f
    private var stepCount = 0
    private var lastPauseTimeMs: Long = 0
    private var startTimeMillis: Long = 0
    /**
     * Compared against 300 in tickExerciseProgress and shown as 300 - speed in the countdown
     * toast.
     */
    private var speed = 0
    private val uiHandler: Handler
    private var soundManager: DialogHelper? = null
    private var bleManager: BleConnectionManager? = null
    private var resistance = 0
    private var cadence = 0
    private var avgResistance = 0
    /**
     * Both listeners are handed to the BLE session in setupBleCycling.
     */
    private val connectionListener: BleDeviceConnectionStateListener
    private val cyclingListener: CyclingInfoListener


    private var isPaused = false
    private var autoPauseEnabled = false
    private var elapsedSeconds = 0f
    /**
     * Remaining distance reduced by updateGpsProgress and clamped so it never drops below 0.
     */
    private var distance2 = 0f
    private var heartRate = 0
    private var heartRateMode = false
    private var heartRateZone = 0
    private var exerciseInfos: ArrayList<Any>? = null
    private var heartRateHistory: ArrayList<Int>? = null


    /**
     * Set once the recovery result has been computed, so the result dialog appears only once.
     */
    private var hasRecord = false
    /**
     * Recovery countdown. Each tick while auto-paused takes one heart-rate sample and decrements
     * this value, so a start value of N yields N samples.
     */
    private var tilt = 0
    private var dataReady = false
    private var isRecoveryExercise = false

    /**
     * Heart-rate recovery test, run only in heartRateMode. Before auto-pause it shows a countdown
     * toast and opens the stop dialog once speed exceeds 300. After auto-pause it samples
     * heartRate until tilt reaches 0, then computes the result a single time.
     */
    private fun tickExerciseProgress() {
        if (!heartRateMode) return
        if (!isAutoPaused) {
            if (speed > 300) {
                showStopDialog2()
                return
            }

            // The toast fires whenever the whole-second part of elapsedMillis is a multiple of 5.
            // For example, 15000 ms gives 15 % 5 == 0, and with speed 120 the toast shows 180.
            if (elapsedMillis / 1000 % 5 == 0.toLong()) {
                ToastHelper.showToast(
                    requireActivity(),
                    String.format(getString(R.string.pause_count_down), 300 - speed)
                )
            }
        } else if (tilt > 0) {
            if (tilt % 5 == 0) {
                ToastHelper.showToast(
                    requireActivity(),
                    String.format(
                        getString(R.string.recovery_count_down),
                        tilt
                    )
                )
            }
            // The sample is appended before tilt is decremented, which is why the number of
            // samples equals tilt's starting value.
            exerciseActive!!.add(heartRate)
            tilt--
        } else if (!hasRecord) {
            hasRecord = true
            // Two CSV strings are built: one with the raw samples and one with zeros replaced. The
            // first sample is taken as is.
            var dataCollectedString = ""
            var hrrRawDataStringAdjusted = ""
            var lastHrrRawDataValue = 0

            for (i in 0 until exerciseActive!!.size) {
                if (i == 0) {
                    lastHrrRawDataValue = exerciseActive!![i]
                    dataCollectedString = "" + lastHrrRawDataValue
                    hrrRawDataStringAdjusted = "" + lastHrrRawDataValue
                } else {
                    dataCollectedString += "," + exerciseActive!![i]

                    // A zero reading is replaced by the last non-zero one
                    if (exerciseActive!![i] != 0) {
                        lastHrrRawDataValue = exerciseActive!![i]
                    } else {
                        exerciseActive!![i] = lastHrrRawDataValue
                    }

                    hrrRawDataStringAdjusted += "," + exerciseActive!![i]
                }
            }

            // Drop equals the first sample minus the 120th, and it uses the already-adjusted list.
            // The list must hold at least 120 samples. For example, 150 and 122 give 28.
            val heartRateDropDown2Mins = exerciseActive!![0] - exerciseActive!![119]
            // Only a positive drop is uploaded and reported. A zero or negative drop shows the
            // no-response dialog. Both dialogs call finishExercise when confirmed.
            if (heartRateDropDown2Mins > 0) {
                uploadHrrRawData(
                    dataCollectedString,
                    heartRateDropDown2Mins,
                    hrrRawDataStringAdjusted
                )
                // The loading indicator is shown before the result dialog opens.
                AppUtils.showLoading(requireActivity())
                AppUtils.showConfirmDialog(
                    requireActivity(),
                    getString(R.string.hrr_test_result),
                    String.format(getString(R.string.heart_rate_drop_down_confirm_dialog), heartRateDropDown2Mins),
                    object : DialogCallback {
                        override fun finish(responsor: View) {
                            finishExercise()
                        }
                    })
            } else {
                AppUtils.showConfirmDialog(
                    requireActivity(),
                    getString(R.string.hrr_test_result),
                    getString(R.string.no_hrr_response),
                    object : DialogCallback {
                        override fun finish(responsor: View) {
                            finishExercise()
                        }
                    })
            }
        }
    }
    /**
     * On API 31 and above, either BLUETOOTH_CONNECT or BLUETOOTH_SCAN being granted is enough.
     * Below API 31, fine location is checked instead.
     */
    private fun hasBlePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= 31) {
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.BLUETOOTH_CONNECT
            ) ==
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.BLUETOOTH_SCAN
                ) ==
                PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) ==
                PackageManager.PERMISSION_GRANTED
        }
    }
    /**
     * Returns false for exercise types the checker does not support. Otherwise it returns true if
     * the session is ready or a device lookup finds something. The type code must parse as an Int,
     * or toInt throws.
     */
    private fun isBikeConnected(): Boolean {
        val exerciseId = getExerciseTypeCode().toInt()
        if (!MapIconResolver.GpsStateChecker.isSupported(exerciseId)) return false

        val connected = BleServiceManager.getInstance().session.isReady
        return connected || BleConnectionManager().findDevice(requireActivity()) != null
    }


    /**
     * Sets the flag in both places: persisted preferences and the in-memory session.
     */
    private fun enableBleSession() {
        UserPreferences.getInstance(requireActivity()).setBleEnabled(true)
        AppSession.setBleSession(true)
    }
    private fun resetPendingState() {}

    /**
     * In modes 0 and 2, each call adds one. From the 61st call on, every call triggers
     * onIdleTimeout. Any other mode resets the count.
     */
    private fun updateIdleTimeout() {
        val mode = AppConfig.trackingMode
        if (mode == 2 || mode == 0) {
            runSeconds++
            if (runSeconds > 60) gpsManager?.onIdleTimeout()
        } else {
            runSeconds = 0
        }

    }
    /**
     * Hides the bottom navigation only when the host activity is the dynamic-tab activity.
     */
    private fun resetMainTab() {
        if (requireActivity() is MainWithDynamicTabActivity) {
            (requireActivity() as MainWithDynamicTabActivity).hideBottomNav()
        }
    }

    /**
     * Builds the finish effect on the owner's finishBtn and always returns true.
     */
    private fun startFinishEffect(owner: StartExerciseFragment): Boolean {
        owner.setupFinishEffect(owner.binding.finishBtn)
        return true
    }

    /**
     * Checks state in a fixed order, logs the first missing piece and returns false. An exception
     * thrown during a check is logged and also gives false.
     */
    private fun validateState(): Boolean {
        return try {
            if (gpsManager == null) {
                Log.w("StartExercise", "validateGlobalVariables: gpsManager is null")
                return false
            }
            if (soundManager == null) {
                Log.w("StartExercise", "validateGlobalVariables: soundManager is null")
                return false
            }

            if (lastExerciseEmptyId == null) {
                Log.w("StartExercise", "validateGlobalVariables: lastExerciseEmptyId is null")
                return false
            }

            if (getExerciseTypeCode().isNullOrEmpty()) {
                Log.w(
                    "StartExercise",
                    "validateGlobalVariables: currentSportsId is null or empty"
                )
                return false
            }

            if (!AppSession.isSessionActive()) {
                Log.w("StartExercise", "validateGlobalVariables: exercise is not active")
                return false
            }

            if (!this::recordGpsResolver.isInitialized) {
                Log.w("StartExercise", "validateGlobalVariables: recordGpsResolver is null")
                return false
            }

            if (!this::exerciseRecordResolver.isInitialized) {
                Log.w("StartExercise", "validateGlobalVariables: exerciseRecordResolver is null")
                return false
            }

            true
        } catch (e: Exception) {
            Log.e("StartExercise", "validateGlobalVariables: Exception occurred while validating", e)
            false
        }
    }

    /**
     * Tick handler for the GPS distance countdown. Suppose counter is 11, the calculated distance
     * is 3.5 and distance2 is 2. The result is -1.5, which is clamped to 0.
     */
    private fun updateGpsProgress() {
        val settings = ExerciseSettings
        if (settings.isEnabled()) {
            counter++
        }

        if (settings.isEnabled() && counter > 10) {
            // This local value shadows the distance field, so the field is not changed here.
            val distance = CityResolver().calculateDistance(CrashApplication.getActiveActivityCount())
            distance2 -= distance
            if (distance2 < 0) distance2 = 0f
        } else {
            // While settings are disabled, or during the first 10 enabled ticks, the GPS status
            // view is hidden.
            binding.gpsStatusView.visibility = View.GONE
        }
    }
    private fun setupBleCycling() {
        AppUtils.logDebug("StartExercise", "initBleCycling")

        // A bike stored on the record is written to preferences first.
        if (exerciseRecord.getSpinningBikeAddress() != null) {
            val tempDeviceInfo = BleDeviceInfo()
            tempDeviceInfo.setDeviceName(exerciseRecord.getSpinningBikeName())
            tempDeviceInfo.setDeviceAddress(exerciseRecord.getSpinningBikeAddress())
            UserPreferences.getInstance(requireActivity()).setBikeInfo(tempDeviceInfo)
        }

        val exerciseId = getExerciseTypeCode().toInt()
        // When the goal is not reached, no device is bound and the type is supported, a found
        // device overwrites the bike info written above.
        if (!goalReached &&
            !BleServiceManager.getInstance().session.isBound &&
            MapIconResolver.GpsStateChecker.isSupported(exerciseId)
        ) {
            val device = BleConnectionManager().findDevice(requireActivity())
            if (device != null) {
                val tempDeviceInfo = BleDeviceInfo()
                tempDeviceInfo.setDeviceName(device.deviceName)
                tempDeviceInfo.setDeviceAddress(device.deviceAddress)
                UserPreferences.getInstance(requireActivity()).setBikeInfo(tempDeviceInfo)
            }
        }

        AppUtils.logDebug(
            "StartExercise",
            "check cycling status: ${BleServiceManager.getInstance().session.cyclingStatus}"
        )
        // When the sport is locked, the info list is refreshed and auto-connect and the connection
        // listener are set first. After that, status 0 registers the cycling listener and connects
        // to the bound device, status 1 only registers, and status 2 unregisters. Any other status
        // does nothing further.
        if (isSportLocked()) {
            refreshExerciseInfos()
            BleServiceManager.getInstance().session.setAutoConnect(true)
            BleServiceManager.getInstance().session.setConnectionListener(connectionListener)
            when (BleServiceManager.getInstance().session.cyclingStatus) {
                0 -> {
                    BleServiceManager.getInstance().session.registerCyclingListener(cyclingListener)
                    BleServiceManager.getInstance().session.connectDevice(
                        BleServiceManager.getInstance().session.boundDevice.deviceAddress,
                        true,
                        connectionListener
                    )
                }

                1 -> {
                    BleServiceManager.getInstance().session.registerCyclingListener(cyclingListener)
                }

                2 -> {
                    BleServiceManager.getInstance().session.unregisterCyclingListener(cyclingListener)
                }
            }
        }
    }

    /**
     * Puts the screen in the paused, start-button state. Navigation is reset unless the call is
     * automatic or the session is indoor and inactive.
     */
    private fun resetWorkoutUi(isAuto: Boolean = false) {
        autoPauseEnabled = false
        isPaused = true
        binding.startBtn.setText(R.string.start)
        binding.startBtn.setBackgroundResource(R.drawable.btn_start_style)
        binding.finishBtn.setBackgroundResource(R.drawable.btn_holding_style)
        if (!isAuto && (!isIndoor || isActive)) {
            gpsManager!!.resetNavigation()
        }
        // Counters are zeroed before updateShownInfoValues so that zeros are displayed. Saving
        // then happens as finishAndSave followed by saveExerciseRecord.
        distance = 0f
        altGain = 0f
        elapsedSeconds = 0f
        updateShownInfoValues(exerciseInfos)
        finishAndSave()
        saveExerciseRecord()
    }


    /**
     * Suppose the window is W. An un-uploaded record that started more than W ms ago is treated as
     * stale: it is loaded into exerciseRecord, recovery state is cleared, the user is sent to the
     * record view, and the method returns early.
     */
    private fun restoreLastRecord() {
        val lastRecord = exerciseRecordResolver.getLastRecordInfoIfNotUploaded(requireActivity())
        if (lastRecord != null &&
            System.currentTimeMillis() - lastRecord.getStart_date() > maxDurationMs2
        ) {
            dataReady = true
            exerciseRecord = exerciseRecordResolver.getLastRecordInfoIfNotUploaded(requireActivity())
            UserPreferences.getInstance(requireActivity()).clearRecoveryState()
            // In the tab activity, this path hides navigation, goes back, opens the record
            // fragment and clears the record cache. Any other host is simply finished.
            if (requireActivity() is MainWithDynamicTabActivity) {
                if (!com.peltevo.joiisports.util.UserPreferences.getInstance(requireContext()).isRecoveryPending) {
                    com.peltevo.joiisports.util.AppUtils.showRecoveryPrompt(requireActivity())
                }
                (requireActivity() as MainWithDynamicTabActivity).hideBottomNav()
                requireActivity().onBackPressed()
                (requireActivity() as MainWithDynamicTabActivity).openRecordFragment()
                ExerciseRecordCache.clear()
            } else {
                requireActivity().finish()
            }
            return
        }

        // An explicit intent extra always decides recovery mode. Without the extra, recovery needs
        // a pending flag and a record whose end is less than W ms ago.
        if (requireActivity().getIntent().hasExtra("KEY_IS_RECOVERY_EXERCISE")) {
            isRecoveryExercise = requireActivity().getIntent().getBooleanExtra("KEY_IS_RECOVERY_EXERCISE", false)
        } else {
            if (UserPreferences.getInstance(requireActivity()).isRecoveryPending &&
                lastRecord != null &&
                System.currentTimeMillis() < lastRecord.getEnd_date() + maxDurationMs2
            ) {
                isRecoveryExercise = true
            }
        }
    }


    /**
     * Uses measured sizes, so it must run after layout. With width w and height h, the top path
     * runs along y=0 through w/8, w/4, w/2, 3w/4 and 7w/8. For example, w=800 gives 100, 200, 400,
     * 600 and 700. The end path takes a half arc over the right quarter, runs back along the
     * bottom to w/8, and takes a half arc over the left quarter.
     */
    private fun setupFinishEffect(buttonEffectBg: View) {
        val startPath = android.graphics.Path()
        val endPath = android.graphics.Path()
        startPath.moveTo((buttonEffectBg.measuredWidth / 8).toFloat(), 0f)
        startPath.lineTo((buttonEffectBg.measuredWidth / 4).toFloat(), 0f)
        startPath.lineTo((buttonEffectBg.measuredWidth / 2).toFloat(), 0f)
        startPath.lineTo(
            (buttonEffectBg.measuredWidth - buttonEffectBg.measuredWidth / 4).toFloat(),
            0f
        )
        startPath.lineTo(
            (buttonEffectBg.measuredWidth - buttonEffectBg.measuredWidth / 8).toFloat(),
            0f
        )
        startPath.moveTo(
            (buttonEffectBg.measuredWidth - buttonEffectBg.measuredWidth / 8).toFloat(),
            0f
        )
        startPath.close()
        endPath.addArc(
            RectF(
                (buttonEffectBg.measuredWidth - buttonEffectBg.measuredWidth / 4).toFloat(),
                0f,
                buttonEffectBg.measuredWidth.toFloat(),
                buttonEffectBg.measuredHeight.toFloat()
            ), 270f, 180f
        )
        endPath.lineTo(
            (buttonEffectBg.measuredWidth - buttonEffectBg.measuredWidth / 8).toFloat(),
            buttonEffectBg.measuredHeight.toFloat()
        )
        endPath.lineTo(
            (buttonEffectBg.measuredWidth - buttonEffectBg.measuredWidth / 4).toFloat(),
            buttonEffectBg.measuredHeight.toFloat()
        )
        endPath.lineTo(
            (buttonEffectBg.measuredWidth / 2).toFloat(),
            buttonEffectBg.measuredHeight.toFloat()
        )
        endPath.lineTo(
            (buttonEffectBg.measuredWidth / 4).toFloat(),
            buttonEffectBg.measuredHeight.toFloat()
        )
        endPath.lineTo(
            (buttonEffectBg.measuredWidth / 8).toFloat(),
            buttonEffectBg.measuredHeight.toFloat()
        )
        endPath.arcTo(
            RectF(
                0f,
                0f,
                (buttonEffectBg.measuredWidth / 4).toFloat(),
                buttonEffectBg.measuredHeight.toFloat()
            ), 90f, 180f
        )
        endPath.moveTo((buttonEffectBg.measuredWidth / 4).toFloat(), 0f)
        endPath.close()

        // Creating a bitmap with zero or negative size throws, so an unmeasured view falls back to
        // a 1x1 bitmap.
        try {
            bitmap = Bitmap.createBitmap(
                binding.finishEffectView.measuredWidth,
                binding.finishEffectView.measuredHeight,
                Bitmap.Config.ARGB_8888
            )
        } catch (ex: Exception) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }

        canvas = Canvas(bitmap!!)
        pathMeasure = android.graphics.PathMeasure(startPath, false)
        secondaryPathMeasure = android.graphics.PathMeasure(endPath, false)
        interpolator = LinearInterpolator()
        animationListener =
            ValueAnimator.AnimatorUpdateListener {
                // Every animation frame passes both paths and the current animator to
                // drawDashedProgress.
                drawDashedProgress(this@StartExerciseFragment, startPath, endPath, it)
            }
        animatorListener = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // While saving, the fade is skipped. Otherwise cyclingActive is set and
                // fadeOutAnimator, which must be non-null here, is started.
                if (!this@StartExerciseFragment.isSaving) {
                    this@StartExerciseFragment.cyclingActive = true
                    this@StartExerciseFragment.fadeOutAnimator!!.start()
                }
            }
        }
        animatorListener2 = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Hardware layering on the effect view is dropped once the animation ends. The
                // view is then marked as reversing before onStartedUi runs.
                binding.finishEffectView.setLayerType(View.LAYER_TYPE_NONE, null as Paint?)
                isReversing = true
                AppUtils.logEvent("End Workout")
                onStartedUi(this@StartExerciseFragment)
            }
        }
    }


    private var avgCadence = 0
    private var cyclingActive = false
    private var isResuming = false
    private var isCountingDown = false
    private var elapsedMillis = 0L
    private var isReversing = false
    private var currentDialog: Dialog? = null
    /**
     * When true, setupBleCycling skips the device lookup.
     */
    private var goalReached = false
    /**
     * Switches tickExerciseProgress from the countdown phase to the sampling phase.
     */
    private var isAutoPaused = false
    /**
     * Heart-rate samples gathered during recovery. tickExerciseProgress reads this with !!, so it
     * must be non-null in every phase after pausing.
     */
    private var exerciseActive: ArrayList<Int>? = null
    private var scheduler: ScheduledExecutorService? = null
    private var sportName: String? = null
}
