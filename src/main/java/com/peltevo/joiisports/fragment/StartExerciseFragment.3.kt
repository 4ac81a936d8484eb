/*
 * Runs a live workout screen that takes readings from a SportsArt machine or a Bluetooth device,
 * keeps running totals and maxima in fields, and shows three selectable metrics through view
 * binding. initViewModels wires the view models and, when SportsArt is enabled, starts realtime
 * polling whose states flow into onSportsArtStateChanged, which overwrites the metric fields from
 * the latest sample. checkBleDeviceAndStart decides whether to warn before startExerciseFlow, and
 * startScheduler picks a periodic task by AppConfig.connectionMode. updateGoalReachedFlags turns
 * goal progress into threshold flags that stay set, and the finish path leads through exitExercise
 * to the record detail screen.
 */
package com.peltevo.joiisports.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Vibrator
import android.provider.Settings
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.peltevo.healthcenter.api.user.GetUserExerciseTypeDailyApi
import com.peltevo.healthcenter.enums.GoalItem
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.joiisports.R
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity
import com.peltevo.joiisports.data.ActivityRecognition.viewmodel.ActivityRecognitionViewModel
import com.peltevo.joiisports.data.ExerciseMaxAbility.TTSManager
import com.peltevo.joiisports.data.Users.model.UserGoal
import com.peltevo.joiisports.manager.ActivityNavigator
import com.peltevo.joiisports.manager.ActivityRecognitionManager
import com.peltevo.joiisports.manager.PermissionManager
import com.peltevo.joiisports.pojo.exercise.ExerciseInfo
import com.peltevo.joiisports.resolver.ExerciseInfoResolver
import com.peltevo.joiisports.util.AppConfig
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports.viewmodel.SportsArtViewState
import com.peltevo.joiisports5.activity.exercise.ExerciseRecordDetailScrollWithRecyclerViewActivity
import com.peltevo.joiisports5.data.users.viewmodel.UserExerciseViewModel
import com.peltevo.joiisports5.data.users.viewmodel.UserGoalViewModel
import com.peltevo.joiisports5.views.CanvasHeartRateBarWithGradient
import databinding.ActivityBinding
import dagger.hilt.android.AndroidEntryPoint
import formats.ChartNumberFormats
import gym.GymIdResolver
import toast.ToastHelper
import java.util.ArrayList
import java.util.Timer
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Hilt entry point, so dependencies injected by Hilt are available to the fragment; the layout is
 * reached through binding from BaseBindingFragment.
 */
@AndroidEntryPoint
class StartExerciseFragment : BaseBindingFragment<ActivityBinding>() {

    private lateinit var heartRateHistory: ArrayList<Int?>

    private enum class ExerciseMode { GOAL, HEAR_RATE }

    private var cachedExerciseKey = 0
    private var lastSampleTime = 0f
    private lateinit var defaultGoal: Number
    /**
     * startScheduler refuses to schedule anything once this is true.
     */
    private var finished: Boolean = false
    private var isIndoor = false
    private var hasHeartRate = false
    private var currentDialog: Dialog? = null

    /**
     * Read by updateGoalReachedFlags; when it or its value is null, the goal falls back to
     * defaultGoal.
     */
    private var userGoalLiveData: MutableLiveData<UserGoal>? = null


    /**
     * updateGoalReachedFlags only ever sets these four flags to true, so once a threshold is
     * reached its flag stays set.
     */
    private var hit100Percent = false
    private var hit90Percent = false
    private var isReversing = false
    private var hit70Percent = false
    private var hit50Percent = false
    private lateinit var achievedValue: Number
    private var autoRefresh = false
    private lateinit var exerciseInfos: ArrayList<ExerciseInfo>

    private var refreshRate = 0
    /**
     * Holds the highest humanWatt seen in SportsArt samples, while arcProgress holds the latest
     * one.
     */
    private var currentSpeed2 = 0F

    private var powerAvgWatt: Float = 0f
    private var arcProgress = 0F
    private var gpsCount = 0
    private var currentRange = 0f
    private var currentIndex = 0
    private var effectiveTime = 0L


    private var currentValue = 0
    /**
     * Wall-clock time the SportsArt session is taken to have started, computed as now minus the
     * device's elapsed time; 0 means no sample has synced it yet.
     */
    private var startTimeMillis: Long = 0L


    private var regainGapTimer: Timer? = null
    private var autoPaused: Long = 0

    private var averagePaceSecPerKm = 0f

    private var distance2 = 0f
    private var heartRate = 0
    private var isStarted: Boolean = false


    private var minAltitude =0F


    private var speed = 0F


    private var activityRecognitionViewModel: ActivityRecognitionViewModel? = null

    private var startAltitude = 0F


    private var exerciseManager: ActivityNavigator? = null
    /**
     * Created by startScheduler as a single-thread executor, so its tasks run off the UI thread.
     */
    private var scheduler: ScheduledExecutorService? = null

    private var isActive: Boolean = false
    private var counter: Int = 0
    private var cadence = 0

    private var heartRateBar: CanvasHeartRateBarWithGradient? = null
    private var calorieCandidate = 0F
    private var isCountingDown = false
    private var elapsedMs2 = 0L

    private var heartRate2: Int = 0
    private var effectiveCalorie = 0F


    private var accumulatedDistance = 0F

    private var layoutListener0: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var avgSpeed: Float = 0F


    private var averageCadence = 0F

    private var recordId: String? = null
    private var startTimeMillis2 = 0L
    private var endTimeMillis = 0L


    private var averageHeartRate = 0F
    private val valueList = ArrayList<Any?>()


    /**
     * Running maximum of SportsArt resistance samples; resistance keeps the latest value.
     */
    private var maxResistance: Int = 0


    private var resistance: Int = 0

    private var isBound: Boolean = false

    private var avgHeartRate = 0F
    private var alertDialog: AlertDialog? = null
    private var confirmDialog: AlertDialog? = null
    private var activeIndex = 0
    private var avgResistance2: Int = 0
    private var hasRecord = false

    private var passCheck = false

    private var hint: String? = null

    /**
     * Holds the Bluetooth warning dialog shown by checkBleDeviceAndStart.
     */
    private var permissionDialog: AlertDialog? = null

    /**
     * Dialog callback; both arguments are ignored and it always exits with false.
     */
    private fun onExitDialogClick(dialogInterface: DialogInterface, i: Int) {
        exitExercise(false)
    }

    /**
     * Derives achievedValue from today's exercise data using the first goal item for the stored
     * exercise type, then compares it with the user's goal and raises the threshold flags. Every
     * exception is swallowed, so a failure leaves the flags as they were.
     */
    private fun updateGoalReachedFlags(exercise: GetUserExerciseTypeDailyApi) {
        try {
            val exerciseType = UserPreferences.getInstance(requireActivity()).getExerciseType()
            // An empty goal item list makes index 0 throw, which the outer catch absorbs before
            // achievedValue changes.
            val goalValue = AppUtils.calculateGoalValue(buildGoalItemList(UserPreferences.getInstance(requireActivity()).getGoalItem(exerciseType))[0] as GoalItem, exercise)
            // A null goal value counts as zero.
            achievedValue = goalValue ?: 0
            // Stays 0.0f if the inner try fails, for example when userGoalLiveData is null or
            // defaultGoal has not been set.
            var value = 0.0f
            try {
                value = if (userGoalLiveData!!.value != null) {
                    if (userGoalLiveData!!.value!!.goalValue != null) {
                        parseGoalValue(userGoalLiveData!!.value!!.goalValue)
                    } else {
                        defaultGoal.toFloat()
                    }
                } else {
                    defaultGoal.toFloat()
                }
            } catch (e: Exception) {
            }
            // Floors the ratio to two decimal places; with value at zero the float division gives
            // infinity for any positive achievedValue, which sets every flag, and NaN when both
            // are zero, which sets none.
            val progress = kotlin.math.floor((achievedValue.toFloat() / value) / 0.01) * 0.01
            // Branches run from the highest threshold down and each one also sets every lower
            // flag, so a progress of 75 sets hit70Percent and hit50Percent but leaves hit90Percent
            // and hit100Percent alone.
            when {
                progress >= 100 -> {
                    hit100Percent = true
                    hit90Percent = true
                    hit70Percent = true
                    hit50Percent = true
                }
                progress >= 90 -> {
                    hit90Percent = true
                    hit70Percent = true
                    hit50Percent = true
                }
                progress >= 70 -> {
                    hit70Percent = true
                    hit50Percent = true
                }
                progress >= 50 -> {
                    hit50Percent = true
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * While counting down, resumes either by unpausing when the pause layout is visible or by
     * reapplying screen and sound settings, then logs the resume event; otherwise it asks whether
     * to exit or continue through a confirm dialog handled by PauseWorkoutClickListener.
     */
    private fun onResumeClick(view: View) {
        if (isCountingDown) {
            if (binding.pauseLayout.isShown) {
                setPaused(false)
            } else {
                applyScreenAndSoundSettings(false)
            }
            AppUtils.logEvent("Resume Workout")
        } else {
            AppUtils.showConfirmDialog(requireActivity(), getString(R.string.pause_title), getString(R.string.closed_version_promotion), getString(R.string.workout_exit), getString(R.string.workout_continue), PauseWorkoutClickListener(this@StartExerciseFragment), null)
        }
    }

    /**
     * Opens the system location settings; request code 21 tags the result delivered back to this
     * fragment.
     */
    private fun openLocationSettings(dialogInterface: DialogInterface, i: Int) {
        startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 21)
    }

    /**
     * Both user view models are scoped to this fragment through ViewModelProvider(this), while the
     * activity recognition view model comes from the shared ActivityRecognitionManager instance.
     */
    private fun initViewModels() {
        setUserGoalViewModel(ViewModelProvider(this).get(UserGoalViewModel::class.java))
        activityRecognitionViewModel = ActivityRecognitionManager.getInstance(requireContext()).getViewModel()
        setUserExerciseViewModel(ViewModelProvider(this).get(UserExerciseViewModel::class.java))

        if (UserPreferences.getInstance(activity).isSportsArtEnabled()) {
            val sportsArtMac = UserPreferences.getInstance(activity).getSportsArtMac()
            // A missing MAC stops setup here, so neither realtime polling nor the state observer
            // is started.
            if (sportsArtMac.isNullOrEmpty()) {
                Log.e("StartExercise", "SportsArt Mac Address is empty")
                return
            }

            sportsArtViewModel.getRealtimeData(sportsArtMac)
            // observeForever is not tied to a lifecycle, so this observer keeps receiving states
            // until it is removed explicitly.
            sportsArtViewModel.viewState.observeForever { viewState ->
                onSportsArtStateChanged(viewState)
            }
        }
    }

    /**
     * Action 0 is ACTION_DOWN and 1 is ACTION_UP: a press starts the fade and consumes the gesture
     * so the release is delivered too, the release resets the view state unless isReversing is
     * set, and other actions such as moves are not consumed.
     */
    private fun onSeekTouch(view: View, motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == 0) {
            startFadeAnimation()
            return true
        } else if (motionEvent.action != 1) {
            return false
        } else {
            if (!isReversing) {
                resetViewState()
            }
            return false
        }
    }

    /**
     * Only for exercise type code "12", swaps the first three shown slots for the infos resolved
     * for ids 11, 12 and 13 and rebinds them; exerciseInfos must already hold at least three
     * entries or set throws.
     */
    private fun refreshExerciseInfos() {
        if (getExerciseTypeCode() == "12") {
            val infoId = ExerciseInfoResolver.getInstance().resolve(this.requireContext(), 11)
            val info2 = ExerciseInfoResolver.getInstance().resolve(this.requireContext(), 12)
            val info3 = ExerciseInfoResolver.getInstance().resolve(this.requireContext(), 13)
            exerciseInfos.set(0, infoId)
            exerciseInfos.set(1, info2)
            exerciseInfos.set(2, info3)
            bindShownInfo(exerciseInfos)
        }
    }

    /**
     * Same as onExitDialogClick: ignores its arguments and exits with false.
     */
    private fun onExitAlertClick(dialogInterface: DialogInterface, i: Int) {
        exitExercise(false)
    }

    /**
     * Only the last sample in each RealtimeData batch is used, and an empty batch changes nothing.
     */
    private fun onSportsArtStateChanged(viewState: SportsArtViewState) {
        when (viewState) {
            is SportsArtViewState.RealtimeData -> {
                if (viewState.data.isNotEmpty()) {
                    val latestData = viewState.data.last()

                    val timeInSeconds = latestData.timeInSeconds

                    val nowMillis = System.currentTimeMillis()
                    // Device elapsed time converted to milliseconds.
                    val dataCurrentTimeMillis = timeInSeconds * 1000L

                    // Re-sync the start time when the device clock drifts by more than a second
                    if (startTimeMillis == 0L) {
                        startTimeMillis = nowMillis - dataCurrentTimeMillis
                    } else {
                        // Example: a first sample at now 100000 with 30 s elapsed gives a start of
                        // 70000; a later sample at now 105500 reporting 34 s expects 35500 ms
                        // against 34000, a gap of 1500 over the 1000 ms limit, so the start moves
                        // to 71500.
                        val expectedCurrentTime = nowMillis - startTimeMillis
                        val myLocalTime = dataCurrentTimeMillis

                        if (Math.abs(expectedCurrentTime - myLocalTime) > 1000) {
                            startTimeMillis = nowMillis - dataCurrentTimeMillis
                        }
                    }

                    heartRate2 = latestData.heartRate.toInt()
                    avgHeartRate = latestData.avgHeartRate.toFloat()

                    binding.energyText.text = ChartNumberFormats.numberFormat().format(latestData.energy)

                    calorieCandidate = latestData.calories.toFloat()

                    averagePaceSecPerKm = latestData.calories.toFloat()

                    distance2 = latestData.distance.toFloat()
                    speed = latestData.speed.toFloat()

                    accumulatedDistance = latestData.avgSPM.toFloat()
                    activeIndex = latestData.spm.toInt()

                    if (latestData.resistance.toInt() > maxResistance) {
                        maxResistance = latestData.resistance.toInt()
                    }
                    resistance = latestData.resistance.toInt()
                    avgResistance2 = latestData.avgResistance.toInt()

                    // currentSpeed2 keeps the peak humanWatt and arcProgress the current one.
                    if (latestData.humanWatt.toFloat() > currentSpeed2) {
                        currentSpeed2 = latestData.humanWatt.toFloat()
                    }
                    arcProgress = latestData.humanWatt.toFloat()

                    powerAvgWatt = latestData.avgHumanWatt.toFloat()
                }
            }

            is SportsArtViewState.Error -> {
                // An unbound or already used device is logged and shown a message dialog whose
                // button ends the workout through EndWorkoutClickListener; any other error is only
                // logged.
                if (viewState.errorCode == ErrorCode.USER_NOT_BIND_TO_DEVICE) {
                    Log.e("StartExercise", "SportsArt設備未綁定或已被其他人使用，將離開運動畫面")

                    AppUtils.showMessageDialog(requireContext(), "力佳設備", "設備已被其他人使用，將離開運動畫面", "確定", EndWorkoutClickListener(this))
                } else {
                    Log.e("StartExercise", "SportsArtViewState Error: ${viewState.errorCode}")
                }
            }

            else -> {}
        }
    }

    /**
     * Proceeds only when checkHeartRateZone returns true; the finish button is then hidden and
     * made unclickable so it cannot open the pause dialog again.
     */
    private fun onFinishClick(view: View) {
        if (checkHeartRateZone()) {
            showPauseDialog()
            binding.finishButton.visibility = View.INVISIBLE
            binding.finishButton.isClickable = false
        }
    }

    /**
     * Binds the first three entries to the three info views; the list must hold at least three.
     */
    private fun bindShownInfo(shownInfo: ArrayList<ExerciseInfo>) {
        binding.firstInfoView.bind(shownInfo[0])
        binding.secondInfoView.bind(shownInfo[1])
        binding.thirdInfoView.bind(shownInfo[2])
    }

    /**
     * With a saved device that has both address and name and a connection mode other than 2, an
     * enabled Bluetooth adapter leads to a non-cancelable warning whose positive button starts the
     * flow and whose negative button calls exitExercise(true); in every other case
     * startExerciseFlow runs at once.
     */
    private fun checkBleDeviceAndStart() {
        val bleDevice = BleDeviceManager.getInstance().getDeviceInfo(requireActivity())
        if (bleDevice != null && bleDevice.deviceAddress != null && bleDevice.deviceName != null) {
            if (AppConfig.connectionMode != 2) {
                if (AppUtils.isBluetoothEnabled(requireActivity())) {
                    val alertDialog = AlertDialog.Builder(requireActivity())
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert)
                    alertDialog.setTitle(R.string.warning)
                    alertDialog.setMessage(R.string.connect_ble_device)
                    alertDialog.setCancelable(false)
                    alertDialog.setPositiveButton(R.string.continue_connection) { dialog, which ->
                        startExerciseFlow()
                    }
                    alertDialog.setNegativeButton(R.string.ok) { dialog, which ->
                        exitExercise(true)
                    }
                    permissionDialog = alertDialog.show()
                    return
                } else {
                    startExerciseFlow()
                    return
                }
            }
        }
        startExerciseFlow()
    }

    /**
     * Text to speech is initialised only when autoRefresh is set.
     */
    private fun initTts() {
        if (autoRefresh) {
            TTSManager.getInstance().initTTS(requireContext())
        }
    }

    /**
     * From child 1 the flipper switches to child 2 with the guidelines spread to the full width (0
     * to 1) and the rounded background; from any other child it returns to child 1 with 10%
     * margins (0.1 to 0.9) and refreshes the lock icon. Either way the sports views are refreshed
     * afterwards.
     */
    private fun onStopClicked(View: View) {
        if (binding.displayFlipper.displayedChild == 1) {
            binding.startGuideline.setGuidelinePercent(0.0f)
            binding.endGuideline.setGuidelinePercent(1.0f)
            binding.displayFlipper.displayedChild = 2
            binding.guideLayout.setBackgroundResource(R.drawable.rounded_guide_bg_)
        } else {
            binding.displayFlipper.displayedChild = 1
            binding.startGuideline.setGuidelinePercent(0.1f)
            binding.endGuideline.setGuidelinePercent(0.9f)
            updateLockIcon()
        }
        updateSportsViews()
    }

    /**
     * Array form of bindShownInfo; nullable entries are passed to bind as they are.
     */
    private fun bindShownInfoArray(shownInfo: Array<ExerciseInfo?>) {
        binding.firstInfoView.bind(shownInfo[0])
        binding.secondInfoView.bind(shownInfo[1])
        binding.thirdInfoView.bind(shownInfo[2])
    }

    /**
     * Does nothing once started, finished or with Bluetooth off, and mode 2 schedules nothing.
     * Mode 0 runs postUpdateOnUi every 1000 ms after 500 ms, mode 1 runs postConnecting every
     * second after 30 s, and any other mode runs stopServiceOnUi every 5 s after 5 s. With
     * scheduleAtFixedRate, a run that throws cancels all later runs.
     */
    private fun startScheduler() {
        if (isStarted || finished || !AppUtils.isBluetoothEnabled(requireContext())) {
            return
        }
        when (AppConfig.connectionMode) {
            0 -> {
                // Each call creates a new executor and replaces the reference held in scheduler.
                scheduler = Executors.newSingleThreadScheduledExecutor()
                scheduler?.scheduleAtFixedRate({ postUpdateOnUi() }, 500, 1000, TimeUnit.MILLISECONDS)
            }
            1 -> {
                scheduler = Executors.newSingleThreadScheduledExecutor()
                scheduler?.scheduleAtFixedRate({ postConnecting() }, 30, 1, TimeUnit.SECONDS)
            }
            2 -> {
                return
            }
            else -> {
                scheduler = Executors.newSingleThreadScheduledExecutor()
                scheduler?.scheduleAtFixedRate({ stopServiceOnUi() }, 5, 5, TimeUnit.SECONDS)
            }
        }
    }

    /**
     * Takes a record photo only when no toast is showing and PermissionManager reports the needed
     * permissions.
     */
    private fun onBleSwitchClick(view: View) {
        if (!ToastHelper.isShowing() && PermissionManager.getInstance().hasPermissions(requireActivity())) {
            takeRecordPhoto()
        }
    }

    /**
     * Fills each of the three slots with getMetricValue for its infoId and refreshes its unit
     * before binding, so the views show the fields' current values.
     */
    private fun updateShownInfoValues(shownInfo: ArrayList<ExerciseInfo>) {
        shownInfo[0].value = getMetricValue(shownInfo[0].infoId)
        shownInfo[1].value = getMetricValue(shownInfo[1].infoId)
        shownInfo[2].value = getMetricValue(shownInfo[2].infoId)
        updateExerciseUnit(shownInfo[0])
        updateExerciseUnit(shownInfo[1])
        updateExerciseUnit(shownInfo[2])
        bindShownInfo(shownInfo)
    }

    /**
     * exitExercise(false) runs before the check, so the workout ends even when recordId is null
     * and no detail screen opens.
     */
    private fun openExerciseRecordDetail() {
        exitExercise(false)
        if (recordId != null) {
            val intent = Intent()
            intent.setClass(requireActivity(), ExerciseRecordDetailScrollWithRecyclerViewActivity::class.java)
            // recordId must parse as an integer, otherwise toInt throws NumberFormatException.
            intent.putExtra("KEY_EXERCISE_LOCAL_ID", recordId!!.toInt())
            intent.putExtra("KEY_EXERCISE_HAS_HEART_RATE", hasHeartRate)
            intent.putExtra("KEY_EXERCISE_IS_INDOOR", isIndoor)
            intent.putExtra("KEY_EXERCISE_IS_OWNER", true)
            intent.putExtra("KEY_EXERCISE_IS_FINISH_EXERCISE_RECORD", true)
            // The gym id is resolved from the gym name currently shown in gymNameText.
            intent.putExtra("KEY_EXERCISE_JOIIGYM", GymIdResolver.resolve(requireContext(), binding.gymNameText.text.toString()).toString())
            // Started from the activity with request code 9999, so the result reaches the
            // activity's onActivityResult rather than this fragment's.
            requireActivity().startActivityForResult(intent, 9999)
        }
    }

    /**
     * Runs on the scheduler thread and hops to the UI thread before connectBleDevice touches
     * views.
     */
    private fun postUpdateOnUi() {
        requireActivity().runOnUiThread {
            connectBleDevice()
        }
    }

    /**
     * Ignored while a toast is showing. The stored setting becomes the opposite of the autoRefresh
     * field, and the toast is chosen from the field's current value, which this method does not
     * change itself.
     */
    private fun onHintDismissed(view: View) {
        if (ToastHelper.isShowing()) {
            return
        }
        UserPreferences.getInstance(requireContext()).setAutoRefresh(!autoRefresh)
        if (autoRefresh) {
            ToastHelper.showToast(requireActivity(), getString(R.string.activity_vertical_start_a_hint))
        } else {
            ToastHelper.showToast(requireActivity(), getString(R.string.activity_vertical_start_b_hint))
        }
        applyScreenAndSoundSettings(false)
    }

    /**
     * Zeroes the first three entries and rebinds them; a null among them throws through !!.
     */
    private fun resetShownInfoValues(shownInfo: Array<ExerciseInfo?>) {
        shownInfo[0]!!.value = 0
        shownInfo[1]!!.value = 0
        shownInfo[2]!!.value = 0
        bindShownInfoArray(shownInfo)
    }

    /**
     * Vibrates for 500 ms through the "vibrator" system service, the value of
     * Context.VIBRATOR_SERVICE.
     */
    private fun vibrateDevice() {
        (requireActivity().application.getSystemService("vibrator") as Vibrator).vibrate(500)
    }

    companion object {
        /**
         * Attaches the "StartExercise" tag to the new fragment's arguments through
         * MainWithDynamicTabActivity.withFragmentTag.
         */
        fun create2(): StartExerciseFragment {
            val fragment = StartExerciseFragment()
            fragment.arguments = MainWithDynamicTabActivity.withFragmentTag(fragment.arguments, "StartExercise")
            return fragment
        }
    }


}
