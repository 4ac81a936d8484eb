/*
 * Runs the screen where a workout is started and stopped. It builds the stop and countdown
 * dialogs, sets the view flipper's panel from indoor mode, exercise type and the selected tab, and
 * draws a heart-rate bar from a loaded profile. A Bluetooth adapter receiver registered on the
 * host activity feeds state changes back into connection and readiness flags. Most work goes
 * through the binding and the host activity, so it must run while the fragment is attached, and
 * several helpers check isAdded first. Dialog buttons route to private handlers that either
 * complete the session or clear the animation image.
 */
package com.peltevo.joiisports.fragment

import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.fragment.app.FragmentActivity
import com.peltevo.exercise.pojo.ExerciseHeartRate
import com.peltevo.healthcenter.api.user.GetUserExerciseTypeDailyApi
import com.peltevo.joiisports.R
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity
import com.peltevo.joiisports.data.ActivityRecognition.viewmodel.ActivityRecognitionViewModel
import com.peltevo.joiisports.data.slowjog.SlowJogInfo
import com.peltevo.joiisports.manager.BleConnectionManager
import com.peltevo.joiisports.manager.ExerciseViewManager
import com.peltevo.joiisports.util.AppConfig
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports5.pojo.MainMenuItemType
import com.peltevo.joiisports5.views.CanvasHeartRateBarWithGradient
import com.peltevo.tonicfitnessblelibrary.listener.CyclingInfoListener
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.ScheduledExecutorService
import base.ActivityBinding
import connection.DeviceConnectionManager
import garmin.GarminDeviceManager
import heartrate.HeartRateProfileLoader
import helper.DialogHelper
import ui.ToastHelper

/**
 * Hilt requires the activity that hosts this fragment to also be an Android entry point before
 * anything can be injected here.
 */
@AndroidEntryPoint
class StartExerciseFragment : BaseBindingFragment<ActivityBinding>() {

    private var activityRecognitionViewModel: ActivityRecognitionViewModel? = null

    /**
     * Stays null until initHelpers runs; updateLayoutMode dereferences it with !!, so initHelpers
     * must run before any layout call.
     */
    private var exerciseManager: ExerciseViewManager? = null
    private var bleManager: BleConnectionManager? = null
    /**
     * Negative-button handler for the stop dialog. It only clears the bitmap in ivAnimation, so
     * the workout goes on unchanged.
     */
    private fun onStopCancelled(
        dialogInterface: DialogInterface,
        i: Int
    ) {
        getBinding().ivAnimation.setImageBitmap(null)
    }

    companion object Factory {
        /**
         * Passes the new fragment's own arguments and the "StartExercise" tag through
         * MainWithDynamicTabActivity.createArgs, then stores the returned bundle as the fragment's
         * arguments.
         */
        fun newInstance(): StartExerciseFragment {
            val fragment = StartExerciseFragment()
            fragment.arguments = MainWithDynamicTabActivity.createArgs(fragment.arguments, "StartExercise")
            return fragment
        }
    }

    /**
     * The interpolator and update listener are shared by both animators in startPressAnimation;
     * pulseAnimator gets animatorListener and fadeAnimator gets animatorListener2.
     */
    private var interpolator: LinearInterpolator? = null
    private var animationListener: ValueAnimator.AnimatorUpdateListener? = null
    private var pulseAnimator: ValueAnimator? = null
    private var fadeAnimator: ValueAnimator? = null
    private var animatorListener: AnimatorListenerAdapter? = null
    private var animatorListener2: AnimatorListenerAdapter? = null
    private val cyclingListener: CyclingInfoListener
    /**
     * Both flags are reset to false each time startPressAnimation begins.
     */
    private var isReversing: Boolean = false
    private var isAnimationEnded: Boolean = false
    private val maxDurationMs: Int
    private val timeoutMillis: Long
    private var commandReceiver: BroadcastReceiver? = null
    private var dataReady: Boolean = false
    private var deviceConnected: Boolean = false
    /**
     * Chooses which dialog showStopDialog3 builds: the plain stop confirmation when false, the
     * countdown dialog when true.
     */
    private var heartRateMode: Boolean = false
    private var count: Int = 0
    private var isStarted: Boolean = false
    private var finished: Boolean = false
    /**
     * A non-zero value makes the stop message begin with the target text and progressPercent.
     */
    private var exerciseTargetId: Int = 0
    private var currentZone: Int = 0
    private var autoPauseEnabled: Boolean = false
    private var isCyclingMode: Boolean = false
    private var bluetoothReceiver: BroadcastReceiver? = null
    private var kcalBurned: Int = 0
    private var progressPercent: Int = 0
    private var bleRetryCount: Int = 0
    private var averageCadence: Float = 0f
    private var soundPool3: SoundPool? = null
    private val exerciseUnits: ArrayList<Any?> = ArrayList<Any?>()
    private var accumulatedDistance: Float = 0f
    /**
     * Latest heart rate, read by checkHeartRateZone against zone 1 and drawn by showHeartRateBar
     * when it is zero or more.
     */
    private var heartRate2: Int = 0
    private var maxResistance: Int = 0
    private var avgResistance: Int = 0
    /**
     * Must be set before startPressAnimation, which reads it with !! and clears it first.
     */
    private var canvas: Canvas? = null
    private var speed: Float = 0f
    private var cadence: Int = 0
    private var cadenceLimit: Int = 0
    private val serviceConnection: ServiceConnection
    private var heartRateProfile: ExerciseHeartRate? = null
    private var hasGpsFix: Boolean = false
    private var audioHelper: DialogHelper? = null
    /**
     * Set only by onStopClicked3, after the heart-rate zone check has passed.
     */
    private var isEndRequested: Boolean = false
    private var isCountdownMode: Boolean = false
    private var countdownDuration: Int = 0
    /**
     * Decides which lock background updateLockIcon shows while panel 1 is displayed.
     */
    private var isLocked: Boolean = false
    private var speedSamples: ArrayList<Any?>? = null
    private var heartRateHistory: ArrayList<Any?>? = null
    private var avgResistance2: Int = 0
    private var bleDeviceName: String? = null
    private var heartRateBar: CanvasHeartRateBarWithGradient? = null
    /**
     * Must be non-null whenever onStopClicked3 passes its zone check, because it is dismissed with
     * !!.
     */
    private var currentDialog: Dialog? = null
    private var averageHeartRate: Float = 0f
    private var powerAvgWatt: Float = 0f
    /**
     * Compared against 300 in showStopDialog3 to choose between a fixed message and one that shows
     * the remaining difference.
     */
    private var countdownSeconds: Int = 0
    /**
     * Shut down with shutdownNow by checkDeviceAndFinish once the device reports connected.
     */
    private var scheduler2: ScheduledExecutorService? = null
    private var permissionDialog: AlertDialog? = null
    private var alertDialog2: AlertDialog? = null
    /**
     * Non-null while the dismount prompt is on screen, so showPromptDialog never stacks a second
     * one.
     */
    private var alertDialog3: AlertDialog? = null


    /**
     * Without heart-rate mode the message is the stop-with-device text. With a target it is
     * prefixed as the target text, then progressPercent, then "%，". For example, 40 gives the
     * target text, "40%，", and then the message. In heart-rate mode the countdown dialog is shown
     * instead. Neither dialog can be cancelled, so only its buttons close it.
     */
    private fun showStopDialog3() {

        var custom_heartRate: String? = ""
        var custom_only_timer: String? = ""
        if (!this.heartRateMode) {
            custom_only_timer = resources.getString(R.string.dialog_message_stop_exercise_with_device2)
            var setTargetModel: String? = custom_only_timer
            if (this.exerciseTargetId != 0) {
                val target = getString(R.string.dialog_message_stop_setTargetModel)
                val catString =
                    target + this.progressPercent + "%，" + custom_only_timer
                setTargetModel = catString
            }

            val title = getString(R.string.dialog_title_stop_exercise)
            AlertDialog.Builder(requireActivity())
                .setCancelable(false)
                .setTitle(title)
                .setMessage(setTargetModel)
                .setPositiveButton(R.string.dialog_button_ok) { dialogInterface, i ->
                    this@StartExerciseFragment.onStopConfirmed(
                        dialogInterface,
                        i
                    )
                }
                .setNegativeButton(R.string.cuttent_speed) { dialogInterface, i ->
                    this@StartExerciseFragment.onStopCancelled(
                        dialogInterface,
                        i
                    )
                }
                .show()
            // Ends here so the countdown dialog below is never shown as well.
            return
        }
        // A countdownSeconds above 300 uses the fixed string. Otherwise the format gets 300 minus
        // countdownSeconds, so 120 gives 180 and exactly 300 gives 0.
        custom_heartRate =
            if (this.countdownSeconds > 300) {
                getString(R.string.music)
            } else {
                val string3 = getString(R.string.emergency)
                val i14 = 300
                val i15 = countdownSeconds
                val i16 = i14 - i15
                String.format(string3, i16)
            }

        // OK completes the session through onCountdownConfirmed; the negative button only clears
        // the animation image.
        AlertDialog.Builder(requireActivity())
            .setCancelable(false)
            .setTitle(R.string.dialog_title_count_down)
            .setMessage(
                custom_heartRate
            )
            .setPositiveButton(R.string.dialog_button_ok) { dialogInterface, i ->
                this@StartExerciseFragment.onCountdownConfirmed(
                    dialogInterface,
                    i
                )
            }
            .setNegativeButton(R.string.cuttent_speed) { dialogInterface, i ->
                this@StartExerciseFragment.onCountdownCancelled(
                    dialogInterface,
                    i
                )
            }
            .show()
    }



    /**
     * Refreshes the display, then tries to start. The isAdded guard lets callbacks that fire after
     * the fragment leaves its activity call this without touching a missing binding.
     */
    private fun refreshIfAdded() {
        if (this.isAdded) {
            refreshDisplay()
            startExerciseIfReady()
        }
    }

    private fun refreshStatusIfAdded() {
        if (this.isAdded) {
            startExerciseIfReady()
        }
    }

    private fun refreshDisplayIfAdded() {
        if (this.isAdded) {
            refreshDisplay()
        }
    }

    /**
     * Moves the connection check onto the main thread. requireActivity throws
     * IllegalStateException if the fragment is detached when this runs.
     */
    private fun scheduleFinishCheck() {
        this.requireActivity().runOnUiThread { checkDeviceAndFinish() }
    }

    /**
     * Does nothing until DeviceConnectionManager reports a connection. It then stops scheduler2
     * and its pending tasks before calling checkBluetoothAndStart and then onDeviceReady, in that
     * order.
     */
    private fun checkDeviceAndFinish() {
        if (DeviceConnectionManager.getInstance().isConnected()) {
            val service = this.scheduler2
            if (service != null) {
                service.shutdownNow()
            }
            checkBluetoothAndStart()
            onDeviceReady()
        }
    }

    /**
     * Acts only when checkHeartRateZone passes, which has already switched to countdown mode and
     * panel 1. It then marks the end as requested and closes currentDialog.
     */
    private fun onStopClicked3(view: View) {
        if (this.checkHeartRateZone()) {
            this.isEndRequested = true
            this.currentDialog!!.dismiss()
        }
    }

    /**
     * Returns early when detached, because requireContext would throw. The device name falls back
     * to "Garmin" when GarminDeviceManager gives null. Both callbacks clear the connected flag.
     * The first leaves the session not completed, requests a start and triggers a recovery check.
     * The second marks it completed, runs a session tick and sets a reconnect as pending.
     */
    private fun showDeviceChoiceDialog() {
        if (!this.isAdded) {
            return
        }
        val scheduleFinish = GarminDeviceManager.getDeviceName()
        val string: String
        if (scheduleFinish == null) {
            string = "Garmin"
        } else {
            string = scheduleFinish
        }
        val onReceive: String = getBleDeviceName()
        val onReceive2 = getString(R.string.ask_arm_connection)
        val action: String = getString(2131955116)
        AppUtils.showConfirmDialog(
            requireContext(),
            onReceive,
            string,
            onReceive2,
            action, object : DialogCallback {
                override fun finish(responsor: View) {
                    setConnected(false)
                    setCompleted(false)
                    onStartRequested()
                    triggerRecoveryCheck()
                }
            },
            object : DialogCallback {
                override fun finish(responsor: View) {
                    setConnected(false)
                    setCompleted(true)
                    onSessionTick()
                    setReconnectPending(true)
                }
            })
    }


    /**
     * Fills one of three info cards by type: 0 for music, 1 for the beat card and 2 for the volume
     * card with a unit; other types are ignored. For type 0, the value "0" is replaced by the
     * first name from musicNamesLoader, so that loader must return at least one name.
     */
    private fun showInfoCard(type: Int, value: String) {
        when (type) {
            0 -> {
                var status: String = value
                if (value == "0") {
                    val function = MusicPickerFragment.musicNamesLoader
                    val context = this.requireContext()
                    status = function.invoke(context)[0]
                }
                val binding3 = this.getBinding()
                val string2 = this.getString(R.string.resistancel)
                binding3.setMusicInfo(
                    SlowJogInfo(icon = "\ud83c\udfb8", title = string2, value = status)
                )
            }
            1 -> {
                val binding2 = this.getBinding()
                val string = this.getString(R.string.off_by)
                binding2.setBeatInfo(SlowJogInfo(icon = "\ud83e\udd41", title = string, value = value))
            }
            2 -> {
                val status = if (value == "0") "0" else value
                val binding = this.getBinding()
                val string2 = this.getString(R.string.settings_heart_rate)
                val string: String = getString(R.string.PLATFORM_AHA)
                binding.setVolumeInfo(
                    SlowJogInfo(icon = "\ud83d\udd0a", title = string2, value = status, unit = string)
                )
            }
            else -> Unit
        }
    }

    /**
     * Creates the exercise view manager, with savedInstanceState passed through, plus the dialog
     * helper and the BLE manager. All three are bound to the current activity or new, so this
     * needs the fragment to be attached.
     */
    private fun initHelpers(savedInstanceState: Bundle?) {

        this.exerciseManager = ExerciseViewManager(this.requireActivity(), savedInstanceState)
        this.audioHelper = DialogHelper(this.requireActivity())
        this.bleManager = BleConnectionManager()
    }

    /**
     * Shows the dismount prompt only in cycling mode and only when none is already open. Its
     * single Yes button goes to onPromptDismiss.
     */
    private fun showPromptDialog() {
        if (this.alertDialog3 == null && this.isCyclingMode) {
            this.alertDialog3 = AlertDialog.Builder(this.requireActivity())
                .setTitle(R.string.dialog_title_ask_dismount)
                .setMessage(R.string.ask_is_return_to_resistance)
                .setCancelable(false)
                .setPositiveButton(
                    R.string.dialog_button_yes
                ) { dialog, which ->
                    this@StartExerciseFragment.onPromptDismiss(dialog, which)
                }.show()
        }
    }

    /**
     * Clearing isCyclingMode keeps the prompt from coming back until cycling mode is set again.
     * Clearing the reference allows a new prompt after that.
     */
    private fun onPromptDismiss(dialog: DialogInterface, which: Int) {
        this.isCyclingMode = false
        this.alertDialog3 = null
    }

    /**
     * The receiver is registered on the host activity rather than the fragment, so it must later
     * be unregistered from that same activity.
     */
    private fun registerBluetoothReceiver() {
        val intentFilter: IntentFilter =
            IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED")
        this.bluetoothReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val action = intent.action!!
                    if (Regex("android.bluetooth.adapter.action.STATE_CHANGED").matches(action)) {
                        val intExtra =
                            intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Int.MIN_VALUE)
                        // Per BluetoothAdapter, 10 is STATE_OFF and 12 is STATE_ON. Off sets
                        // location ready to true. On may restart the device connection and sets it
                        // to false. The turning-on and turning-off states change nothing.
                        if (intExtra != 10) {
                            if (intExtra == 12) {
                                // A reconnect is attempted only while auto-paused and when
                                // AppConfig.connectionState is not 2.
                                if (this@StartExerciseFragment.isAutoPaused() && AppConfig.connectionState != 2) {
                                    this@StartExerciseFragment.startDeviceConnectionIfNeeded()
                                }
                                this@StartExerciseFragment.setLocationReady(false)
                                return
                            }
                        } else {
                            this@StartExerciseFragment.setLocationReady(true)
                        }
                    }
                }
            }
        // From API 34 an export flag must be passed for context-registered receivers. System
        // broadcasts such as this one still arrive with RECEIVER_NOT_EXPORTED.
        if (Build.VERSION.SDK_INT >= 34) {
            this.requireActivity().registerReceiver(
                this.bluetoothReceiver,
                intentFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            val activity = this.requireActivity()
            activity.registerReceiver(this.bluetoothReceiver, intentFilter)
        }
    }


    /**
     * The profile is reloaded on every call, but a new bar is built only when a heart-rate device
     * is present. Clearing the container first keeps repeated calls from stacking bars. With no
     * device, any bar built earlier is still shown.
     */
    private fun setupHeartRateBar(hasHeartRateDevice: Boolean) {
        this.heartRateProfile = HeartRateProfileLoader.load(requireContext())


        if (hasHeartRateDevice) {
            val activity: FragmentActivity = this.requireActivity()

            val bar = CanvasHeartRateBarWithGradient(activity, heartRateProfile)
            this.heartRateBar = bar
            this.getBinding().heartRateBarContainer.removeAllViews()
            this.getBinding().heartRateBarContainer.setVisibility(0)
            this.getBinding().heartRateBarContainer.addView(bar)
        }
        this.showHeartRateBar()
    }

    private fun showHeartRateBar() {
        // Returns with nothing shown when no bar has been built yet.
        val bar = this.heartRateBar ?: return
        bar.setVisibility(0)
        val heartRate = this.heartRate2
        // Zero is drawn; only negative readings are skipped.
        if (heartRate >= 0) {
            bar.drawHeartRate(heartRate)
        }
    }

    /**
     * Applies only to exercise type code "3". Panel 1 shows slowJogPanel and hides defaultPanel (8
     * is View.GONE); any other panel does the reverse.
     */
    private fun updateSportsViews() {
        if (this.getExerciseTypeCode() == "3") {
            if (this.getBinding().viewFlipper.getDisplayedChild() == 1) {
                this.getBinding().defaultPanel.setVisibility(8)
                this.getBinding().slowJogPanel.setVisibility(0)
            } else {
                this.getBinding().slowJogPanel.setVisibility(8)
                this.getBinding().defaultPanel.setVisibility(0)
            }
        }
    }

    /**
     * Changes the icon only while panel 1 is showing, so a lock change made on panel 0 appears the
     * next time this runs on panel 1.
     */
    private fun updateLockIcon() {
        if (this.getBinding().viewFlipper.getDisplayedChild() == 1) {
            this.getBinding().lockButton.setBackgroundResource(if (this.isLocked) 2131231964 else 2131231966)
        }
    }



    /**
     * Hands the daily API result straight to updateGoalReachedFlags; nothing else is read here.
     */
    private fun onDailyApiResult(apiDto: GetUserExerciseTypeDailyApi) {
        this.updateGoalReachedFlags(apiDto)
    }

    private fun updateSoundIcon(isSoundOn: Boolean) {
        if (isSoundOn) {
            this.getBinding().headerBar.ivSound.setImageResource(2131230864)
        } else {
            this.getBinding().headerBar.ivSound.setImageResource(2131230863)
        }
    }

    /**
     * Both OK handlers end the same way, by marking the session completed.
     */
    private fun onStopConfirmed(dialogInterface: DialogInterface, i: Int) {
        this.setCompleted()
    }

    private fun onCountdownConfirmed(dialogInterface: DialogInterface, i: Int) {
        this.setCompleted()
    }

    private fun onCountdownCancelled(dialogInterface: DialogInterface, i: Int) {
        this.getBinding().ivAnimation.setImageBitmap(null)
    }

    /**
     * Logs the failure and clears finished and isStarted, so later checks treat the session as not
     * started. The display refresh is posted to the UI thread and skipped if the fragment has been
     * detached.
     */
    private fun onGarminInitError(activity: FragmentActivity, errorMessage: String) {
        Log.e("StartExercise", "Failed to initialize Garmin SDK: " + errorMessage)
        this.finished = false
        this.isStarted = false
        activity.runOnUiThread { refreshDisplayIfAdded() }
    }

    /**
     * For example, 3725 seconds gives minutesTotal 62, hoursTotal 1, seconds 5, minutes 2 and
     * hours 1, and uses the hour format. Hours wrap at 24, so 90000 gives 1 hour. Values under
     * 3600, such as 125, use only minutes and seconds (2 and 5).
     */
    private fun formatTimeWithSeconds(totalTime: Long): String {
        val minutesTotal = totalTime / 60
        val hoursTotal = minutesTotal / 60
        val seconds = totalTime % 60
        val minutes = minutesTotal % 60
        val hours = hoursTotal % 24
        if (totalTime >= 3600L) {
            return getString(2131953275, hours.toString(), minutes.toString(), seconds.toString())
        }
        return getString(2131954108, minutes.toString(), seconds.toString())
    }

    /**
     * Same arithmetic without seconds. 3725 gives hours 1 and minutes 2. Under an hour only
     * minutes are shown, so 59 seconds reads as 0.
     */
    private fun formatTime(totalTime: Long): String {
        val minutesTotal = totalTime / 60
        val hoursTotal = minutesTotal / 60
        val minutes = minutesTotal % 60
        val hours = hoursTotal % 24
        if (totalTime >= 3600L) {
            return getString(2131953271, hours.toString(), minutes.toString())
        }
        return getString(2131954107, minutes.toString())
    }

    private fun startPressAnimation() {
        // hardware layer for the animated image
        this.getBinding().ivAnimation.setLayerType(2, null)
        this.getBinding().btnStart.setPressed(true)
        this.isReversing = false
        this.isAnimationEnded = false
        // startPressAnimation needs canvas to be set first; a null value throws here.
        val canvas = this.canvas!!
        // Clears earlier drawing with CLEAR so each press starts from a blank canvas.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR)
        // Both animators run 0 to 1 over 400 ms with the shared interpolator. Only pulseAnimator
        // is started here; fadeAnimator is only configured.
        this.pulseAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        this.fadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        this.pulseAnimator?.setDuration(400L)
        this.fadeAnimator?.setDuration(400L)
        this.pulseAnimator?.setInterpolator(this.interpolator)
        this.fadeAnimator?.setInterpolator(this.interpolator)
        this.pulseAnimator?.addUpdateListener(this.animationListener)
        this.fadeAnimator?.addUpdateListener(this.animationListener)
        this.pulseAnimator?.addListener(this.animatorListener)
        this.fadeAnimator?.addListener(this.animatorListener2)
        this.pulseAnimator?.start()
    }

    /**
     * Before the start, any AppConfig.connectionState other than 0 counts as a ready device; after
     * the start, only a connected Garmin device counts. heartRateProfile must be loaded, or !!
     * throws. For example, with zone1Hr 100 a rate of 95 shows the toast and returns false, while
     * 100 enters a 300-second countdown on panel 1 with a fresh history list.
     */
    private fun checkHeartRateZone(): Boolean {
        val deviceReady = if (this.isStarted) GarminDeviceManager.isConnected() else AppConfig.connectionState != 0
        if (deviceReady) {
            val heartRate = this.heartRate2
            val rate = this.heartRateProfile!!
            if (heartRate >= rate.zone1Hr) {
                this.heartRateHistory = ArrayList()
                this.isCountdownMode = true
                this.countdownDuration = 300
                this.getBinding().viewFlipper.setDisplayedChild(1)
                this.updateSportsViews()
                return true
            }
        }
        val activity = this.requireActivity()
        val string = this.getString(2131953284)
        ToastHelper.show(activity, string)
        return false
    }

    /**
     * Indoor mode hides the lock button, narrows the guidelines to 0.1 and 0.9, shows panel 1 and
     * adds no exercise view. Type "3" adds the exercise view and stays on panel 1. Any other
     * outdoor type adds the view and switches to panel 0 only when the host activity is
     * MainWithDynamicTabActivity with the event or personal tab selected. Each non-indoor call
     * adds another view to exerciseContainer.
     */
    private fun updateLayoutMode(isIndoorExercise: Boolean) {
        if (isIndoorExercise) {
            this.getBinding().lockButton.setVisibility(8)
            this.getBinding().guidelineStart.setGuidelinePercent(0.1f)
            this.getBinding().guidelineEnd.setGuidelinePercent(0.9f)
            this.getBinding().viewFlipper.setDisplayedChild(1)
            this.updateSportsViews()
            return
        }
        val exerciseTypeCode = this.getExerciseTypeCode()
        if (exerciseTypeCode == "3") {
            this.getBinding().guidelineStart.setGuidelinePercent(0.1f)
            this.getBinding().guidelineEnd.setGuidelinePercent(0.9f)
            this.getBinding().viewFlipper.setDisplayedChild(1)
            this.updateSportsViews()
            val inflater = LayoutInflater.from(this.requireActivity())
            val store = this.exerciseManager
            // exerciseManager must already exist from initHelpers; !! throws otherwise.
            val view = store!!.createView(inflater, RunningNavigator.getType(), null)
            this.getBinding().exerciseContainer.addView(view)

            val activity = this.requireActivity()
            if (activity is MainWithDynamicTabActivity) {
                val activity1 = this.requireActivity() as MainWithDynamicTabActivity
                if (!activity1.isTabSelected(MainMenuItemType.ID_MAIN_TAB_EVENT)
                    && !activity1.isTabSelected(MainMenuItemType.ID_MAIN_TAB_PERSONAL)
                ) {
                    return
                }
                // Panel 1 is already displayed at this point, so this only re-applies it and
                // refreshes the panels for the selected tab.
                this.getBinding().viewFlipper.setDisplayedChild(1)
                this.updateSportsViews()
                return
            }
            return
        }
        val inflater2 = LayoutInflater.from(this.requireActivity())
        val store2 = this.exerciseManager
        val view2 = store2!!.createView(inflater2, RunningNavigator.getType(), null)
        this.getBinding().exerciseContainer.addView(view2)

        val activity3 = this.requireActivity()
        if (activity3 is MainWithDynamicTabActivity) {
            val activity4 = this.requireActivity() as MainWithDynamicTabActivity
            if (!activity4.isTabSelected(MainMenuItemType.ID_MAIN_TAB_EVENT)
                && !activity4.isTabSelected(MainMenuItemType.ID_MAIN_TAB_PERSONAL)
            ) {
                return
            }
            this.getBinding().viewFlipper.setDisplayedChild(0)
            this.updateSportsViews()
            return
        }
        return
    }
}
