/*
 * Runs one exercise session screen. On first setup it reads the exercise type and trial mode to
 * pick indoor or outdoor, heart-rate and map layouts, may resume a pending session, and builds the
 * list of info items shown while exercising. A one-second timer posts ticks to a handler, and each
 * GPS check counts seconds without satellites until a weak-signal dialog opens. Heart-rate values
 * arrive through a callback registered with the device manager, which updates shared fields and
 * the device icon on the UI thread. For exercise type "3", a demo playlist starts after the timer,
 * and a route animation redraws two paths onto a cached bitmap frame by frame.
 */
package com.peltevo.joiisports.fragment

import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import binding.ActivityBinding
import com.peltevo.exercise.database.ExerciseDatabase
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity
import com.peltevo.joiisports.data.ExerciseMaxAbility.TTSManager
import com.peltevo.joiisports.pojo.exercise.ExerciseInfo
import com.peltevo.joiisports.pojo.exercise.ExerciseTypeInfo
import com.peltevo.joiisports.resolver.ExerciseInfoResolver
import com.peltevo.joiisports.resolver.ExerciseTypeResolver
import com.peltevo.joiisports.service.LocationUpdatesService
import com.peltevo.joiisports.util.AppConfig
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.ScreenSizeUtil
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports.viewmodel.UserFloorViewModel
import com.peltevo.joiisports5.model.exercise_record.ExerciseRecordCache
import dagger.hilt.android.AndroidEntryPoint
import device.GarminDeviceManager
import gps.GpsManager
import helper.ExerciseHelper
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ScheduledExecutorService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class StartExerciseFragment : BaseBindingFragment<ActivityBinding>() {

    private var alertDialog: AlertDialog? = null
    private var signalDialog: AlertDialog? = null
    private var showTitleSuffix = false
    private var blockDialog: Dialog? = null
    private var timerTask: TimerTask? = null
    private var timer: Timer? = null
    private var lastUpdateTime: Long = 0
    private var userFloorViewModel: UserFloorViewModel? = null
    /**
     * Guards startExerciseTimer so that repeated calls never schedule a second Timer for the same
     * session.
     */
    private var isTimerStarted = false
    private var isIndoorExercise = false
    private var isTrackExercise = false
    private var useHeartRateDevice = false
    private var bleStatusListener: GarminDeviceManager.ExerciseCallback? = null
    private var heartRateDeviceFound = false
    private var isExerciseEnded = false
    private var countdownSeconds = 0
    /**
     * Selects the route animation stage: while false, the first path grows and the second stays
     * hidden; once true, the first path is drawn whole and the second one grows.
     */
    private var isSecondStage = false
    private var totalDistance = 0f
    private var isGoalReached = false
    private var isRestoring = false
    private var totalCalories = 0f
    private var routeBitmap: Bitmap? = null
    private var routeCanvas: Canvas? = null
    private var isDemoStarted = false
    /**
     * The lengths of these measures set the dash interval and phase that reveal each route path a
     * little more on every frame.
     */
    private var firstPathMeasure: PathMeasure? = null
    private var secondPathMeasure: PathMeasure? = null
    private var routeAnimatorListener: AnimatorListenerAdapter? = null
    private var currentSpeed = 0f
    private var linearInterpolator: LinearInterpolator? = null
    private var exerciseSeconds = 0
    private var isAutoPaused = false
    private var stepCount = 0
    private var locationService: LocationUpdatesService? = null
    private var maxSpeed = 0f
    private var calories = 0
    private var averageHeartRate = 0
    private var isServiceBound = false
    private var maxHeartRate = 0
    private var isInitialized = false
    private var distance = 0f
    private var elevationGain = 0f
    /**
     * Counts consecutive GPS checks that found no satellites, and goes back to zero as soon as any
     * satellite is seen.
     */
    private var noSignalSeconds = 0
    private var pauseSeconds = 0
    private var minAltitude = 0f
    private var maxAltitude = 0f
    private var isDemoFilePlaying = false
    private var isStopping = false
    private var demoFileList: List<*>? = null
    private var demoExecutor: ScheduledExecutorService? = null
    private var isHeartRateAvailable = false
    private val baseHeight: Float
    private var database: ExerciseDatabase
    private var isSaved = false
    private var exerciseTypeInfos: ArrayList<ExerciseTypeInfo>
    /**
     * Holds the subset of exerciseTypeInfos whose isShownInExercising flag is set after they are
     * resolved.
     */
    private var shownInfos: ArrayList<ExerciseInfo>
    private var averageSpeed = 0f
    private var isLocked = false
    private var hasSignal = false
    private val autoPauseDelay: Long
    private var exerciseInfoList: ArrayList<ExerciseInfo>? = null
    private val exerciseHelper: ExerciseHelper
    /**
     * The window in milliseconds after the latest record's end_date during which a pending
     * exercise is resumed instead of restarted.
     */
    private val resumeTimeout: Long

    /**
     * create2 returns a new fragment whose arguments carry the "StartExercise" tag, added by the
     * activity helper.
     */
    companion object Factory {
        fun create2() = StartExerciseFragment().apply {
            arguments = MainWithDynamicTabActivity.addTagArgument(arguments, "StartExercise")
        }
    }

    //Enums
    private enum class ExerciseMode {
        GOAL, HEAR_RATE
    }

    /**
     * Re-resolves every info item with heart-rate support enabled, rebuilds the shown list, then
     * registers a callback for device status and heart-rate values. If the device is already
     * connected it sets the status and runs the connected path at once. Otherwise it clears the
     * found flag and schedules the searching dialog to close.
     */
    private fun registerHeartRateCallback() {
        blockDialog?.dismiss()
        // The list is cleared before it is rebuilt, so calling this again does not add the same
        // info items twice.
        shownInfos.clear()
        for (info in exerciseTypeInfos) {
            ExerciseInfoResolver.getInstance().resolve(info, true, isHeartRateInfoEnabled())
            if (info.isShownInExercising) {
                shownInfos.add(info)
            }
        }
        CoroutineScope(Dispatchers.Main).launch {
            refreshInfoViews()
        }
        bleStatusListener = object : GarminDeviceManager.ExerciseCallback {
            override fun onValueChanged(value: Int) {}

            override fun updateBleStatus(isConnected: Boolean) {
                try {
                    // The callback can arrive off the main thread, so view work is posted to the
                    // UI thread. requireActivity throws once the fragment is detached, and the
                    // catch below logs that case.
                    requireActivity().runOnUiThread {
                        updateHeartRateStatus()
                        if (isConnected) {
                            AppConfig.bleStatus = 2
                            if (heartRateBar == null) {
                                initHeartRateBar(true)
                            }
                        } else {
                            AppConfig.bleStatus = 0
                            heartRate = 0
                            clearHeartRateView()
                        }
                        updateDeviceIcon()
                    }
                } catch (e: Exception) {
                    Log.e("StartExercise", "updateBleStatus error:", e)
                }
            }

            override fun onHeartRate(value: Int) {
                // Zero or negative readings are ignored, so they never overwrite the last heart
                // rate or mark the device as connected.
                if (value > 0) {
                    AppConfig.bleStatus = 2
                    heartRate = value
                    hasHeartRateData = true
                    isHeartRateUpdated = true
                    // The connect handling runs only on the first positive reading after a
                    // disconnect. It closes the connecting and disconnect dialogs and cancels the
                    // connect timeout. Setting the flag right after means later readings skip this
                    // block.
                    if (!isHeartRateConnected) {
                        onHeartRateConnected()
                        isHeartRateConnected = true
                        updateDeviceIcon()
                        if (connectingDialog != null) {
                            connectingDialog!!.dismiss()
                            connectingDialog = null
                        }
                        if (disconnectDialog != null) {
                            if (disconnectDialog!!.isShowing) {
                                disconnectDialog!!.dismiss()
                                disconnectDialog = null
                            }
                        }
                        cancelConnectTimeout()
                        updateHeartRateStatus()
                    }
                    // A value is recorded only while recording is active and the record list
                    // exists. Values that arrive outside recording still update the display but
                    // are not stored.
                    if (isRecording && heartRateRecords != null) {
                        heartRateRecords!!.add(value)
                    }
                }
            }
        }
        val deviceManager = GarminDeviceManager
        deviceManager.setCallback(bleStatusListener!!)
        if (deviceManager.isConnected()) {
            AppConfig.bleStatus = 1
            onDeviceConnected()
            return
        }
        heartRateDeviceFound = false
        dismissSearchingDialogLater()
    }

    // Shows the weak-signal dialog after more than 30 checks without GPS signal
    private fun checkGpsSignal() {
        // Indoor exercises skip the check. Example: after 30 consecutive calls with zero
        // satellites the counter is 30 and nothing is shown. The 31st call makes it 31, which
        // opens the dialog, and every later zero-satellite call asks for it again until a
        // satellite appears and resets the counter.
        if (isOutdoorExercise()) {
            if (GpsManager.getInstance().getGpsStatus().getSatelliteCount() == 0) {
                noSignalSeconds++
            } else {
                dismissSignalDialog()
                hasSignal = true
                noSignalSeconds = 0
            }
            if (noSignalSeconds > 30) {
                showWeakSignalDialog()
            }
        }
    }

    /**
     * Called on each frame of a ValueAnimator and redraws both route paths onto routeCanvas. The
     * bitmap is then pushed to the image view.
     */
    private fun onRouteAnimationUpdate(path: Path, path1: Path, animation: ValueAnimator) {
        val animatedFraction = animation.animatedFraction
        val paint = Paint()
        val style = Paint.Style.STROKE
        paint.style = style
        paint.isAntiAlias = true
        paint.color = 0
        routeCanvas!!.drawPaint(paint)
        paint.strokeWidth = ScreenSizeUtil(requireContext()).dpToPx(6.0f)
        paint.color = requireContext().resources.getColor(2131100713)
        paint.style = style
        // In the first stage the first path follows the animation fraction. In the second stage it
        // stays at 1, so it is fully drawn while the second path grows.
        val firstFraction = if (isSecondStage) 1.0f else animatedFraction
        val length = firstPathMeasure!!.length
        // The dash pattern has one dash and one gap, each as long as the path, so the phase sets
        // how much of the path shows. Example: length 200 and fraction 0.25 give phase 150, so the
        // first 50 px are visible. Fraction 1 gives phase 0, the whole path, and fraction 0 gives
        // phase 200, nothing.
        paint.pathEffect = DashPathEffect(floatArrayOf(length, length), length - firstFraction * length)
        // The second paint is a copy of the first, so it keeps the same stroke width, colour and
        // style, and only its dash effect differs.
        val secondPaint = Paint(paint)
        val secondLength = secondPathMeasure!!.length
        val secondFraction = if (!isSecondStage) 0.0f else animatedFraction
        secondPaint.pathEffect = DashPathEffect(
            floatArrayOf(secondLength, secondLength),
            secondLength - secondFraction * secondLength
        )
        // The offset centres the route area inside the image view. Example: an image 400 px wide
        // and an area 300 px wide give a horizontal shift of (400 - 300) / 2 = 50.
        routeCanvas!!.translate(
            ((getViewBinding().ivRouteAnimation.measuredWidth - getViewBinding().vRouteArea.measuredWidth) / 2).toFloat(),
            ((getViewBinding().ivRouteAnimation.measuredHeight - getViewBinding().vRouteArea.measuredHeight) / 2).toFloat()
        )
        routeCanvas!!.drawPath(path, paint)
        routeCanvas!!.drawPath(path1, secondPaint)
        getViewBinding().ivRouteAnimation.setImageBitmap(routeBitmap)
    }

    private fun playDemoFiles(demoFiles: List<*>) {
        // Any executor still playing a previous playlist is stopped first, so two playlists never
        // drive the session at the same time.
        demoExecutor?.shutdownNow()
        val interval = UserPreferences.getInstance(requireContext()).getDemoInterval()
        val ratio = UserPreferences.getInstance(requireContext()).getDemoRatio()
        isDemoFilePlaying = true
        // The stored ratio is a percentage and is turned into a fraction here. For example, 150
        // becomes 1.5.
        playDemo(buildDemoPlaylist(demoFiles), interval, ratio / 100.0f)
    }

    private fun startExerciseTimer() {
        // This does nothing unless the fragment is attached to an activity, because the steps
        // below need requireActivity.
        if (isAdded && activity != null) {
            if (!isTimerStarted) {
                isTimerStarted = true
                // The spoken start announcement is skipped when a saved session is being restored
                // and in trial mode.
                if (!isRestoring && !UserPreferences.getInstance(requireActivity()).isTrialMode()) {
                    announceStart()
                }
                // A daemon timer, so its thread does not keep the process alive on its own.
                timer = Timer(true)
                timerTask = object : TimerTask() {
                    override fun run() {
                        getTimerHandler().sendEmptyMessage(0)
                    }
                }
                // The first tick comes after one second and later ticks every second. Each tick
                // only sends message 0, so the real work runs on the handler's thread and not on
                // the timer thread.
                timer!!.schedule(timerTask, 1000L, 1000L)
            }
            // This check sits outside the isTimerStarted guard, so demo playback can still begin
            // on a later call as long as isDemoStarted is false. The one-second delay lines it up
            // with the first timer tick.
            if (getExerciseType() == "3" && !isDemoStarted) {
                CoroutineScope(Dispatchers.Main).launch {
                    delay(1000L)
                    playDemoFiles(getDemoFiles()!!)
                }
            }
            updateTimerState()
        }
    }

    private fun dismissSearchingDialogLater() {
        // The 500 ms delay leaves the searching dialog up briefly before it closes.
        CoroutineScope(Dispatchers.Main).launch {
            delay(500L)
            try {
                if (searchingDialog != null) {
                    if (searchingDialog!!.isShowing) {
                        searchingDialog?.dismiss()
                        searchingDialog = null
                    }
                }
            } catch (e: Exception) {
                // If dismissing fails, the reference is still dropped, so later code never tries
                // to dismiss the same dialog again.
                searchingDialog = null
            }
        }
    }

    private fun initView(savedInstanceState: Bundle?) {
        // State is restored first because isInitialized and isRestoring, read below, depend on the
        // saved bundle.
        restoreState(savedInstanceState)
        initViewModels()
        checkPermissions()
        if (!isInitialized) {
            initSettings()
            registerReceivers()
            val isTrial = UserPreferences.getInstance(activity).isTrialMode()
            val exerciseType = getExerciseType().toInt()
            initTrialMode(isTrial)
            // A heart-rate device is used if it is enabled in settings, in trial mode, or if one
            // was already found.
            useHeartRateDevice = AppUtils.isHeartRateDeviceEnabled(requireContext()) || isTrial || heartRateDeviceFound
            // Trial mode forces indoor layout and turns off track mode, whatever the exercise
            // type.
            isIndoorExercise = ExerciseTypeResolver.isIndoorExercise(exerciseType) || isTrial
            isTrackExercise = ExerciseTypeResolver.isTrackExercise(exerciseType) && !isTrial
            setupExerciseType()
            initLocationMode(isIndoorExercise)
            initCountdownView()
            initButtons()
            // Trial sessions never scan for devices or listen for BLE connection changes.
            if (!isTrial) {
                onDeviceConnected()
                setBleConnectionListener()
                initHeartRateView()
                startBleScan()
            }
            initGoalView()
            initHeartRateLayout(useHeartRateDevice)
            initMapLayout(isIndoorExercise)
            initInfoPager()
            initExerciseIcon(exerciseType)
            initListeners()
            updateLockState()
            setupAnimations()
            refreshControls(false)
            if (showTitleSuffix) {
                getViewBinding().layoutTitle.tvTitle.text = getString(2131953289) + getString(2131954022)
            }
            if (getExerciseType() == "3") {
                // The same stored index picks both the file list and its title, so both lists must
                // stay in the same order.
                demoFileList = DemoSelectFragment.demoFileLists[
                    UserPreferences.getInstance(requireContext()).getDemoFileIndex()
                ] as List<*>
                val context = requireContext()
                val demoTitle = DemoSelectFragment.demoTitles(context)[
                    UserPreferences.getInstance(requireContext()).getDemoFileIndex()
                ] as String
                setDemoInfo(0, demoTitle)
                setDemoInfo(1, UserPreferences.getInstance(requireContext()).getDemoInterval().toString())
                setDemoInfo(2, UserPreferences.getInstance(requireContext()).getDemoRatio().toString())
            }
            // When restoring, the session resumes only if a pending flag exists and the current
            // time is still inside resumeTimeout of the latest record's end. Example: end_date
            // 1,000,000 and resumeTimeout 600,000 allow resuming until 1,600,000 ms. After that, a
            // new countdown starts.
            if (isRestoring) {
                restoreExercise()
                val record = database.getLatestRecord(requireActivity())
                if (UserPreferences.getInstance(requireActivity()).hasPendingExercise() && record != null
                    && System.currentTimeMillis() < record.end_date + resumeTimeout
                ) {
                    resumeExercise()
                } else {
                    startCountdown()
                }
            } else {
                // A fresh start clears any stale pending-exercise flag, so a later restore will
                // not resume an old session.
                UserPreferences.getInstance(activity).clearPendingExercise()
            }
            val infoList = buildShownInfoList()
            exerciseInfoList = infoList
            showExerciseInfo(infoList)
            setupInfoViews(infoList)
            // Trial mode resets the trial record and rebuilds the shown list with the third
            // resolve argument forced to true. It then hides the normal controls in favour of a
            // close button.
            if (isTrial) {
                UserPreferences.getInstance(requireContext()).resetTrialRecord()
                shownInfos = ArrayList()
                for (info in exerciseTypeInfos) {
                    ExerciseInfoResolver.getInstance().resolve(info, isHeartRateAvailable || useHeartRateDevice, true)
                    if (info.isShownInExercising) {
                        shownInfos.add(info)
                    }
                }
                getViewBinding().layoutControl.visibility = View.GONE
                getViewBinding().btnClose.visibility = View.VISIBLE
                getViewBinding().layoutTrialHint.visibility = View.VISIBLE
                getViewBinding().btnClose.setOnClickListener {
                    requireActivity().onBackPressed()
                    // The record cache is reset after navigating back, so the trial leaves no
                    // cached exercise data.
                    ExerciseRecordCache.reset()
                }
                startTrialExercise()
            }
        }
    }

    /**
     * Both durations are formatted and put into one localized string with the distance, which is
     * then spoken through the TTS manager.
     */
    private fun speakProgress(context: Context, distance: Float, spentTime: Long, totalTime: Long) {
        val spent = formatTime(spentTime)
        val total = formatTime(totalTime)
        val message = getString(2131954604, distance.toString(), spent, total)
        TTSManager.getInstance().playMessage(context, message)
    }

    private fun showNoticeDialog() {
        // The dialog is built only once. Because it cannot be cancelled, it closes only through
        // its positive button.
        if (alertDialog == null) {
            alertDialog = AlertDialog.Builder(requireActivity()).setTitle(2131952017).setMessage(2131952014)
                .setCancelable(false)
                .setPositiveButton(2131955423) { dialog, which -> onNoticeDialogClick(dialog, which) }
                .show()
        }
    }

    private fun dismissSignalDialog() {
        // The reference is cleared only when the dialog was showing. A dialog that exists but is
        // hidden is kept for reuse.
        if (signalDialog != null) {
            if (signalDialog!!.isShowing) {
                signalDialog!!.dismiss()
                signalDialog = null
            }
        }
    }
}
