/*
 * Runs the start-exercise screen. It loads the exercise target and the three info blocks shown to
 * the user, and each block can be swapped through a grid dialog. Goal-progress messages are spoken
 * through TTSManager. Before an exercise begins, it may set up GarminDeviceManager (skipped when
 * Bluetooth permission or the adapter is off) and join a gym class over GymSystemManager's socket.
 * During a session, auto-pause keeps the fragment's pause state and the ActivityNavigator's
 * `paused` flag in step, and a scheduled executor plays an alternating metronome beat. Leaving
 * goes through checkSaveAndFinish and finishAndNavigate, which choose the return activity from
 * hasStarted, returnToCaller and fromHeartRateMeasure before closing the exercise.
 */
package com.peltevo.joiisports.fragment

import adapter.ExerciseGridAdapter
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PathMeasure
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.GridView
import com.peltevo.exercise.database.ExerciseDatabase
import com.peltevo.exercise.pojo.ExerciseRecord
import com.peltevo.gymsystem.listener.ClassInfoListener
import com.peltevo.gymsystem.listener.SocketConnectionListener
import com.peltevo.gymsystem.pojo.GymClassInfo
import com.peltevo.gymsystem.pojo.SocketConnectAndLoginInfo
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity
import com.peltevo.joiisports.data.ExerciseMaxAbility.TTSManager
import com.peltevo.joiisports.manager.ActivityNavigator
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import com.peltevo.joiisports.pojo.exercise.ExerciseInfo
import com.peltevo.joiisports.pojo.exercise.ExerciseTypeInfo
import com.peltevo.joiisports.resolver.DeviceIdResolver
import com.peltevo.joiisports.resolver.ExerciseInfoResolver
import com.peltevo.joiisports.resolver.MapIconResolver
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports5.activity.StartExerciseMeasureHeartRateActivity
import com.peltevo.tonicfitnessblelibrary.listener.BleDeviceConnectionStateListener
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityBinding
import garmin.GarminDeviceManager
import hardware.BluetoothHelper
import hardware.GymSystemManager
import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Hilt injects this fragment, so the activity that hosts it must also be a Hilt entry point.
 */
@AndroidEntryPoint
class StartExerciseFragment : BaseBindingFragment<ActivityBinding>() {

    /**
     * Cleared together with confirmDialogShowing in onConfirmDialogClosed, so a later confirmation
     * can open again.
     */
    private var confirmDialog: AlertDialog? = null
    /**
     * Non-null while the Garmin failure dialog is up; showGarminFailedDialog checks it so a second
     * copy is never stacked on top.
     */
    private var garminDialog: AlertDialog? = null
    private var isExerciseStarted: Boolean = false
    private var fromHeartRateMeasure: Boolean = false
    /**
     * Holds the picker built by showInfoBlockDialog, replaced each time that dialog is opened.
     */
    private var blockDialog: Dialog? = null
    private var countdownTask: TimerTask? = null
    private var extraData: HashMap<String, Any>? = null
    /**
     * When false, finishAndNavigate skips all navigation and only closes the exercise.
     */
    private var hasStarted: Boolean = false
    private var isRecording: Boolean = false
    private var garminDevice: GarminDeviceManager.Device? = null
    private var lastShownInfos: ArrayList<ExerciseInfo>? = null
    /**
     * Reset to false on every path that gives up on Garmin: no permission, Bluetooth off, or the
     * user skipping after a failure.
     */
    private var isGarminConnecting: Boolean = false
    /**
     * Set back to 0 when an auto-pause ends.
     */
    private var pauseStartTime: Long = 0L
    /**
     * Set true in initGarmin only for heart-rate mode with Bluetooth on; forced false when
     * Bluetooth cannot be used.
     */
    private var useGarmin: Boolean = false
    /**
     * Set by setupGymConnection: true only while the gym client is enabled and its class has not
     * ended.
     */
    private var isGymClassMode: Boolean = false
    private var tickCount: Int = 0
    private var progressAnimator: ValueAnimator? = null
    /**
     * When true, finishAndNavigate opens an activity before closing, chosen by
     * fromHeartRateMeasure.
     */
    private var returnToCaller: Boolean = false
    private var arcStart: Float = 0f
    private var pulseAnimator: ValueAnimator? = null
    private var arcSweep: Float = 0f
    private var progressBitmap: Bitmap? = null
    private var progressColor: Int = 0
    private var progressCanvas: Canvas? = null
    private var isPaused: Boolean = false
    private var outerPathLength: Float = 0f
    private var outerPathMeasure: PathMeasure? = null
    /**
     * Marks a pause that onAutoPauseChanged started, as opposed to one the user made.
     */
    private var isAutoPaused: Boolean = false
    private var innerPathLength: Float = 0f
    private var innerPathMeasure: PathMeasure? = null
    private var progressFraction: Float = 0f
    private var animatorListener: AnimatorListenerAdapter? = null
    private var lastProgress: Float = 0f
    private var heartRate: Int = 0
    private var isFirstLoad: Boolean = false
    private var goalValue: Int = 0
    private var goalPercent: Int = 0
    /**
     * Grows by 0.04 on every metronome beat and is written from the executor thread, not the UI
     * thread.
     */
    private var metronomeProgress: Float = 0f
    private var distance: Float = 0f
    private var speed: Float = 0f
    private var calories: Float = 0f
    private var pace: Float = 0f
    private var cadence: Int = 0
    private var serviceIntent: Intent? = null
    private var maxHeartRate: Int = 0
    /**
     * Readable from outside but replaced only by startMetronome, which creates a new executor on
     * every call.
     */
    var metronomeExecutor: ScheduledExecutorService? = null
        private set
    private var navigator: ActivityNavigator? = null
    private var exerciseTargetId: Int = 0
    private val pendingItems = ArrayList<Any>()
    private val lineWidth: Float
    private val bleConnectionListener: BleDeviceConnectionStateListener
    private var database: ExerciseDatabase? = null
    private var sportInfoList: ArrayList<ExerciseTypeInfo> = ArrayList()
    /**
     * Backing list for the info-block grid; a clicked grid position indexes straight into it.
     */
    private var exerciseInfos: ArrayList<ExerciseInfo> = ArrayList()
    private var isSync: Boolean = false
    private var exerciseRecord: ExerciseRecord = ExerciseRecord()
    private var confirmDialogShowing: Boolean = false
    private var selectedBlock: Int = 0
    private var gymVoiceEnabled: Boolean = false
    /**
     * Block n (1 to 3) is stored at index n-1; showInfoBlockDialog reads and writes it with that
     * mapping.
     */
    private var shownInfos: ArrayList<ExerciseInfo> = ArrayList()
    private var isAlertShown: Boolean = false
    /**
     * Filled by loadExerciseTarget together with bleDeviceName.
     */
    private var cachedExerciseKey: String = ""
    private var bleDeviceName: String = ""

    companion object {
        /**
         * Attaches the tab arguments built under the "StartExercise" key, so the fragment should
         * be created here rather than through its constructor.
         */
        fun newInstance(): StartExerciseFragment {
            val fragment = StartExerciseFragment()
            fragment.arguments =
                MainWithDynamicTabActivity.buildTabArguments(fragment.arguments, "StartExercise")
            return fragment
        }
    }

    private enum class ExerciseMode { GOAL, HEAR_RATE }

    /**
     * Picks the spoken text by percent: 90 and 100 have their own strings, and at 100 an
     * exerciseTypeCode of "3" selects a different string. Any other value, for example 50, uses
     * the generic string with "50" filled in. The message is then played through TTSManager with
     * the given context.
     */
    private fun playGoalProgress(context: Context, percent: Int) {
        val message: String = when (percent) {
            90 -> getString(2131953052, percent.toString())
            100 -> {
                getString(2131953067)
                if (exerciseTypeCode == "3") {
                    getString(2131953068, percent.toString())
                } else {
                    getString(2131953067, percent.toString())
                }
            }
            else -> getString(2131953072, percent.toString())
        }
        TTSManager.getInstance().playMessage(context, message)
    }

    /**
     * Has the signature of a DialogInterface click callback, so it can serve as a button listener;
     * both buttons lead here.
     */
    private fun onConfirmDialogClosed(dialog: DialogInterface, which: Int) {
        confirmDialogShowing = false
        confirmDialog = null
    }

    /**
     * Logs in with the profile uId, the stored gym token and the client's current login info, then
     * asks for the class list. Errors from that request are ignored.
     */
    private fun loginGymClass() {
        GymSystemManager.getInstance().gymClient.login(
            GlobalPojoFunction.getProfile(requireActivity()).getuId(),
            UserPreferences.getInstance(requireActivity()).getGymUserToken(),
            GymSystemManager.getInstance().gymClient.getLoginInfo(),
            null
        )
        GymSystemManager.getInstance().gymClient.requestClassInfo(object : ClassInfoListener {
            override fun onErrorOccur() {}

            override fun onGetClassInfo(classInfoList: ArrayList<GymClassInfo>) {
                for (info in classInfoList) {
                    // Only the class whose classroomId matches the login info is looked at; every
                    // other entry is skipped.
                    if (info.classroomId != GymSystemManager.getInstance().gymClient.getLoginInfo().classroomId) {
                        continue
                    }
                    if (info.classroomType != null) {
                        val classroomType = info.classroomType
                        // A GymClassStartListener is registered only for classroom type 3; other
                        // types register nothing.
                        if (classroomType != null && classroomType == 3) {
                            GymSystemManager.getInstance().gymClient
                                .registerClassListener(GymClassStartListener(this@StartExerciseFragment))
                        }
                    }
                    // The first matching classroom ends the loop whatever its type, so a later
                    // duplicate is never looked at.
                    break
                }
            }
        })
    }

    // Collects, for each of the three sport-type slots, the infos whose id matches the slot
    private fun loadShownInfos(): ArrayList<ExerciseInfo> {
        val list = ArrayList<ExerciseInfo>()
        // exerciseTypeCode must be numeric, because toInt throws on any other text.
        val typeCode = exerciseTypeCode.toInt()
        sportInfoList = ExerciseInfoResolver.getInstance().getSportInfoList(requireActivity(), false, typeCode)
        val sportsType = userGoalViewModel.sportsType
        // Slots are walked in order, so the result lines up with info blocks 1 to 3. An id that
        // matches no info leaves the list shorter than three, and an id that matches two infos
        // adds both.
        for (slot in 0 until 3) {
            for (info in sportInfoList) {
                val infoId = sportsType.infoIds[slot]
                if (infoId != info.infoId) {
                    continue
                }
                list.add(info)
            }
        }
        return list
    }

    private fun showInfoBlockDialog(whichInfoBlock: Int) {
        val dialog = Dialog(requireActivity(), 2132018383)
        blockDialog = dialog
        dialog.setContentView(2131558585)
        // Block numbers outside 1 to 3 preselect id 0 in the grid.
        val selectedId = when (whichInfoBlock) {
            1 -> shownInfos[0].infoId
            2 -> shownInfos[1].infoId
            3 -> shownInfos[2].infoId
            else -> 0
        }
        val gridView = blockDialog!!.findViewById<GridView>(2131362758)
        val adapter = ExerciseGridAdapter(requireActivity(), exerciseInfos, selectedId, 0)
        gridView.adapter = adapter
        // The picked info replaces the block's entry, then titles and values are redrawn before
        // the dialog closes, so the screen shows the new choice at once.
        adapter.setOnItemClickListener { _, position ->
            val info = exerciseInfos[position]
            when (whichInfoBlock) {
                1 -> shownInfos[0] = info
                2 -> shownInfos[1] = info
                3 -> shownInfos[2] = info
            }
            updateInfoTitles(shownInfos)
            updateInfoValues(shownInfos)
            blockDialog!!.dismiss()
        }
        blockDialog!!.show()
    }

    private fun startBlinkAnimation(rowLayout: FrameLayout) {
        // Alpha goes 1.0 to 0.3 and back to 1.0 over 2 seconds; a repeatCount of -1 is
        // ValueAnimator.INFINITE, so it never stops by itself.
        val animator = ValueAnimator.ofFloat(1.0f, 0.3f, 1.0f)
        animator.duration = 2000L
        animator.addUpdateListener { valueAnimator ->
            rowLayout.alpha = valueAnimator.animatedValue as Float
        }
        animator.repeatCount = -1
        animator.start()
        rowLayout.visibility = View.GONE
    }

    private fun loadExerciseTarget() {
        // The stored target id is converted with toInt, and the exercise key read from it must be
        // non-null or the `!!` below throws.
        val savedTargetId = UserPreferences.getInstance(requireActivity()).exerciseSelectNoBleTargetId
        this.exerciseTargetId = savedTargetId.toInt()
        val exerciseKey = DeviceIdResolver.getInstance().getExerciseKey(requireActivity(), exerciseTargetId)
        val items = DeviceIdResolver.getInstance().getExerciseInfos(requireActivity(), false)
        // Stays blank when no info has the target id; otherwise it becomes the unit, a space, then
        // the name.
        var name = ""
        for (i in items.indices) {
            val info: ExerciseInfo = items[i]
            if (info.infoId == exerciseTargetId) {
                name = info.unit + " " + info.name
                break
            }
        }
        this.cachedExerciseKey = exerciseKey!!
        this.bleDeviceName = name
    }

    private fun startMetronome(soundIds: List<Int?>, frequency: Int, volume: Float) {
        // Expects a positive frequency in beats per minute and uses integer division: 120 gives
        // 500 ms between beats, and 7 gives 8571 ms.
        val interval = (60000 / frequency).toLong()
        this.metronomeExecutor = Executors.newSingleThreadScheduledExecutor()
        val beat = object : Runnable {
            // Alternates between the two beat sounds
            private var firstSound = false

            override fun run() {
                // Every beat checks isMetronomeOn; once it is off, the executor shuts itself down,
                // so clearing the flag is enough to stop the metronome.
                if (isMetronomeOn) {
                    // firstSound starts false, so the first beat plays soundIds[1], the next
                    // soundIds[0], and so on; a null id is played as 0.
                    if (firstSound) {
                        playSound(soundPool, soundIds[0] ?: 0, volume)
                    } else {
                        playSound(soundPool, soundIds[1] ?: 0, volume)
                    }
                    metronomeProgress += 0.04f
                    firstSound = !firstSound
                    return
                }
                metronomeExecutor?.shutdownNow()
            }
        }
        // With a fixed delay, the interval is counted from the end of one beat to the start of the
        // next, and the first beat fires at once.
        metronomeExecutor?.scheduleWithFixedDelay(beat, 0L, interval, TimeUnit.MILLISECONDS)
    }

    private fun resolveIcon(exerciseId: Int) {
        // Resolve icon for selected exercise
        val iconView = views.selectedExerciseIcon
        iconView.setImageResource(MapIconResolver.getInstance().getIconRes(requireActivity(), exerciseId))
        val labelView = views.selectedExerciseName
        // The empty string is passed as the label's default.
        labelView.text = MapIconResolver.getInstance().getLabel(requireActivity(), exerciseId, "")
    }

    private fun showFinishConfirm() {
        // Confirming calls startExercise() with no arguments; cancelling does nothing here.
        AppUtils.showConfirmDialog(
            requireActivity(),
            getString(2131955874),
            getString(2131954901, getString(2131951869)),
            object : DialogCallback {
                override fun finish(responsor: View) {
                    startExercise()
                }
            })
    }

    private fun onAutoPauseChanged(_isPause: Boolean) {
        // Auto-pause events are ignored unless an exercise is running.
        if (!isExerciseRunning()) {
            return
        }
        if (_isPause) {
            // pauseExercise is only called when not already paused, so a pause the user made is
            // not turned into an auto-pause. The pause layout is shown in both cases.
            if (!isPaused) {
                isAutoPaused = true
                navigator!!.paused = true
                pauseExercise(true)
            }
            views.pauseLayout.visibility = View.VISIBLE
            return
        }
        // Resuming happens only if currently paused; the pause layout is hidden either way.
        if (isPaused) {
            pauseStartTime = 0L
            isAutoPaused = false
            navigator!!.paused = false
            resumeExercise(true)
        }
        views.pauseLayout.visibility = View.GONE
    }

    private fun setupGymConnection() {
        // The socket login info is saved only when all four gym fields in the record are non-null.
        if (exerciseRecord.gymJoiiServerId != null && exerciseRecord.gymJoiiServerIp != null &&
            exerciseRecord.gymClassroomId != null && exerciseRecord.gymSeatId != null
        ) {
            val info = SocketConnectAndLoginInfo()
            info.serverId = exerciseRecord.gymJoiiServerId
            info.serverIp = exerciseRecord.gymJoiiServerIp
            info.bikeId = exerciseRecord.gymSeatId
            info.classroomId = exerciseRecord.gymClassroomId
            UserPreferences.getInstance(requireActivity()).saveSocketConnectAndLoginInfo(info)
        }
        if (GymSystemManager.getInstance().gymClient != null &&
            GymSystemManager.getInstance().gymClient.isEnabled() &&
            !GymSystemManager.getInstance().gymClient.isClassEnded()
        ) {
            isGymClassMode = true
            setupGymClassView()
            // When not connected, login waits for the socket's connected callback; connect errors
            // and disconnects are ignored.
            if (!GymSystemManager.getInstance().gymClient.isConnected()) {
                GymSystemManager.getInstance().gymClient.connect(
                    GymSystemManager.getInstance().gymClient.getLoginInfo().serverIp,
                    object : SocketConnectionListener {
                        override fun onSocketConnectError() {}

                        override fun onSocketConnected() {
                            loginGymClass()
                        }

                        override fun onSocketDisconnected() {}
                    })
            } else {
                loginGymClass()
            }
        } else {
            isGymClassMode = false
        }
        // The gym voice preference is read whether or not class mode was entered.
        gymVoiceEnabled = UserPreferences.getInstance(requireActivity()).isGymVoiceEnabled()
    }

    private fun showGarminFailedDialog() {
        val activity = activity
        // Does nothing without an activity or while the dialog is already showing.
        if (activity != null && garminDialog == null) {
            val builder = AlertDialog.Builder(activity)
            builder.setIcon(android.R.drawable.ic_dialog_alert)
            builder.setTitle(2131952993)
            builder.setMessage(2131952992)
            builder.setCancelable(false)
            // The positive button leaves through finishAndNavigate. The negative button stops
            // scanning, drops any Garmin device and starts the exercise with `true` without
            // Garmin.
            builder.setPositiveButton(2131953324) { _, _ ->
                dismissGarminDialog()
                finishAndNavigate()
            }
            builder.setNegativeButton(2131952195) { _, _ ->
                dismissGarminDialog()
                GarminDeviceManager.stopScanning()
                if (garminDevice != null) {
                    GarminDeviceManager.disconnectDevice()
                    garminDevice = null
                }
                isGarminConnecting = false
                startExercise(true)
            }
            garminDialog = builder.show()
        }
    }

    private fun checkSaveAndFinish() {
        // With record saving turned off, the screen exits without saving; otherwise it goes
        // through finishAndNavigate.
        if (!UserPreferences.getInstance(activity).isSaveRecordEnabled()) {
            exitWithoutSaving()
            return
        }
        finishAndNavigate()
    }

    private fun initGarmin(isSportsArt: Boolean) {
        // When isSportsArt is true, nothing here runs, not even prepareExercise.
        if (isSportsArt) {
            return
        }
        // Without Bluetooth permission, Garmin is turned off and the exercise is prepared straight
        // away.
        if (!hasBluetoothPermissions()) {
            Log.w("StartExercise", "Bluetooth permissions not granted, skipping Garmin SDK init")
            useGarmin = false
            isGarminConnecting = false
            prepareExercise()
            return
        }
        // Heart-rate mode is read once and captured, so the UI-thread block and the Garmin
        // callbacks all see the same value.
        val heartRateMode = isHeartRateMode()
        val activity = requireActivity()
        if (!BluetoothHelper.getInstance().isBluetoothEnabled(requireContext())) {
            useGarmin = false
            isGarminConnecting = false
            // Posted to the UI thread; the isAdded check skips the work if the fragment has been
            // detached in the meantime. In heart-rate mode the heart-rate device is set up before
            // the exercise is prepared.
            activity.runOnUiThread {
                if (!isAdded) {
                    return@runOnUiThread
                }
                if (heartRateMode) {
                    setupHeartRateDevice()
                    prepareExercise()
                    return@runOnUiThread
                }
                prepareExercise()
            }
            return
        }
        if (heartRateMode) {
            useGarmin = true
        }
        // Set-up continues in onGarminInitSuccess or onGarminInitError, each given the activity
        // captured above.
        GarminDeviceManager.initialize(
            requireContext(),
            { onGarminInitSuccess(heartRateMode, activity) },
            { errorMessage: String -> onGarminInitError(activity, errorMessage) }
        )
    }

    private fun finishAndNavigate() {
        // Nothing has started yet, so the exercise is closed with no navigation.
        if (!hasStarted) {
            closeExercise()
            return
        }
        // With returnToCaller set, the heart-rate measuring activity is opened if this screen came
        // from it, otherwise the main tab activity; the exercise is closed afterwards in both
        // cases.
        if (returnToCaller) {
            if (fromHeartRateMeasure) {
                navigator!!.navigateTo(StartExerciseMeasureHeartRateActivity::class.java)
            } else {
                navigator!!.navigateTo(MainWithDynamicTabActivity::class.java)
            }
        }
        closeExercise()
    }
}
