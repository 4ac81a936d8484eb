/*
 * Runs the screen for a live exercise session and ties it to Bluetooth, location, sensors and
 * local floor statistics for its whole lifecycle. onCreate prepares the Bluetooth manager,
 * receivers, GPS state and view models. For exercise type "28" it also forces quiet auto-pause
 * settings and wires five floor DAOs into a repository-backed view model. onCreateView inflates
 * the binding, onActivityCreated lays out and sets up the views, and onStart binds the location
 * service. onResume and onPause forward to exerciseManager, the activity and permission result
 * callbacks continue the start flow, and onDestroyView tears everything down.
 */

/*
 * StartExerciseFragment is a Hilt entry-point fragment built on a view binding, holding the state
 * for a live exercise session. That state covers dialogs, timers and executors, sound pools,
 * running workout metrics, BLE and GPS listeners, a bound location service, animation objects and
 * database access. Its only behaviour is the companion factory, which builds an instance and
 * stores a fragment tag in its arguments. Nearly every field is mutable and starts as null, false
 * or zero, so code reading them must handle those starting values.
 */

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

/*
 * Tracks a workout session from this fragment. Its fields hold distance, speed, heart rate,
 * calories, resistance and power, and updateStatistics turns them into averages, METs and
 * efficiency. finishAndSave builds a status notification from those values, and reportGpsData
 * stores one GPS sample as a string map through the record DAO. Companion helpers take the
 * fragment as an argument to start a BLE connection through the shared BleConnectionManager
 * service and to show a unit picker, whose result comes back through a MutableLiveData observed on
 * the view lifecycle. updateStatistics should run before a notification or sample is built, since
 * both read its results.
 */

/*
 * Runs a live exercise session, turning GPS fixes, heart-rate readings and step counts into
 * running totals held in this fragment's fields: distance, ascent and descent, speed, pace,
 * heart-rate zones, steps and calories. handleGpsDataToExercise is the hub. When called for the
 * background service it also advances elapsed time and heart-rate stats, saves data, recomputes
 * intensity and checks goals; foreground calls only refresh views. Whole kilometres become
 * ExerciseDataPerUnit entries that are shared with ExerciseManager, and a snapshot of all totals
 * can be pushed to the BLE service. Many paths dereference heartRateZone, exerciseManager,
 * deviceBindingManager or demoFileList with !!, so these must be set before those paths run.
 */

/*
 * Runs the on-screen side of an exercise session, driven by a periodic tick that calls
 * updateElapsedTime. Each tick measures elapsed time from startTimeMillis, refreshes metrics and
 * saves a record: on every tick when driven by the background service, otherwise once per whole
 * minute. Heart-rate readings are counted per zone in updateHeartRateZone, and accumulateDistance
 * turns a growing counter into distance. updateGoalProgress compares the value gathered for the
 * user's chosen goal item with the goal total and plays one-shot announcements at 50, 70, 90 and
 * 100 percent. Companion functions take the fragment as an argument and read or write its private
 * fields, so every path shares the same mutable state.
 */

/*
 * Runs the exercise screen. It decides at start whether an unfinished, un-uploaded record should
 * be reopened elsewhere or resumed as a recovery session. It copies a known bike into preferences
 * and attaches BLE cycling listeners according to the session's cycling status. Periodic ticks
 * drive an idle counter, a GPS distance countdown and a heart-rate recovery test that gathers
 * samples and reports the drop. It also builds the path-tracing effect on the finish button. All
 * of these steps share mutable fields, so exerciseRecord must be assigned before setupBleCycling
 * runs, and setupFinishEffect needs the views to be measured.
 */

/*
 * Runs one exercise session screen. On first setup it reads the exercise type and trial mode to
 * pick indoor or outdoor, heart-rate and map layouts, may resume a pending session, and builds the
 * list of info items shown while exercising. A one-second timer posts ticks to a handler, and each
 * GPS check counts seconds without satellites until a weak-signal dialog opens. Heart-rate values
 * arrive through a callback registered with the device manager, which updates shared fields and
 * the device icon on the UI thread. For exercise type "3", a demo playlist starts after the timer,
 * and a route animation redraws two paths onto a cached bitmap frame by frame.
 */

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

/*
 * Runs the screen where a workout is started and stopped. It builds the stop and countdown
 * dialogs, sets the view flipper's panel from indoor mode, exercise type and the selected tab, and
 * draws a heart-rate bar from a loaded profile. A Bluetooth adapter receiver registered on the
 * host activity feeds state changes back into connection and readiness flags. Most work goes
 * through the binding and the host activity, so it must run while the fragment is attached, and
 * several helpers check isAdded first. Dialog buttons route to private handlers that either
 * complete the session or clear the animation image.
 */

/*
 * Runs one workout session in a fragment: it starts or resumes the session clock, resumes from
 * auto-pause when speed picks up, manages the location service binding, and, for exercise type
 * "3", listens for notification broadcasts. Other members of the class fill the measurement
 * fields. saveExerciseRecord reads them to compute zone percentages, calorie, distance, elevation
 * and device fields, then saves the ExerciseRecord through ExerciseDatabase. startExercise sets
 * startTimeMillis from a stored record or from the previous elapsed time, and only then calls
 * finishAndSave. initNotificationReceiver must run before registerNotificationReceiver, because
 * the second registers the lateinit receiver that the first builds. The companion object exposes
 * some private state to Java callers as static methods.
 */

/*
 * Prepares and starts an exercise session from a single screen: it builds the three goal items
 * shown for the current sport, checks the bound BLE device and the location state before starting,
 * and creates the exercise record when a session begins. The record's id is filled in
 * asynchronously by createExerciseRecord, and later steps such as saving the record, saving
 * progress and naming the record photo all read that shared recordId. BLE events reach the
 * fragment through callbacks that setBleConnectionListener registers with BleConnectionManager
 * under the START_EXERCISE owner. The managers and DAOs are dereferenced with !!, so they must be
 * assigned before any method that uses them runs.
 */

/*
 * Drives an exercise screen that reads the selected sport and goal item from UserPreferences,
 * builds a SportsTypeAdapter to get that sport's goal items, info slot ids and default goals, and
 * binds the results into the layout. Goal text comes from a UserGoal LiveData observed on the view
 * lifecycle. When no goal value is stored, the text falls back to the sport type's default goal.
 * Live readings such as speed, heart rate, distance, time and calories sit in mutable fields,
 * which getMetricValue maps from integer field codes. accumulateDistance adds a calorie estimate
 * on each update. The class also loads and plays sounds, calls announcePercent at progress
 * milestones, and posts a notification that reopens MainWithDynamicTabActivity.
 */

package com.peltevo.joiisports.fragment

import a9.ExerciseSettings
import adapter.ExerciseGridAdapter
import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PorterDuff
import android.graphics.RectF
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.SoundPool
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Vibrator
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.GridView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import base.ActivityResultHandler
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ba.AchievementCalculator
import helper.BleDeviceHelper
import callback.ScanListener
import callback.HeartRateListener
import checkpoint.CheckpointChecker
import com.peltevo.exercise.database.ExerciseDatabase
import com.peltevo.exercise.database.ExercisePointDao
import com.peltevo.exercise.database.ExerciseProgressDao
import com.peltevo.exercise.database.ExerciseRecordDao
import com.peltevo.exercise.pojo.ExerciseHeartRate
import com.peltevo.exercise.pojo.ExerciseRecord
import com.peltevo.gymsystem.listener.ClassInfoListener
import com.peltevo.gymsystem.listener.SocketConnectionListener
import com.peltevo.gymsystem.pojo.GymClassInfo
import com.peltevo.gymsystem.pojo.SocketConnectAndLoginInfo
import com.peltevo.healthcenter.api.user.GetUserExerciseTypeDailyApi
import com.peltevo.healthcenter.api.user.UserHrrRawDataApi
import com.peltevo.healthcenter.enums.CExerciseValueApi
import com.peltevo.healthcenter.enums.GoalItem
import com.peltevo.healthcenter.enums.GoalType
import com.peltevo.healthcenter.enums.api.UserPreferenceItem
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.joiisports.R
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity
import com.peltevo.joiisports.data.ActivityRecognition.viewmodel.ActivityRecognitionViewModel
import com.peltevo.joiisports.data.ExerciseMaxAbility.TTSManager
import com.peltevo.joiisports.data.Users.database.UserFloorDatabase
import com.peltevo.joiisports.data.Users.datasource.UserFloorDaoProviderImpl
import com.peltevo.joiisports.data.Users.datasource.UserFloorLocalDataSource
import com.peltevo.joiisports.data.Users.datasource.UserFloorRemoteDataSource
import com.peltevo.joiisports.data.Users.model.UserGoal
import com.peltevo.joiisports.data.slowjog.SlowJogInfo
import com.peltevo.joiisports.data.slowjog.SlowJogSetting
import com.peltevo.joiisports.manager.ActivityNavigator
import com.peltevo.joiisports.manager.ActivityRecognitionManager
import ble.BleConnectionManager
import com.peltevo.joiisports.manager.BoundDeviceManager
import com.peltevo.joiisports.manager.ExerciseController
import com.peltevo.joiisports.manager.ExerciseRecordFactory
import com.peltevo.joiisports.manager.ExerciseRecordManager
import com.peltevo.joiisports.manager.ExerciseSessionManager
import com.peltevo.joiisports.manager.FileManager
import com.peltevo.joiisports.manager.PermissionManager
import com.peltevo.joiisports.manager.StepSensorManager
import com.peltevo.joiisports.pojo.BleDeviceInfo
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import com.peltevo.joiisports.pojo.exercise.ExerciseDataPerUnit
import com.peltevo.joiisports.pojo.exercise.ExerciseInfo
import com.peltevo.joiisports.pojo.exercise.ExerciseTypeInfo
import com.peltevo.joiisports.pojo.exercise.GpsData
import com.peltevo.joiisports.pressure.PressureSensorListener
import com.peltevo.workmanager.CrashCheckService
import com.peltevo.workmanager.ExerciseRecordUploadWorker
import com.peltevo.joiisports.resolver.CityResolver
import com.peltevo.joiisports.resolver.DeviceIdResolver
import com.peltevo.joiisports.resolver.ExerciseInfoResolver
import com.peltevo.joiisports.resolver.GameTripResolver
import com.peltevo.joiisports.resolver.MapIconResolver
import com.peltevo.joiisports.resolver.SportTypeResolver
import com.peltevo.joiisports.service.LocationUpdatesService
import com.peltevo.joiisports.services.BleDeviceManagerService
import com.peltevo.joiisports.util.AppConfig
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.BroadcastNotifier
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports.util.ScreenSizeUtil
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports.viewmodel.SportsArtViewModel
import com.peltevo.joiisports.viewmodel.SportsArtViewState
import com.peltevo.joiisports.viewmodel.UserFloorViewModel
import com.peltevo.joiisports5.activity.StartExerciseMeasureHeartRateActivity
import com.peltevo.joiisports5.activity.exercise.ExerciseRecordDetailScrollWithRecyclerViewActivity
import com.peltevo.joiisports5.adapter.GoalItemAdapter
import com.peltevo.joiisports5.adapter.SportsTypeAdapter
import com.peltevo.joiisports5.data.users.viewmodel.UserExerciseViewModel
import com.peltevo.joiisports5.data.users.viewmodel.UserGoalViewModel
import com.peltevo.joiisports5.model.exercise_record.ExerciseRecordCache
import com.peltevo.joiisports5.pojo.MainMenuItemType
import com.peltevo.joiisports5.views.CanvasHeartRateBarWithGradient
import com.peltevo.tonicfitnessblelibrary.listener.BleDeviceConnectionStateListener
import com.peltevo.tonicfitnessblelibrary.listener.CyclingInfoListener
import com.peltevo.tonicfitnessblelibrary.pojo.TonicFitnessErrorCode
import connection.DeviceConnectionManager
import d5.Ticker
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentStartExerciseBinding
import presenter.ActivityBinding
import service.GarminDeviceManager
import devices.DeviceStateManager
import format.ChartNumberFormats
import gps.GpsManager
import gym.GymIdResolver
import hardware.BluetoothHelper
import hardware.GymSystemManager
import heartrate.HeartRateProfileLoader
import helper.DialogHelper
import helper.ExerciseHelper
import java.io.File
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import repository.UserFloorRepository
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import callback.BleConnectionCallback
import listener.DeviceDataListener
import listener.GpsDataListener
import listener.GpsListener
import listener.SensorDataListener
import com.peltevo.joiisports.serviceMediator.ServiceMediator
import repository.ExerciseRepository
import wearable.WearableHelper
import session.AppSession
import step.StepRecorder
import helper.ToastHelper
import tracker.ExerciseTracker

/**
 * Hilt-injected fragment whose presenter is always null and whose initPresenter does nothing, so
 * all of its logic lives in the lifecycle overrides below.
 */
@AndroidEntryPoint
class StartExerciseFragment : ActivityResultHandler<ActivityBinding>() {
    private var alertDialog: AlertDialog? = null
    /**
     * Chooses which dialog showStopDialog3 builds: the plain stop confirmation when false, the
     * countdown dialog when true.
     */
    private var heartRateMode = false
    private var timerTask: TimerTask? = null
    /**
     * Cancelled together with timerTask in onDestroyView, and only when timerTask is non-null.
     */
    private var pollTimer: Timer? = null
    private var executorService: ScheduledExecutorService? = null
    private var userFloorViewModel: UserFloorViewModel? = null
    private var beepSoundPool: SoundPool? = null
    private var alertSoundPool: SoundPool? = null
    /**
     * Assigned in onCreateView, so reading it earlier, or from onCreate, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentStartExerciseBinding

    // the route preview, title and trial hint, and the slow-jog stats, are views of
    // the same layout
    fun getViewBinding(): FragmentStartExerciseBinding = binding

    fun statsBinding(): FragmentStartExerciseBinding = binding
    /**
     * Key 1 holds the sound ID returned by initAlertSound's load call, and playAlertSound reads
     * that same key.
     */
    private var alertSoundIds: HashMap<Int, Int>? = null
    /**
     * These session flags all start false, which is the state before any countdown, start, pause
     * or finish has happened.
     */
    private var isPaused = false
    private var tickListener: Ticker.Listener? = null
    /**
     * Guards startExerciseTimer so that repeated calls never schedule a second Timer for the same
     * session.
     */
    private var isTimerStarted = false
    /**
     * Key passed to database.saveRecord together with exerciseRecord.
     */
    private var recordId: String? = null
    /**
     * Set once the recovery result has been computed, so the result dialog appears only once.
     */
    private var hasRecord = false
    private var heartRateZone2 = 0
    private var progress = 0f
    private var autoPauseEnabled = false
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var isSoundEnabled = false
    private var recordList: List<*>? = null
    private var serviceIntent: Intent? = null
    /**
     * Other classes can read it, but only this fragment can replace it.
     */
    var timerExecutor: ScheduledExecutorService? = null
        private set
    private var hasStartEraseAction = false
    /**
     * Dereferenced with !! in onResume, onPause, onDestroyView and the activity result callback,
     * so it must be non-null before any of them runs.
     */
    private var exerciseManager: ActivityNavigator? = null
    private var exerciseController: ExerciseController? = null
    private var bleReceiver: BroadcastReceiver? = null
    private val minValue: Float = 0f
    private var isStepMode = false
    private var dataList: ArrayList<*>? = null
    private var firstFix = false
    private var shareTitle: String? = null
    private var shareContent: String? = null

    /**
     * Plays the alert stored under key 1 at full left and right volume with priority 1 and normal
     * rate. In SoundPool, loop 0 plays once and -1 repeats until stopped. Throws if initAlertSound
     * has not run, because both the pool and the map are dereferenced with !!.
     */
    fun playAlertSound(loop: Int) {
        alertSoundPool!!.play(alertSoundIds!![1]!!.toInt(), 1.0f, 1.0f, 1, loop, 1.0f)
    }

    override fun getPresenter(): ActivityBinding? = null

    /**
     * Returning true consumes the back press. While a session is active it shows the activity's
     * exit hint instead of leaving the screen. Otherwise it returns false so the default back
     * handling runs.
     */
    override fun hasHandleOnBackPress(): Boolean {
        if (UserPreferences.getInstance(requireActivity()).isExerciseRunning) {
            (requireActivity() as MainWithDynamicTabActivity).showExitHint()
            return true
        }
        return false
    }

    override fun initPresenter() {}

    override fun hasHandleOnActivityResultBelongToActivity(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        // Request 7 only shows a success toast, and only when the result is RESULT_OK. Whatever
        // the code, the method returns false.
        if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK) {
                ToastHelper.showToast(requireActivity(), getString(R.string.dialog_exit_success))
            }
        } else if (requestCode == 21) {
            // With a pending navigation, listeners are attached in mode 1 before moving on. The
            // target is the heart-rate measuring activity when heartRateMode is set and the main
            // tab activity otherwise. Both branches end in checkBeforeStart.
            if (exerciseManager!!.hasPendingNavigation()) {
                exerciseManager!!.bindListeners(1, heartRateListener, locationListener)
                if (heartRateMode) exerciseManager!!.openActivity(StartExerciseMeasureHeartRateActivity::class.java)
                else exerciseManager!!.openActivity(MainWithDynamicTabActivity::class.java)
                checkBeforeStart()
            } else if (!exerciseManager!!.hasPendingNavigation()) {
                checkBeforeStart()
            }
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // the page is closed, however it was left: the main screen's bottom bar shows again
        (activity as? MainWithDynamicTabActivity)?.bindDashboardBackground()
        autoPauseEnabled = false
        firstFix = false
        // the metronome's next beat sees the flag cleared and stops its executor
        isMetronomeOn = false
        // The exercise manager is released and unbound first, then the session is uploaded before
        // the Bluetooth resources are freed.
        exerciseManager!!.stopLocationListening()
        exerciseManager!!.unbindAll()
        uploadExerciseSession()
        releaseBleResources()
        super.onDestroy()
        AppUtils.logDebug("StartExercise", "onDestroy")
        if (timerTask != null) {
            timerTask!!.cancel()
            timer!!.cancel()
        }
        if (bleReceiver != null) requireActivity().unregisterReceiver(bleReceiver)
        if (bluetoothReceiver != null) {
            requireActivity().unregisterReceiver(bluetoothReceiver)
            bluetoothReceiver = null
        }
        cancelConnectTimeout()
        if (::sportsArtViewModel.isInitialized) sportsArtViewModel.getViewState().removeObserver(sportsArtStateObserver)
        // The record is saved here only when a record ID exists and UserPreferences holds no
        // cached record.
        if (recordId != null && !UserPreferences.getInstance(
                requireActivity()
            ).hasCachedRecord()
        )
            saveExerciseRecord2()
        // Scanning always stops on a connected device. The link is dropped unless both
        // isSoundEnabled and hasStartEraseAction are true.
        if (BleConnectionManager.getInstance().isRegistered()) {
            BleConnectionManager.getInstance().service.stopScan2()
            if (!isSoundEnabled || !hasStartEraseAction) {
                BleConnectionManager.getInstance().service.disconnectBle()
            }
        }
        if (requireActivity() != null && serviceIntent != null) UserPreferences.getInstance(requireActivity())
            .clear()
        // Devices, callbacks and state are cleared on the service before the manager itself is
        // released.
        if (BleConnectionManager.getInstance().service != null) {
            BleConnectionManager.getInstance().service.resetDeviceState()
            BleConnectionManager.getInstance().removeListeners(BleConnectionManager.BleListenerType.START_EXERCISE)
            BleConnectionManager.getInstance().release()
        }
        TTSManager.getInstance().unBind()
        // While the session is still active the location service keeps running, so tracking can
        // outlive this view.
        if (!UserPreferences.getInstance(requireActivity()).isExerciseRunning) {
            stopLocationService()
        }
        // Pushes false to observers of the connection status LiveData.
        BleConnectionManager.getInstance().connectionLiveData.setValue(false)
        WearableHelper.getInstance().unregister(requireContext())
        unregisterNotificationReceiver()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The folders are prepared whatever the user answered. An empty grantResults array, as on
        // a cancelled request, counts as a denial. A denial shows a dialog whose button opens this
        // app's details page in system settings, and the method returns without taking a photo.
        if (requestCode == 4) {
            FileManager.getInstance().getAppDir(requireContext())
            FileManager.getInstance().getCacheDirPath(requireContext())
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                AppUtils.showConfirmDialog(requireActivity(),
                    getString(R.string.dialog_permission_title),
                    getString(R.string.dialog_permission_message, getString(R.string.permission_camera)),
                    getString(R.string.dialog_permission_setting),
                    getString(android.R.string.cancel),
                    object : DialogCallback {
                        override fun finish(responsor: View) {
                            val i =
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            // NEW_TASK lets the settings screen start in its own task.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            i.setData(
                                Uri.fromParts(
                                    "package",
                                    requireActivity().getPackageName(),
                                    null
                                )
                            )
                            startActivity(i)
                        }
                    }, null)
                return
            }

            takeRecordPhoto()
        }
    }

    override fun onResume() {
        // Tracking resumes before super.onResume, mirroring onPause, which pauses before
        // super.onPause.
        exerciseManager!!.resumeTracking()
        super.onResume()
        // Sport tracking is resumed only when a record exists. The receiver is registered on every
        // resume.
        if (hasRecord) AppUtils.resumeSportTracking(requireActivity())
        applyScreenAndSoundSettings(true)
        registerNotificationReceiver()
    }

    override fun onStart() {
        super.onStart()
        // The bind goes through the application context, so it is not tied to this activity.
        // BIND_AUTO_CREATE creates the service if it is not running, and the connection callbacks
        // arrive on serviceConnection.
        CrashApplication.instance.bindService(
            Intent(
                CrashApplication.instance,
                LocationUpdatesService::class.java
            ),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        showRowIfNeeded(binding.autoPauseRow)
        startBlinkAnimation(binding.stepCheckRow)
        // On tablets the guideline moves to 55% and the text grows. The value text size is scaled
        // from 16 by BroadcastNotifier.
        if (ToastHelper.isTablet(resources)) {
            binding.contentGuideline.setGuidelinePercent(0.55f)
            binding.titleText.textSize = 20f
            binding.summaryPanel.valueText.textSize = BroadcastNotifier(requireActivity()).scaledTextSize(16).toFloat()
            binding.summaryPanel.unitText.textSize = 20f
            binding.summaryPanel.labelText.textSize = 16f
        }

        loadExerciseInfos()
        resetMainTab()
        updateGpsStatus()
        // If view setup or adding the pre-draw listener throws, the exercise is exited and the
        // permission tip is skipped.
        try {
            initView(savedInstanceState)
            // Inside this lambda, this is the fragment. The listener's Boolean result is whatever
            // startFinishEffect returns, and a false result cancels the current draw pass.
            binding.contentLayout.viewTreeObserver.addOnPreDrawListener { startFinishEffect(this) }
        } catch (exc: Exception) {
            exitExercise()
            return
        }

        showLocationPermissionTip()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The manager is initialized with the context before it is attached to it.
        if (BleConnectionManager.getInstance() != null) BleConnectionManager.getInstance()
            .setListenerType(BleConnectionManager.BleListenerType.START_EXERCISE)
        BleConnectionManager.getInstance().register(requireContext())
        initNotificationReceiver()
        initGpsState()
        initViewModels()
        loadDailySummary()
        heartRateZone2 = getBatteryLevel()


        // For type "28" a wearable listener is registered and the shared ExerciseSettings are
        // overwritten: volume 0, mode 0, auto pause on, sound off, type "exercise".
        if (getExerciseTypeCode() == "28") {

            WearableHelper.getInstance().register(requireContext())

            val settings = ExerciseSettings
            settings.config().volume = 0
            settings.mode = 0
            settings.isAutoPause = true
            settings.isSoundEnabled = false
            settings.type = "exercise"
        }

        // All five DAOs come from the same database singleton, and each !! throws if getInstance
        // returns null. They are wrapped into a local data source, which is paired with a remote
        // one in the repository behind the view model.
        val dailyDao = UserFloorDatabase
            .getInstance(CrashApplication.instance)!!
            .userFloorDao()
        val weeklyDao = UserFloorDatabase
            .getInstance(CrashApplication.instance)!!
            .userFloorWeeklyDao()
        val monthlyDao = UserFloorDatabase
            .getInstance(CrashApplication.instance)!!
            .userFloorMonthlyDao()
        val annualDao = UserFloorDatabase
            .getInstance(CrashApplication.instance)!!
            .userFloorAnnualDao()
        val lifeDao = UserFloorDatabase
            .getInstance(CrashApplication.instance)!!
            .userFloorLifeDao()
        val daoProvider = UserFloorDaoProviderImpl(
            dailyDao,
            weeklyDao,
            monthlyDao,
            annualDao,
            lifeDao
        )
        val localDataSource = UserFloorLocalDataSource(daoProvider)
        val remoteDataSource = UserFloorRemoteDataSource()
        val floorRepository = UserFloorRepository(localDataSource, remoteDataSource)
        userFloorViewModel = UserFloorViewModel(floorRepository)
        // Resets the pressure sensor counter to 0 at the start of each session.
        PressureSensorListener.floorCountTotal = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_start_exercise,
            container,
            false
        )


        return binding.root
    }

    override fun onPause() {
        exerciseManager!!.pauseTracking()
        super.onPause()
    }

    fun initBeepSound() {
        // The pool plays at most one stream at a time. Loading is asynchronous, so a play call
        // made right after load may produce no sound.
        val pool = SoundPool(1, 3, 100)
        beepSoundPool = pool
        pool.load(requireContext(), 2131886080, 1)
    }

    /**
     * Only stores the listener. Nothing shown here adds it to a view tree.
     */
    fun setOnGlobalLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener?) {
        globalLayoutListener = listener
    }

    /**
     * Builds a separate single-stream pool and records its one sound under key 1 for
     * playAlertSound.
     */
    fun initAlertSound() {
        alertSoundPool = SoundPool(1, 3, 100)
        val map = HashMap<Int, Int>()
        alertSoundIds = map
        map[1] = alertSoundPool!!.load(requireActivity(), 2131886587, 1)
    }

    companion object {
        /**
         * The arguments Bundle is built by the activity from the fragment's current, still-empty
         * arguments and the tag "StartExercise".
         */
        fun newInstance(): StartExerciseFragment {
            val fragment = StartExerciseFragment()
            fragment.arguments = MainWithDynamicTabActivity.putFragmentTag(fragment.arguments, "StartExercise")
            return fragment
        }

        /**
         * Acts only when the BLE service is bound. It switches the UI to connecting, connects to
         * the address that bleManager reports, starts the connection monitor and then shuts down
         * the fragment's scheduler so its pending tasks stop. bleManager must be non-null.
         */
        private fun connectBleDevice(fragment: StartExerciseFragment) {
            if (BleConnectionManager.getInstance().isRegistered()) {
                fragment.doDeviceConnecting()
                BleConnectionManager.getInstance()
                    .getService().connectToAddress(
                        fragment.bleManager!!.getDeviceInfo(fragment.requireActivity())!!.deviceAddress
                    )
                BleConnectionManager.getInstance()
                    .getService().startConnectionMonitor()
                fragment.scheduler?.shutdownNow()
            }
        }

        /**
         * Ignored while a countdown runs. The stored unitIndex selects a label, and that label's
         * index in a freshly fetched option list becomes the current selection, falling back to 1
         * when indexOf returns -1.
         */
        private fun onSettingsClicked(fragment: StartExerciseFragment, view: View) {
            if (fragment.isCountingDown) return
            val selectedOption = (DemoSelectFragment.demoTitles(fragment.requireContext()) as List<String>)[UserPreferences.getInstance(
                fragment.requireContext()
            ).getDemoFileIndex()]
            val selectedIndex = (DemoSelectFragment.demoTitles(fragment.requireContext()) as List<String>)
                .indexOf(selectedOption).let {
                    if (it == -1) 1 else it
                }
            // Receives a string resource title, 0, the last option index, 1, the current index and
            // the option labels; with four options the third argument is 3.
            val slowJogSetting = SlowJogSetting(
                fragment.getString(2131955249),
                0,
                (DemoSelectFragment.demoTitles(fragment.requireContext()) as List<String>).size - 1,
                1,
                selectedIndex,
                DemoSelectFragment.demoTitles(fragment.requireContext()) as List<String>
            )

            // The observer is bound to viewLifecycleOwner, so results arriving after the view is
            // destroyed are not delivered; the picker posts its choice into this LiveData.
            val callback = MutableLiveData<ServiceMediator.Result>().apply {
                observe(
                    fragment.viewLifecycleOwner,
                    {
                        onSlowJogResult(fragment, it)
                    }
                )
            }
            ServiceMediator().let {
                it.show(fragment.requireContext(), slowJogSetting, callback)
            }
        }

        /**
         * Persists the chosen index, shows its label in info card 0, then looks up that index in
         * entriesMap and starts demo playback. The !! throws when the map has no entry for the
         * index.
         */
        private fun onSlowJogResult(fragment: StartExerciseFragment, b: ServiceMediator.Result) {
            UserPreferences.getInstance(fragment.requireContext()).setDemoFileIndex(b.selectedIndex)
            fragment.showInfoCard(
                0,
                DemoSelectFragment.demoTitles(fragment.requireContext())[b.selectedIndex]
            )
            val demoFiles = DemoSelectFragment.demoFileLists[b.selectedIndex] as List<*>?
            fragment.demoFileList = demoFiles
            fragment.playDemoFiles(demoFiles!!)
        }

        /**
         * Posts disconnectBleDevice to the main thread, so it can be called from any thread.
         */
        private fun postConnecting(fragment: StartExerciseFragment) {
            fragment.requireActivity().runOnUiThread {
                disconnectBleDevice(fragment)
            }
        }

        // a connect still pending when postConnecting fires is given up: the link is
        // dropped and the strap shows as disconnected
        private fun disconnectBleDevice(fragment: StartExerciseFragment) {
            if (BleConnectionManager.getInstance().isRegistered()) {
                BleConnectionManager.getInstance().getService().disconnectBle()
            }
            AppConfig.heartRateStatus = 0
            fragment.scheduler?.shutdownNow()
        }

        fun getExercisePaused(fragment: StartExerciseFragment): Boolean = fragment.goalReached

        private fun onMode3Clicked(fragment: StartExerciseFragment, view: View) {
            fragment.showInfoBlockDialog(3)
        }

        fun getSoundPool(fragment: StartExerciseFragment): SoundPool? = fragment.soundPool3

        fun setLocationService(fragment: StartExerciseFragment, locationService: LocationUpdatesService?) {
            fragment.locationService = locationService
        }

        private fun logReadStepsError(e: Exception) {
            Log.e("StartExercise", "AndroidLocalRecord readExerciseSteps failed: " + e.message)
        }

        /**
         * Shows and stores the product of choice.value and multiplier, then starts playback;
         * demoFileList must already be set or the !! throws.
         */
        private fun onCaloriesDataReceived(fragment: StartExerciseFragment, multiplier: Int, choice: ServiceMediator.Choice) {
            fragment.showInfoCard(2, (choice.value * multiplier).toString())
            UserPreferences.getInstance(fragment.requireContext()).setDemoRatio(choice.value * multiplier)
            fragment.playDemoFiles(fragment.demoFileList!!)
        }

        fun setStepsTarget(fragment: StartExerciseFragment, stepsTarget: Int) {
            fragment.maxResistance = stepsTarget
        }

        fun getPeakHeartRate(fragment: StartExerciseFragment): Int = fragment.kcalBurned

        fun setCurrentSpeed(fragment: StartExerciseFragment, currentSpeed: Float) {
            fragment.currentSpeed2 = currentSpeed
        }

        fun getMaxHeartRate(fragment: StartExerciseFragment): Int = fragment.currentHeartRate

        private fun onBackClicked(fragment: StartExerciseFragment, view: View) {
            // Ignored while a countdown runs.
            if (fragment.isCountingDown) return
            val maxValue = UserPreferences.getInstance(fragment.requireContext()).getDemoRatio() / 10
            val durationSetting = SlowJogSetting(fragment.getString(R.string.set_duration), 0, 10, 10, maxValue)
            val resultLiveData = MutableLiveData<Any>()
            // The observer is tied to the view lifecycle, so a choice is only delivered while the
            // view exists; 10 is passed on as the multiplier.
            resultLiveData.observe(fragment.viewLifecycleOwner, Observer { value ->
                onCaloriesDataReceived(
                    fragment,
                    10,
                    value as ServiceMediator.Choice
                )
            })
            ServiceMediator().show(fragment.requireContext(), durationSetting, resultLiveData)
        }

        private fun onFirstStatClicked(fragment: StartExerciseFragment, view: View) {
            fragment.showInfoBlockDialog(1)
        }

        fun getMinHeartRate(fragment: StartExerciseFragment): Int = fragment.resistance

        /**
         * Only the growth of totalCount since the last call counts. Example: gpsCount 100,
         * totalCount 104, br 0.7 adds 4 to dataVersion and 2.8 to distance2, then gpsCount becomes
         * 104. An equal or smaller totalCount changes nothing, gpsCount included. Only type code
         * "28" also adds count times rate to averagePaceSecPerKm.
         */
        private fun accumulateDistance(
            totalCount: Int,
            fragment: StartExerciseFragment,
            br: Double,
            rate: Double,
        ) {
            val stepFrequency = totalCount - fragment.gpsCount
            if (stepFrequency > 0) {
                fragment.dataVersion += stepFrequency
                fragment.distance2 += (br * stepFrequency).toFloat()
                if (fragment.getExerciseTypeCode() == "28") {
                    fragment.averagePaceSecPerKm += (stepFrequency * rate).toFloat()
                }
                fragment.gpsCount = totalCount
            }
        }

        fun setLastSpeed(fragment: StartExerciseFragment, averageSpeed: Float) {
            fragment.averageSpeed2 = averageSpeed
        }

        fun setBleConnected(fragment: StartExerciseFragment, connected: Boolean) {
            fragment.bleReady2 = connected
        }

        fun updateElapsedTimeDefault(fragment: StartExerciseFragment, isBackgroundService: Boolean, mask: Int, unused: Any?) {
            // Bit 1 of mask forces false, otherwise isBackgroundService passes through; the last
            // argument is ignored.
            fragment.updateElapsedTime(if ((mask and 1) != 0) false else isBackgroundService)
        }

        fun onGoalSelectionChosen(multiplier: Int, fragment: StartExerciseFragment, choice: ServiceMediator.Choice) {
            onCaloriesDataReceived(fragment, multiplier, choice)
        }

        private fun onMode2Clicked(fragment: StartExerciseFragment, view: View) {
            fragment.showInfoBlockDialog(2)
        }

        @JvmStatic
        fun isAutoPaused(fragment: StartExerciseFragment): Boolean {
            return fragment.autoPaused2
        }

        @JvmStatic
        fun setPauseDialog(fragment: StartExerciseFragment, alertDialog: AlertDialog?) {
            fragment.alertDialog = alertDialog
        }

        @JvmStatic
        fun refreshDisplay2(fragment: StartExerciseFragment) {
            // Delegates to resetPendingState on the given fragment.
            fragment.resetPendingState()
        }

        @JvmStatic
        fun getCadenceStat(fragment: StartExerciseFragment): Int {
            // Returns activeIndex as the cadence statistic.
            return fragment.activeIndex
        }

        @JvmStatic
        fun setStopDialog(fragment: StartExerciseFragment, alertDialog: AlertDialog?) {
            fragment.alertDialog2 = alertDialog
        }

        @JvmStatic
        fun getAvgResistance(fragment: StartExerciseFragment): Int {
            return fragment.avgResistance
        }

        @JvmStatic
        fun setAvgCadence(fragment: StartExerciseFragment, f: Float) {
            // The value lands in accumulatedDistance, which saveExerciseRecord writes as the
            // average cadence RPM.
            fragment.accumulatedDistance = f
        }

        // the gym server's real-time figures (RealTimeInfoListener) land in the fields
        // the shown figures read: cadence (activeIndex, figure 11), power (arcProgress, figure 12)
        // and resistance (figure 13)
        @JvmStatic
        fun setPressureLevel(fragment: StartExerciseFragment, cadenceRpm: Int) {
            fragment.activeIndex = cadenceRpm
        }

        @JvmStatic
        fun setHumanWatt(fragment: StartExerciseFragment, watt: Int) {
            fragment.arcProgress = watt.toFloat()
        }

        @JvmStatic
        fun setResistanceLevel(fragment: StartExerciseFragment, resistance: Int) {
            fragment.resistance = resistance
        }

        /** The power (W) the gym server reported last, from which the resistance is estimated. */
        @JvmStatic
        fun getCalorieValue(fragment: StartExerciseFragment): Int = fragment.arcProgress.toInt()
    }

    /**
     * The two ways a session can be driven: toward a goal, or by heart rate.
     */
    private enum class ExerciseMode {
        GOAL,
        HEAR_RATE
    }

    // ===== Dialogs =====
    private var exitDialog: AlertDialog? = null
    /**
     * The dialog references start as null, so every show or dismiss through them needs a null
     * check.
     */
    private var pauseDialog: AlertDialog? = null
    private var abortReasonDialog: AlertDialog? = null
    private var loadingDialog: Dialog? = null

    /**
     * A java.util.Timer cannot be reused after cancel(), so a new Timer must be created to
     * schedule again.
     */
    private var timer: Timer? = null
    /**
     * A ScheduledExecutorService that has been shut down rejects new tasks with
     * RejectedExecutionException, so restarting scheduled work needs a fresh executor.
     */
    private var exerciseExecutor: ScheduledExecutorService? = null
    private var heartRateExecutor: ScheduledExecutorService? = null

    // ===== Sound =====
    private var soundPool: SoundPool? = null
    /**
     * Once SoundPool.release() has been called, a pool cannot play or load sounds again, so a
     * released pool has to be replaced.
     */
    private var countdownSoundPool: SoundPool? = null
    /**
     * The map is untyped (Any to Any), so each read needs a cast that matches whatever was stored.
     */
    private var soundIds: HashMap<Any, Any>? = null

    private var isStarted = false
    private var isFinished = false
    private var isCountingDown = false
    private var deviceEntry: GarminDeviceManager.Entry? = null
    private var isGpsActive = false
    private var isDeviceReady = false
    private var exerciseType: String? = null
    private var isIndoorMode = false
    private var autoPauseTriggered = false
    /**
     * Start, end and pause times are Long milliseconds starting at 0L, so a zero value has to be
     * treated as not yet recorded.
     */
    private var startTimeMillis = 0L
    private var endTimeMillis = 0L
    private var pausedTimeMillis = 0L
    /**
     * Running metrics start at zero, so any average or ratio built from them must guard against
     * division by zero before samples arrive.
     */
    private var distance: Float by this::distance2
    private var speed = 0f
    private var maxSpeed = 0f
    private var averageSpeed = 0f
    private var calories = 0f
    private var altitude = 0f
    private var heartRate = 0
    private var totalAscent = 0f
    private var maxHeartRate = 0
    private var totalDescent = 0f
    private var pace = 0f
    private var stepCount = 0
    private var voiceEnabled = false
    private var lastZone = 0
    private var power = 0f
    private var averageCadence = 0f
    private var averagePower = 0f
    private var gpsCount = 0
    private var isActive = false
    private var elapsedSeconds = 0
    private var isResumingBle = false
    private var bleReady = false
    private var maxCadence = 0
    private var maxPower = 0
    private var defaultExerciseGoal = 0
    private var sportsNum = 0
    private var goalType = 0
    private var zoneIndex = 0
    private var bleConnectedState = false
    private var hasRecentActivity = false
    private var deviceMaxPower = 0
    private var retryCount = 0
    private var mErrorCount = 0
    private var lastPauseTimeMillis = 0L
    private var cyclingActive = false
    private var useLocalBike = false
    private var useHeartRateServer = false
    private var heartRateServerConnected = false
    private var currentCalories = 0
    private var goalDialog: Dialog? = null
    private var dialogHelper: DialogHelper? = null
    private var isSpinningMode = false
    private var accuracy = 0f
    private var dataUnitType = 0
    private var mets = 0f
    private var targetDistance = 0f
    private var targetCalories = 0
    private var targetSpeed = 0f
    private var elevationGain = 0f
    private var elevationLoss = 0f
    private var targetTime = 0
    private var goalProgress = 0f
    private var peakHr = 0
    private var minHeartRate = 220
    private var restingHeartRate = 0
    private var heartRateReserve = 0
    private var caloriesPerMinute = 0f
    private var weight = 0f
    private var height = 0f
    private var isLongRideMode = false
    private var isFreeRideMode = false
    private var age = 0
    private var ergMode = false
    private var activityRecognitionViewModel: ActivityRecognitionViewModel? = null
    /**
     * Holds one of the two ExerciseMode values, or null before a mode is chosen.
     */
    private var exerciseMode: ExerciseMode? = null
    private var bleDeviceAddress: String? = null
    private var bleDeviceName: String? = null
    private var exerciseRecordsId: String? = null
    private var lastDistanceUpdateTime = 0L
    private var ergDataErgIndex = 0
    private var ergActivated = false
    private var lastSpeedUpdateTime = 0L
    private var lastErgPushWatt = 0
    private var lastGoalAchievedTime = 0L

    /**
     * Reading any of these lateinit properties before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var exerciseStore: FragmentStartExerciseBinding
    private var goalAchievementTime = 0L
    private var hasOpenPermission = false
    private var isElevationAvailable = false

    // ===== Animation =====
    private var progressAnimator: ValueAnimator? by this::fadeAnimator
    private var pathAnimator: ValueAnimator? = null
    /**
     * A Canvas draws into the Bitmap it was constructed on, so this pair only works together.
     */
    private var pathBitmap: Bitmap? = null
    private var pathCanvas: Canvas? = null
    /**
     * PathMeasure reports length and position along a Path, which lets drawing progress along the
     * outer and inner paths be computed.
     */
    private var outerPathMeasure: PathMeasure? = null
    private var innerPathMeasure: PathMeasure? = null
    private var progressAnimatorListener: AnimatorListenerAdapter? = null
    private var pathAnimatorListener: AnimatorListenerAdapter? = null
    private var animatorUpdateListener: ValueAnimator.AnimatorUpdateListener? = null
    private var linearInterpolator: LinearInterpolator? = null

    // ===== Location service =====
    private var locationUpdatesService: LocationUpdatesService? = null
    /**
     * Context.unbindService throws IllegalArgumentException for a connection that is not bound,
     * and this flag lets code check before unbinding.
     */
    private var isServiceBound = false
    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that was never
     * registered, so this reference needs the same care as the service binding.
     */
    private var locationReceiver: BroadcastReceiver? = null
    private var willUnbindLocationService = false

    private var isSoundLoaded = false
    private var sensorList: List<Any>? = null
    private var recognitionExecutor: ScheduledExecutorService? = null
    private var progressDataPauseStartTime = 0L
    private var showingCaptureSuccessDialog = false
    private var ergPowerTarget = 0
    private var targetExerciseId = 0
    private var heartRateZone = 0
    private var isCyclingMode = false
    /**
     * The val fixes the list reference but not its contents, and ArrayList has no synchronisation
     * if the scheduled executors and the main thread both touch it.
     */
    private val coords = ArrayList<Any>()
    private val goalCompletionBreakLow: Float = 0.5f
    private val goalCompletionBreakHigh: Float = 1.0f
    private var currentSpeed: Float by this::speed
    private var currentCadence = 0
    /**
     * As read-only references, these listeners cannot be reassigned, so any register and
     * unregister calls go through the same object.
     */
    private val locationListener: GpsListener = object : GpsListener {
        // the fixes the navigator passes on; a fix while the screen is not in front
        // is handled as the background service's
        override fun onGpsDataUpdated(gpsData: GpsData, isResumed: Boolean, isRunning: Boolean, isAlarmUpdate: Boolean) {
            handleGpsDataToExercise(gpsData, true, !isResumed)
        }

        override fun onProviderDisabled(provider: String) = gpsDataListener.onProviderDisabled(provider)

        override fun onProviderEnabled(provider: String) = gpsDataListener.onProviderEnabled(provider)

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) =
            gpsDataListener.onStatusChanged(provider, status, extras)
    }
    private var locationServiceIntent: Intent? = null
    private var heartRateBar: CanvasHeartRateBarWithGradient? = null
    private var activityNavigator: ActivityNavigator? = null
    private var bleConnectionManager: BleConnectionManager? = null

    private var exercisePointDao: ExercisePointDao? = null
    private var exerciseRecordDao: ExerciseRecordDao? = null

    private var gpsRelativeReady = false
    private var isElevationHandled = false
    private var elevationData: ArrayList<Any>? = null
    private var positionData: ArrayList<Any>? = null
    private var hasOpenListenerList = false
    private var hasOpenPowerListener = false
    private var heartRateCount = 0
    /**
     * Null until a first GPS fix is stored, so anything that compares against the previous fix
     * must handle the first sample on its own.
     */
    private var lastGpsData: GpsData? = null
    private var hrrMeasureTime: String? = null
    private var totalDistance: Float by this::distance2
    private var lastDistance = 0f
    private var pauseCount = 0
    private var pauseDialogWaiting = false
    private var currentRoute: ArrayList<Any>? = null
    private var goalValue = 0
    private var hasWakeLockRunning = false
    private var mIsAllowPermission = false
    /**
     * The goal and achieved values are typed as Number, so comparing them needs a conversion such
     * as toFloat() or toInt().
     */
    private var exerciseGoal: Number? = null
    private val recognitionInterval: Long = 10_000L
    private var gpsDataCache: ArrayList<Any>? = null
    private val deviceDataListener: DeviceDataListener = object : DeviceDataListener {}
    private val bleConnectionCallback: BleConnectionCallback get() = heartRateDeviceListener
    private var recognizing = false
    /**
     * A Handler runs posted callbacks on its Looper until they are removed, so pending callbacks
     * can still fire after the fragment's view is gone.
     */
    private val exeHandler: Handler = Handler(Looper.getMainLooper())
    private val permissionRequestCode: Int = 4
    /**
     * This delay is a Long in milliseconds, matching the other millisecond time fields.
     */
    private val autoPauseDelayMillis: Long = 10_000L

    // ===== Sensor addresses =====
    private var heartRateSensorAddress: String? = null
    private var powerSensorAddress: String? = null
    private var cadenceSensorAddress: String? = null

    private var lastUploadTime: Long = 0
    private var isGoalReached = false
    private var currentLap = 0
    private var totalPauseTime: Long = 0
    private var currentAltitude = 0f
    private var beepPool: SoundPool? = null
    @Inject lateinit var exerciseRepository: ExerciseRepository
    @Inject lateinit var userExerciseViewModel: UserExerciseViewModel
    private var isVoiceEnabled = false
    @Inject lateinit var sportsArtViewModel: SportsArtViewModel
    private var isAutoPause = false
    private var exerciseTracker: ExerciseTracker? = null
    private var isResumedFromPause = false
    private var isCountdownFinished = false
    private var avgSpeed = 0f
    private var pulse: ValueAnimator? = null
    private var trackBitmap: Bitmap? = null
    private var trackCanvas: Canvas? = null
    private var progressPathMeasure: PathMeasure? = null
    private var backgroundPathMeasure: PathMeasure? = null
    private var totalCalories = 0f
    private var currentZone = 0
    private var userAge = 0
    private var userWeight = 0f
    private var userHeight = 0
    private var isMale = false
    private var targetHeartRate = 0
    private var isBound = false
    private var lapCount = 0
    private var bluetoothReceiver: BroadcastReceiver? = null
    private var gpsDistance = 0f
    private var screenWidth = 0f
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
    private val maxChartHeartRate = 200.0f
    private val minChartHeartRate = 20.0f

    /**
     * Only paired devices lead to a connection attempt; devices already connected or newly found
     * during a scan are ignored.
     */
    private val scanListener: ScanListener = object : ScanListener {
        override fun onConnectedDeviceFound(deviceName: String, deviceAddress: String, rssi: Int) {
        }

        override fun onNewDeviceFound(deviceName: String, deviceAddress: String, rssi: Int, deviceType: Int, bondState: Int) {
        }

        override fun onPairedDeviceFound(deviceName: String, deviceAddress: String) {
            requireActivity().runOnUiThread {
                // The connection is started on the UI thread because scan callbacks may arrive on
                // another thread.
                BleConnectionManager.getInstance().service.connectToAddress(deviceAddress)
            }
        }

        override fun onScanStop() {}
    }

    private val connectionStateListener: BleDeviceConnectionStateListener = object : BleDeviceConnectionStateListener {
        override fun onDeviceConnected() {
            // Cycling data only starts flowing once the device is connected and this listener is
            // attached.
            BleConnectionManager.getInstance().service.setCyclingInfoListener(cyclingInfoListener)
        }

        override fun onDeviceConnecting() {}

        override fun onDeviceConnectionError(tonicFitnessErrorCode: TonicFitnessErrorCode) {
        }

        override fun onDeviceDisconnected() {
            // Reconnects only when the service still holds a connected device to take the address
            // from.
            if (BleConnectionManager.getInstance().service != null
                && BleConnectionManager.getInstance().service.getDeviceInfo() != null
            ) {
                // Passing this listener again means the reconnect reports back to the same
                // callbacks, so a later disconnect retries again.
                BleConnectionManager.getInstance().service.connectDevice(
                    BleConnectionManager.getInstance().service.getDeviceInfo().deviceAddress,
                    true,
                    this
                )
            }
        }

        override fun onDeviceReConnected() {}
    }

    private var exerciseDatabase = ExerciseDatabase()
    private var isFirstGps = true
    private var isFirstHeartRate = true
    private var speedList = ArrayList<Any>()
    private var altitudeList = ArrayList<Any>()
    private var isFirstDistance = true
    private var isFirstLocation = true
    private var maxHeartRateBase = 220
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
     * What the cycling equipment's distance (m) and work counters stood at when this session took
     * them over, so its totals go on from there.
     */
    private var distanceOffset = 0f
    private var workOffset = 0f
    private var cadenceCount = 0
    private var powerCount = 0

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
                val elapsed = elapsedTimeMs
                val secondMillis: Long = 1000
                // An implausible speed (over 80 km/h) within the first minute means the device kept an old total
                if (elapsed / secondMillis > 0L && elapsedTimeMs / secondMillis < 60L
                    && value / (elapsedTimeMs / 3.6E06f) > 80.0f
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
                maxPower = power.toInt()
            }
            powerCount = powerCount + 1
            // Incremental mean: with an average of 100 W after one sample, a second reading of 120
            // W gives 100 + (120 - 100) / 2 = 110.
            averagePower = averagePower + (power - averagePower) / powerCount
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
            // The previous total is kept first, and the offset and reset checks below compare
            // against it.
            val lastTotal = totalWorkKj
            if (workOffset == 0.0f) {
                val elapsed = elapsedTimeMs
                val secondMillis: Long = 1000
                // Mirrors the distance check: within the first minute, a reading over 100 sets the
                // offset.
                if (elapsed / secondMillis > 0L && elapsedTimeMs / secondMillis < 60L && value > 100.0f) {
                    workOffset = lastTotal - value
                }
            }
            if (workOffset + value < lastTotal) {
                workOffset = lastTotal
            }
            totalWorkKj = workOffset + value
        }

        override fun receiveWriteZeroReturnFirmwareVersion(value: Float) {}
    }

    private var isGpsRequired = true
    private val sensorDataListener: SensorDataListener = object : SensorDataListener {}
    private var distanceGoal: Number = 0
    private val gpsSignalTimeout = 15000L
    private var calorieGoal: Number = 0
    private var lapList = ArrayList<Any>()

    /** The strap's last accelerometer reading, per axis. */
    private var gX = 0f
    private var gY = 0f
    private var gZ = 0f

    /**
     * Handles readings from the heart rate strap, including accelerometer axes and beats per
     * minute.
     */
    internal val heartRateListener: HeartRateListener = object : HeartRateListener {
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
                    hasNewHeartRate = true
                    // Runs once: the first valid reading while the BLE service is bound marks the
                    // device connected and present, so its missed seconds count from now on.
                    if (BleConnectionManager.getInstance().isRegistered() && !isHeartRateDeviceReady) {
                        isHeartRateDeviceReady = true
                        onHeartRateDeviceConnected()
                        onHeartRateConnected()
                    }
                    // A valid reading closes any dialog still waiting for a heart rate signal.
                    if (currentDialog != null && currentDialog!!.isShowing) {
                        currentDialog!!.cancel()
                        currentDialog = null
                        dismissSignalDialog()
                    }
                    if (heartRate > maxHeartRate) {
                        maxHeartRate = heartRate
                    }
                    if (heartRate < minHeartRate) {
                        minHeartRate = heartRate
                    }
                    val navigator = exerciseManager
                    // The navigator must be set by this point, because the non-null assertion
                    // throws otherwise.
                    navigator!!.setHeartRate(heartRate)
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
    private val heartRateDeviceListener: BleConnectionCallback = object : BleConnectionCallback {
        override fun onDeviceConnected() {
            // The foreground notification is shown only when none is showing yet; the activity
            // class passed with it depends on whether the screen is in measure-heart-rate mode.
            if (!isNotificationShown) {
                if (heartRateMode) {
                    BleConnectionManager.getInstance().service.showForegroundNotification(
                        binding.tvDeviceName.text.toString(),
                        StartExerciseMeasureHeartRateActivity::class.java
                    )
                } else {
                    BleConnectionManager.getInstance().service.showForegroundNotification(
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
            hostActivity.runOnUiThread { doDeviceConnecting() }
        }

        override fun onDeviceConnectionError(errorCode: Int) {
            val hostActivity: Activity = requireActivity()
            hostActivity.runOnUiThread {
                val fragmentActivity: FragmentActivity = requireActivity()
                val message = getString(2131952282)
                ToastHelper.show(fragmentActivity, message)
                // Each error creates a new single-thread scheduler; attempts start after 500 ms
                // and repeat every 1000 ms on the UI thread.
                reconnectExecutor?.shutdownNow()
                reconnectExecutor = Executors.newSingleThreadScheduledExecutor()
                val service: ScheduledExecutorService? = reconnectExecutor
                // Retry every second until the paired device can be connected again
                service?.scheduleAtFixedRate({
                    requireActivity().runOnUiThread {
                        if (BleConnectionManager.getInstance().isRegistered()) {
                            val manager = pairedDeviceManager
                            // Attempts are made only while the BLE service is bound and a paired
                            // device is stored; until then the task just runs again a second
                            // later.
                            if (manager!!.getBoundDevice(requireActivity()) != null) {
                                doDeviceConnecting()
                                val bleService: BleDeviceManagerService = BleConnectionManager.getInstance().service
                                val deviceManager = pairedDeviceManager
                                bleService.connectToAddress(deviceManager!!.getBoundDevice(requireActivity())!!.deviceAddress)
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
            AppConfig.heartRateStatus = 0
            requireActivity().runOnUiThread {
                BleConnectionManager.getInstance().service.startScan(1800000)
            }
        }

        override fun onDeviceReConnected() {}

        override fun onServiceDiscovered() {
            requireActivity().runOnUiThread {
                // The Handler is created on the UI thread, so enabling notifications runs there
                // 500 ms after service discovery.
                Handler().postDelayed({
                    BleConnectionManager.getInstance().service.enableHeartRateNotification()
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
                        updateShownInfoValues(exerciseInfos)
                        val elapsed = elapsedTimeMs
                        val secondMillis: Long = 1000
                        // The per-hour calories counter resets whenever elapsed seconds are a
                        // multiple of 3600, which includes the very first second.
                        if (elapsed / secondMillis % 3600 == 0L) {
                            caloriesThisHour = 0.0f
                        }
                        val seconds = elapsedTimeMs / secondMillis
                        val fiveSeconds: Long = 5
                        // Every 5 elapsed seconds, such as 5, 10 and 15, a GPS point is saved and
                        // a status is sent; SportsArt realtime data is also requested when that
                        // option is on.
                        if (seconds % fiveSeconds == 0L) {
                            reportGpsData()
                            sendExerciseDataToService()
                            if (sportsArtEnabled) {
                                val userId = UserPreferences.getInstance(this@StartExerciseFragment.activity).getSportsArtUserId()
                                val model: SportsArtViewModel = sportsArtViewModel
                                model.getRealtimeData(userId!!)
                            }
                        }
                        // this second's calorie estimate from the speed (SportsArt brings its own)
                        accumulateDistance(sportsArtEnabled)
                        val remainder = elapsedTimeMs / secondMillis % fiveSeconds
                        val minuteSeconds: Long = 60
                        // The product is zero exactly when the remainder is zero, so the snapshot
                        // distance is copied on the same 5-second ticks.
                        if (remainder * minuteSeconds == 0L) {
                            lastSnapshotDistance = snapshotDistance
                        }
                        // In front, the tick counts the reading and the statistics (the background's
                        // fixes count them otherwise).
                        if (isResumed) {
                            updateHeartRateStats()
                            updateStatistics()
                        }
                        heartRateBar?.drawHeartRate(heartRate)
                        updateGoalProgress()
                        // The exercise record is saved every 60 elapsed seconds.
                        if (elapsedTimeMs / secondMillis % minuteSeconds == 0L) {
                            saveExerciseRecord()
                        }
                        // Data is written back to the equipment every 3 seconds, but only for a
                        // cycling device with sync enabled and the BLE service bound.
                        if (BleConnectionManager.getInstance().isRegistered() && isDeviceSyncEnabled
                            && isBikeConnected() && elapsedTimeMs / secondMillis % 3 == 0L
                        ) {
                            sendExerciseDataToService()
                        }
                        checkAutoStop()
                        tickExerciseProgress()
                        // Returning here keeps the paused branch below from running on active
                        // ticks.
                        return
                    }
                    // While paused, status is still sent every 5 seconds, counted from the pause
                    // time, if pause upload is enabled.
                    if (isPauseUploadEnabled && (System.currentTimeMillis() - pausedTimeMillis) / 1000 % 5 == 0L) {
                        sendExerciseDataToService()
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
            if (!isPaused) {
                gpsAccurate = isAccurate
                handleGpsDataToExercise(data, isValid, false)
            }
        }

        override fun onProviderDisabled(provider: String) {
            AppConfig.gpsStatus = 0
        }

        override fun onProviderEnabled(provider: String) {
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
            // Maps LocationProvider statuses OUT_OF_SERVICE (0), TEMPORARILY_UNAVAILABLE (1) and
            // AVAILABLE (2) onto the app's own codes 0, 2 and 1.
            when (status) {
                0 -> AppConfig.gpsStatus = 0
                1 -> AppConfig.gpsStatus = 2
                2 -> {
                    AppConfig.gpsStatus = 1
                    // When the provider becomes available, any dialog waiting for a GPS signal is
                    // closed.
                    if (currentDialog != null && currentDialog!!.isShowing) {
                        currentDialog!!.cancel()
                        currentDialog = null
                        dismissSignalDialog()
                    }
                }
            }
        }
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as LocationUpdatesService.LocalBinder
            // On the first bind the service is cached and updates begin; on a later bind updates
            // restart only if the exercise is not paused, so a paused session stays paused.
            if (locationService == null) {
                locationService = binder.getService()
                locationService?.startLocationUpdates()
            } else if (!isPaused) {
                locationService?.startLocationUpdates()
            }
            // The navigator is handed over on every connection, so the service keeps it even after
            // a rebind.
            locationService?.setLocationTracker(exerciseManager)
            isServiceBound = true
        }

        override fun onServiceDisconnected(name: ComponentName) {
            locationService = null
            isServiceBound = false
        }
    }

    private val maxExerciseDuration = 43200000
    private val autoEndDelay = 120000L
    /**
     * Filled by loadExerciseTarget together with bleDeviceName.
     */
    private var cachedExerciseKey = ""
    private var cachedExerciseDisplayName = ""
    private var cachedExerciseDescription = ""

    private lateinit var heartRateHistory: ArrayList<Int?>

    private var lastSampleTime = 0f
    /**
     * Goal total used by updateGoalProgress when the user goal has no goalValue; if it is also
     * null, the !! throws, the catch yields 0, and that update stops before the bar and
     * announcements.
     */
    private lateinit var defaultGoal: Number
    /**
     * startScheduler refuses to schedule anything once this is true.
     */
    private var finished: Boolean = false
    private var isIndoor = false
    private var hasHeartRate = false
    /**
     * updateGoalReachedFlags only ever sets these four flags to true, so once a threshold is
     * reached its flag stays set.
     */
    private var hit100Percent = false
    private var hit90Percent = false
    private var hit70Percent = false
    // 目標完成狀態
    private var achievedValue: Number = 0
    private var refreshRate = 0
    /**
     * Holds the highest humanWatt seen in SportsArt samples, while arcProgress holds the latest
     * one.
     */
    private var currentSpeed2 = 0F

    private var arcProgress = 0F
    private var currentRange = 0f
    private var currentIndex = 0
    private var currentValue = 0
    private var regainGapTimer: Timer? = null
    private var autoPaused: Long = 0

    /**
     * Created by startScheduler as a single-thread executor, so its tasks run off the UI thread.
     */
    private var scheduler: ScheduledExecutorService? = null

    private var cadence = 0

    private var elapsedMs2 = 0L

    private var layoutListener0: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var startTimeMillis2 = 0L
    private val valueList = ArrayList<Any?>()


    /**
     * Running maximum of SportsArt resistance samples; resistance keeps the latest value.
     */
    private var maxResistance: Int = 0


    private var resistance: Int = 0

    private var avgHeartRate: Float by this::averageHeartRate
    private var activeIndex = 0
    private var avgResistance2: Int = 0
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
            val exerciseType = UserPreferences.getInstance(requireActivity()).getSportsId()
            // An empty goal item list makes index 0 throw, which the outer catch absorbs before
            // achievedValue changes.
            val goalValue = AppUtils.calculateGoalValue(buildGoalItemList(UserPreferences.getInstance(requireActivity()).getGoalItem(exerciseType))[0], exercise)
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
            // No goal known yet: the flags wait until the goal's observer runs this again.
            if (value == 0f) return
            // Floors the ratio to hundredths and makes it a percent, as updateGoalProgress does.
            val progress = (kotlin.math.floor((achievedValue.toFloat() / value) / 0.01) * 0.01 * 100.0).toInt()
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
                onAutoPauseChanged(false)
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
        userGoalViewModel = ViewModelProvider(this).get(UserGoalViewModel::class.java)
        activityRecognitionViewModel = ActivityRecognitionManager.getInstance(requireContext()).getActivityRecognitionViewModel()
        userExerciseViewModel = ViewModelProvider(this).get(UserExerciseViewModel::class.java)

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
            sportsArtViewModel.getViewState().observeForever(sportsArtStateObserver)
        }
    }

    private val sportsArtStateObserver = Observer<SportsArtViewState> { viewState ->
        onSportsArtStateChanged(viewState)
    }

    /**
     * Action 0 is ACTION_DOWN and 1 is ACTION_UP: a press starts the fade and consumes the gesture
     * so the release is delivered too, the release resets the view state unless isReversing is
     * set, and other actions such as moves are not consumed.
     */
    private fun onSeekTouch(view: View, motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == 0) {
            startPressAnimation()
            return true
        } else if (motionEvent.action != 1) {
            return false
        } else {
            if (!isReversing) {
                pauseHoldAnimation()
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
            val info1 = ExerciseInfoResolver.getInstance().resolve(this.requireContext(), 11)
            val info2 = ExerciseInfoResolver.getInstance().resolve(this.requireContext(), 12)
            val info3 = ExerciseInfoResolver.getInstance().resolve(this.requireContext(), 13)
            exerciseInfos.set(0, info1)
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

                    binding.energyText.text = ChartNumberFormats.getNumberFormat().format(latestData.energy)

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
            showStopDialog3()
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
        val bleDevice = BoundDeviceManager.getInstance().getDeviceInfo(requireActivity())
        if (bleDevice != null && bleDevice.deviceAddress != null && bleDevice.deviceName != null) {
            if (AppConfig.connectionStatus != 2) {
                if (AppUtils.isBluetoothEnabled(requireActivity())) {
                    val alertDialog = AlertDialog.Builder(requireActivity())
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert)
                    alertDialog.setTitle(R.string.warning)
                    alertDialog.setMessage(R.string.connect_ble_device)
                    alertDialog.setCancelable(false)
                    alertDialog.setPositiveButton(R.string.continue_connection) { dialog, which ->
                        startExercise(false)
                    }
                    alertDialog.setNegativeButton(R.string.ok) { dialog, which ->
                        exitExercise(true)
                    }
                    permissionDialog = alertDialog.show()
                    return
                } else {
                    startExercise(false)
                    return
                }
            }
        }
        startExercise(false)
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
        when (AppConfig.connectionStatus) {
            0 -> {
                // Each call creates a new executor and replaces the reference held in scheduler.
                scheduler = Executors.newSingleThreadScheduledExecutor()
                scheduler?.scheduleAtFixedRate({ postUpdateOnUi() }, 500, 1000, TimeUnit.MILLISECONDS)
            }
            1 -> {
                scheduler = Executors.newSingleThreadScheduledExecutor()
                scheduler?.scheduleAtFixedRate({ postConnecting(this) }, 30, 1, TimeUnit.SECONDS)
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
        if (!ToastHelper.isBusy() && PermissionManager.getInstance().hasPermissions(requireActivity())) {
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
        updateDistanceUnit(shownInfo[0])
        updateDistanceUnit(shownInfo[1])
        updateDistanceUnit(shownInfo[2])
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
            connectBleDevice(this)
        }
    }

    /**
     * Ignored while a toast is showing. The stored setting becomes the opposite of the autoRefresh
     * field, and the toast is chosen from the field's current value, which this method does not
     * change itself.
     */
    private fun onHintDismissed(view: View) {
        if (ToastHelper.isBusy()) {
            return
        }
        UserPreferences.getInstance(requireContext()).setAutoRefresh(!autoRefresh)
        if (autoRefresh) {
            ToastHelper.showToast(requireActivity(), getString(R.string.activity_vertical_start_a_hint))
        } else {
            ToastHelper.showToast(requireActivity(), getString(R.string.activity_vertical_start_b_hint))
        }
        applyScreenAndSoundSettings(false)
        // the engine the spoken cues need: the old one is shut down, and a new one starts when sound is on
        TTSManager.getInstance().unBind()
        initTts()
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

    // the state the listeners and the one-second tick above read and write
    private var isHeartRateDeviceReady = false
    private var isNotificationShown = false
    private val pairedDeviceManager: BoundDeviceManager? = BoundDeviceManager.getInstance()
    private var caloriesThisHour = 0.0f
    private var snapshotDistance = 0.0f
    private var lastSnapshotDistance = 0.0f
    private var isDeviceSyncEnabled = false
    private var isPauseUploadEnabled = false
    private var gpsAccurate = false

    /** The strap is connecting again: its state shows as connecting (AppConfig.heartRateStatus 1). */
    private fun doDeviceConnecting() {
        AppConfig.heartRateStatus = 1
    }

    /** The strap is connected and sends readings. */
    private fun onHeartRateDeviceConnected() {
        AppConfig.heartRateStatus = 2
        deviceConnected = true
    }

    /** The session clock: the time since the start, on the duration view. */
    private fun updateDuration() {
        elapsedTimeMs = System.currentTimeMillis() - startTimeMillis
        elapsedMillis = elapsedTimeMs
        binding.tvDuration.text = ChartNumberFormats.formatDuration((elapsedMillis / 1000).toInt())
    }

    /** Whether the session may close by itself: only once the user started the erase action. */
    private fun eraseBondIfNeeded(): Boolean = hasStartEraseAction

    /** The BLE scan goes on no longer while the link is in an unknown state. */
    private fun stopServiceOnUi() {
        requireActivity().runOnUiThread {
            if (BleConnectionManager.getInstance().isRegistered()) {
                BleConnectionManager.getInstance().getService().stopScan2()
            }
        }
    }

    /**
     * Holds the calorie total that updateStatistics accumulates; reportGpsData writes it as
     * accumulate_calorie, and the MET fallback divides it by body weight.
     */
    private var averagePaceSecPerKm: Float = 0.0f
    /**
     * Running mean of activeIndex, with counter as its sample count.
     */
    private var accumulatedDistance = 0.0f
    private var count: Int = 0
    /**
     * Running mean of arcProgress, with count as its sample count.
     */
    private var powerAvgWatt: Float = 0.0f
    private val intervalMillis: Long = 1000L
    private var kcalBurned: Int = 0
    private var speedByDistance: Float = 0.0f
    private var exercisePaused: Boolean = false
    /**
     * Integer running mean of resistance, with resistanceCount as its sample count; each step
     * truncates toward zero.
     */
    private var avgResistance: Int = 0
    private var resistanceCount: Int = 0
    private var autoStopEnabled: Boolean = false
    /**
     * Source of every time figure here; it is divided by 1000 with integer division to get whole
     * seconds.
     */
    private var elapsedMillis: Long = 0
    private var inBackground: Boolean = false
    private var efficiency = 0f

    /**
     * effectiveCalorie and effectiveTime only grow while heartRate is at or above the profile's
     * zone0Hr; effectiveTime gains one per updateStatistics call.
     */
    private var effectiveCalorie: Float = 0f
    /**
     * Denominator of efficiency; it is only used when positive.
     */
    private var bleConnectSeconds: Int = 0
    private var hasGpsFix: Boolean = false
    /**
     * When this is 0, finishAndSave takes the notification text from the stats cards; otherwise it
     * uses the distance text.
     */
    private var exerciseTargetId: Int = 0
    private var kcal: Int = 0
    /**
     * Must be set before updateStatistics runs: the MET step dereferences it with !! even when
     * hasHeartRate is false.
     */
    private var heartRateProfile: ExerciseHeartRate? = null
    private var locationService: LocationUpdatesService? = null
    private var demoFileList: List<*>? = null

    private var beepId: Int = 0
    private var readyId: Int = 0

    private var exerciseDao: ExerciseRecordDao? by this::recordDao

    /**
     * All conditions must hold, and short-circuiting means eraseBondIfNeeded is only called once
     * the time checks pass. Because of the integer division, 3,000,999 ms gives 3000 and fails the
     * check, while 3,001,000 ms gives 3001 and passes.
     */
    private fun checkAutoStop() {
        if (autoStopEnabled && elapsedSeconds > 120 && elapsedMillis / 1000 > 3000 && eraseBondIfNeeded()) {
            openNextScreen()
        }
    }

    /**
     * Listeners are bound with mode 1 before any activity opens. For indoor sessions the method
     * only binds them; otherwise heartRateMode chooses the measuring activity over the main tab
     * activity.
     */
    private fun openNextScreen(isIndoorExercise: Boolean = false) {
        exerciseManager!!.bindListeners(1, heartRateListener, locationListener)
        if (!isIndoorExercise) {
            if (heartRateMode) {
                exerciseManager!!.openActivity(StartExerciseMeasureHeartRateActivity::class.java)
                return
            }
            exerciseManager!!.openActivity(MainWithDynamicTabActivity::class.java)
        }
    }

    /**
     * The title combines the formatted elapsed time, an icon resolved for the exercise type and
     * the connection and heart-rate state. When a device is connected, the service posts the
     * notification with a target activity chosen by heartRateMode. Otherwise the fragment posts
     * its own notification, and the !! throws if either text is null.
     */
    private fun finishAndSave() {
        val timeString = formatTime(elapsedMillis / 1000)
        val exerciseTypeCode = getExerciseTypeCode().toInt()
        val resolve = MapIconResolver.getInstance()
            .resolve(
                CrashApplication.instance,
                exerciseTypeCode,
                ""
            )
        val notificationTitle = BleConnectionManager.getInstance()
            .getService().buildNotificationText(resolve, isCountingDown, deviceConnected, heartRate, getString(2131952749, timeString))
        val notificationContent = if (exerciseTargetId == 0)
            BleConnectionManager.getInstance()
                .getService().buildStatusText(
                    statsBinding().leftInfo.primaryText.text.toString(),
                    statsBinding().leftInfo.secondaryText.text.toString(),
                    statsBinding().rightInfo.primaryText.text.toString(),
                    statsBinding().rightInfo.secondaryText.text.toString()
                )
        else
            BleConnectionManager.getInstance()
                .getService().buildDistanceText(hrrMeasureTime, cachedExerciseKey, bleDeviceName)
        if (deviceConnected) {
            if (heartRateMode) BleConnectionManager.getInstance()
                .getService().showNotification(notificationTitle, notificationContent, StartExerciseMeasureHeartRateActivity::class.java)
            else BleConnectionManager.getInstance()
                .getService().showNotification(notificationTitle, notificationContent, MainWithDynamicTabActivity::class.java)

        } else {
            showExerciseNotification(notificationTitle!!, notificationContent!!)
        }

    }

    private fun updateStatistics() {
        // Step 1: Calculate average speed
        if (elapsedMillis / 1000.0f > 0) {
            // Gives km/h rounded to one decimal, and the guard above prevents division by zero.
            // For example, 5000 m in 1800 s gives round(10 × 5 × 3600 / 1800) / 10 = 10.0.
            avgSpeed = Math.round(10 * (distance / 1000) * 3600 / (elapsedMillis / 1000.0f)) / 10f
        }

        // Step 2: Calculate calories from heart rate monitor
        if (hasHeartRate) {
            // Returns a calorie rate from the profile's gender, age and weight and the current
            // heart rate; one rate is added per call, so the totals grow per update.
            val heartRateCalories = ExerciseRecordFactory.getInstance().let {
                it.calculateCalorieRate(
                    heartRateProfile!!.gender,
                    heartRateProfile!!.age.toInt(),
                    heartRateProfile!!.weight.toFloat(),
                    heartRate
                )
            }

            if (heartRateCalories > 0) {
                // Add to total calories (except for specific exercise types)
                if (getExerciseTypeCode().toInt() != 28 && getExerciseTypeCode()
                        .toInt() != 3
                ) {
                    // Exercise type codes 28 and 3 are left out of the total, but they still add
                    // to effectiveCalorie below.
                    averagePaceSecPerKm += heartRateCalories
                }

                // Track effective calories in heart rate training zone
                if (heartRate >= heartRateProfile!!.zone0Hr.toInt()) {
                    effectiveCalorie += heartRateCalories
                }
            }

            // Track effective exercise time
            if (heartRate >= heartRateProfile!!.zone0Hr.toInt()) {
                // Counted even when the calorie rate is zero, as long as heart rate reaches
                // zone0Hr.
                effectiveTime++
            }
        }

        // Step 3: Calculate METs (Metabolic Equivalent of Task)
        if (heartRateProfile!!.weight > 0) {
            // With at least 600 effective ticks, calories per kg are scaled to a per-hour rate.
            // For example, 120 kcal at 60 kg over 1200 ticks gives mets = 2 × 3600 / 1200 = 6.0
            // and kcal = 120.
            if (effectiveTime >= 600 && effectiveCalorie > 0) {

                val hours = (effectiveCalorie / heartRateProfile!!.weight) * 3600 / effectiveTime
                mets = hours
                kcal = ((effectiveCalorie / heartRateProfile!!.weight) * 60).toInt()
            } else if (elapsedMillis / 1000 >= 600 && averagePaceSecPerKm > 0) {

                // The fallback uses total calories over elapsed seconds once 600 s have passed;
                // kcal changes only when mets reaches 3.0 and otherwise keeps its previous value.
                // For example, 150 kcal, 60 kg and 1800 s give 2.5 × 3600 / 1800 = 5.0.
                val hours = (averagePaceSecPerKm / heartRateProfile!!.weight) * 3600 / (elapsedMillis / 1000)
                mets = hours
                if (hours >= 3.0f) {
                    kcal = ((averagePaceSecPerKm / heartRateProfile!!.weight) * 60).toInt()
                }
            }
        }

        // Step 4: Calculate exercise efficiency
        if (effectiveTime >= 600 && bleConnectSeconds > 0) {
            // The share of BLE-connected seconds spent in zone; 900 effective over 1200 connected
            // gives 0.75.
            efficiency = effectiveTime.toFloat() / bleConnectSeconds
        }

        // Step 5: Update running averages
        counter++
        accumulatedDistance += (activeIndex - accumulatedDistance) / counter
        count++
        powerAvgWatt += (arcProgress - powerAvgWatt) / count
        resistanceCount++
        avgResistance += (resistance - avgResistance) / resistanceCount
    }

    private fun reportGpsData() {
        // Check if we have valid GPS data to report
        if (gpsData == null || gpsData!!.currentLatitude == 0.0 || gpsData!!.currentLongitude == 0.0) {
            return
        }

        // Every value is stored as a string under the key the DAO receives.
        val sampleData = HashMap<String, String?>().apply {
            put("exercise_id", recordId)
            put("time", System.currentTimeMillis().toString())
            put("latitude", gpsData?.currentLatitude?.toString() ?: "0")
            put("longitude", gpsData?.currentLongitude?.toString() ?: "0")
            put("heart_rate", heartRate.toString())
            put("altitude", gpsData?.currentAltitude?.let { String.format("%.1f", it) } ?: "0")
            put("accumulate_distance", ChartNumberFormats.getDecimalFormat().format(distance / 1000f))
            put("speed", ChartNumberFormats.getSpeedFormat().format(speed))
            put("accumulate_time", (elapsedMillis / 1000).toString())
            put("accumulate_calorie", averagePaceSecPerKm.toInt().toString())
            put("accumulate_effective_calorie", effectiveCalorie.toInt().toString())
            put("accumulate_effective_time", effectiveTime.toString())
            put("resistance", resistance.toString())
            put("power", arcProgress.toInt().toString())
            put("cadence", activeIndex.toString())
            // An empty string is written when no activity was detected.
            put("activity_recognition_type", (gpsData?.detectedActivity?.type ?: "").toString())
            put("activity_recognition_confidence", ExerciseSettings.currentConfidence().ordinal.toString())
            put("speed_by_distance", ChartNumberFormats.getSpeedFormat().format(speedByDistance))
            put("is_app_in_background", if (gpsData!!.isAppInBackground) "1" else "0")
            put("is_auto_pause", if (isPaused) "1" else "0")
            put("is_location_invalid", if (gpsData!!.isInValidLocation) "1" else "0")
            put("battery_lv", heartRateZone2.toString())

            // GPS quality indicator
            put("location_accuracy",
                if (ExerciseSettings.isGSensorUnsupported() &&
                    ExerciseSettings.isGyroUnsupported())
                    ExerciseSettings.AccuracySupport.UnSupportGSensorGyroscopeSensor.ordinal.toString()
                else if (ExerciseSettings.isGSensorUnsupported())
                    ExerciseSettings.AccuracySupport.UnSupportGSensor.ordinal.toString()
                else if (ExerciseSettings.isGyroUnsupported())
                    ExerciseSettings.AccuracySupport.UnSupportGyroscopeSensor.ordinal.toString()
                else {
                    // A missing G-sensor and/or gyroscope is reported first as an AccuracySupport
                    // ordinal; only when both sensors are supported does this field carry the fix
                    // flag, 1 or 0.
                    if (hasGpsFix) "1" else "0"
                }
            )
        }
        // The sample is saved together with the application context.
        exerciseDao!!.saveLocationData(
            CrashApplication.instance,
            sampleData
        )
        // Cleared after each write, so the next sample reports a fix only if a new one arrives in
        // between.
        hasGpsFix = false
    }

    /**
     * Multiplies a per-minute rate by elapsed minutes and truncates the result; 8 per minute over
     * 90,000 ms gives 12.
     */
    private fun calculateCalories(frequency: Int, elapsedTimeMs: Long): Int {
        return ((frequency.toDouble() * (elapsedTimeMs.toDouble() / 60000.0)).toInt())
    }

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
    private var gpsIdleCount: Int by this::idleTickCount
    /**
     * Per-kilometre heart-rate extremes, reset to 0 and 220 after each unit so that the next
     * readings replace them.
     */
    private var unitMaxHeartRate: Int = 0
    private var aboveZone1Count: Int = 0
    private var isExercising: Boolean = false
    private var isConnecting: Boolean = false
    private var lastPauseTime: Long = 0
    /**
     * Set elsewhere when a reading arrives and consumed by updateHeartRateStats, which clears it;
     * it separates fresh readings from missed updates.
     */
    private var hasNewHeartRate: Boolean = false
    private var heartRateSampleCount: Int = 0
    private var zone1Duration: Int by this::zone0Seconds
    private var goalDistance: Float = 0f
    private var goalText: String? = null
    private var zone2Duration: Int by this::zone1Seconds
    private var stepFrequency: Int = 0
    private var zone3Duration: Int by this::countdownSeconds2
    private var heartRateBarStart: Float = 0f
    private var isGoalLocked: Boolean = false
    private var averagePace: Float = 0f
    private var elapsedTimeMs: Long = 0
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
    private var zone4Duration: Int by this::zone4Seconds
    /**
     * Consecutive updates without a fresh reading; it stops growing at 30, where the signal is
     * treated as lost.
     */
    private var heartRateMissCount: Int = 0
    private var selectedGoalIndex: Int = 0
    private var stepCalories: Float = 0f
    /**
     * Ascent in the current hour, cleared on every whole hour of elapsed time by the background
     * path.
     */
    private var hourlyAscent: Float = 0f
    private var zone5Duration: Int by this::calorieCount
    private var checkpointSoundId: Int = 0
    private var calculatedSpeed: Float = 0f
    private var currentPace: Float by this::paceMinutes
    private var demoFiles: List<Any?>? = null
    private var currentHeartRate: Int by this::heartRate
    private var averageHeartRate: Float = 0f
    private var deviceBindingManager: BoundDeviceManager? = BoundDeviceManager()
    /**
     * Ascent that passed both the per-update and the hourly limits.
     */
    private var validAscent: Float = 0f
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
    private val maxHourlyAscent: Float = 2000f
    private val maxAscentPerUpdate: Float = 10f
    private var unitMinHeartRate: Int = 220
    private var hadHeartRate: Boolean = false
    private var checkpoints: ArrayList<Any>? = null
    private val stepQueryInterval: Long = 1000L
    private var isAscentTracking: Boolean = false

    /**
     * Applies one GPS update. With isBackgroundService true it also drives the per-tick
     * bookkeeping; with false it only updates views. When no exercise is running, a foreground
     * call does nothing and a background call only updates the paused time.
     */
    private fun handleGpsDataToExercise(newGpsData: GpsData?, isLocationValid: Boolean, isBackgroundService: Boolean) {
        // A paused exercise counts as not running here: its clock stands while paused.
        if (!isExerciseRunning() || isPaused) {
            if (isBackgroundService) {
                pauseSeconds++
                return
            }
        } else {
            // These steps run on every background tick while exercising, even when newGpsData is
            // null, so the clock keeps moving without a fix.
            if (isBackgroundService) {
                updateElapsedTime(true)
                updateHeartRateStats()
                if (BleConnectionManager.getInstance().isRegistered()) sendExerciseDataToService()
                finishAndSave()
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
                    updateGpsStatus()
                }
                // GPS distance is added only for a valid location, outdoors, and with a sport type
                // other than "3"; type "3" takes its distance from steps instead.
                if (isLocationValid && !isIndoorMode && getExerciseTypeCode() != "3") {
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
                            val rate = heartRateProfile!!
                            if (heartRate >= rate.zone0Hr.toInt()) {
                                heartRateClimb += climb
                            }
                        } else {
                            // Stores hourlyAscent as the record only when no record is stored yet,
                            // meaning the saved value is 0.
                            if (UserPreferences.getInstance(CrashApplication.instance).getHourlyAscentRecord() == 0.0f) {
                                UserPreferences.getInstance(CrashApplication.instance).setHourlyAscentRecord(hourlyAscent)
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
                    reportGpsData()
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
                    updateGoalProgress()
                    // The background path returns here, so views are refreshed only by foreground
                    // calls.
                    return
                }
                refreshDisplay()
            }
        }
    }

    /**
     * Runs only when the BLE service is bound and a device is bound. It marks the state as
     * connecting, connects by the bound address and starts syncing, then stops the reconnect
     * executor. shutdownNow also interrupts any retry task that is already running.
     */
    private fun connectBoundDevice() {
        if (BleConnectionManager.getInstance().isRegistered()) {
            if (deviceBindingManager!!.getBoundDevice(requireActivity()) != null) {
                doDeviceConnecting()
                val service = BleConnectionManager.getInstance().getService()
                service.connectToAddress(deviceBindingManager!!.getBoundDevice(requireActivity())!!.deviceAddress)
                BleConnectionManager.getInstance().getService().startConnectionMonitor()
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
        val selection = MutableLiveData<ServiceMediator.Selection>()
        // The selection is delivered through the view lifecycle owner, and onCadenceSelected
        // multiplies the index back by the same step of 20.
        selection.observe(viewLifecycleOwner) { onCadenceSelected(20, it) }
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
        // 220 is the start value before any reading: sent as 0, none, as the saved record has it
        val minRate = if (minHeartRate == 220) 0 else minHeartRate
        val averageRate = averageHeartRate.toInt()
        val heartRate = currentHeartRate
        val distanceKm = totalDistance / 1000.0f
        val speed = currentSpeed
        val frequency = stepFrequency
        val cadenceAverage = averageCadence.toInt()
        val cadenceMax = maxCadence.toInt()
        val paceAverage = averagePace.toInt()
        val speedMax = maxSpeed.toInt()
        val floors = getPressureLevel().toFloat()
        val climb = heartRateClimb
        val calories = (if (climb == 0.0f) stepCalories else climb).toInt()
        val scaledHeartRate = heartRate * 100.0f
        val rate = heartRateProfile!!
        val zone3Hr: Number = rate.zone3Hr
        // Current heart rate as a percent of zone3Hr: 150 bpm against 180 gives 15000 / 180 =
        // 83.3, truncated to 83.
        val zone3Percent = (scaledHeartRate / zone3Hr.toFloat()).toInt()
        val zone = getHeartRateZone(currentHeartRate, heartRateProfile)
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
            count = calculateCalories(frequency, min)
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
                val rate = heartRateProfile!!
                // The warning sound and vibration repeat on every fresh reading at or above
                // zone3Hr while sound is enabled.
                if (heartRate >= rate.zone3Hr.toInt() && isSoundEnabled) {
                    playAlertSound(0)
                    vibrateDevice()
                }
                updateHeartRateZone()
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
                if (AppConfig.heartRateStatus == 0 && !isConnecting) {
                    doDeviceConnecting()
                }
                currentHeartRate = 0
                exerciseManager!!.setHeartRate(currentHeartRate)
                // One loss is told once; a fresh reading sets hadHeartRate again.
                if (hadHeartRate && isSoundEnabled) {
                    vibrateDevice()
                    speakHeartRateLost()
                    hadHeartRate = false
                }
                val bar = heartRateBar
                if (bar != null) {
                    bar.drawHeartRate(0)
                }
            } else {
                // Under 30 misses the last value still counts as active, and zone time keeps
                // accruing from it.
                isHeartRateActive = true
                heartRateSampleCount++
                heartRateMissCount = missCount + 1
                updateHeartRateZone()
            }
        }
        val heartRate = currentHeartRate
        val rate = heartRateProfile!!
        // Runs in every case, including when no device is bound, comparing the current value
        // against zone1Hr.
        if (heartRate >= rate.zone1Hr.toInt()) {
            aboveZone1Count++
        }
        heartRateBar?.drawHeartRate(currentHeartRate)
    }

    /**
     * Sport types other than "28" and "3" gather no steps here. Types "1", "2", "4" and "5" only
     * refresh the step views, and all others return without any update.
     */
    private fun updateStepData() {
        if (getExerciseTypeCode() != "28" && getExerciseTypeCode() != "3") {
            when (getExerciseTypeCode()) {
                "1", "2", "4", "5" -> {}
                else -> return
            }
            updateShownInfoValues(exerciseInfos)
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
                        { e: Exception -> logReadStepsError(e) }
                    )
                }
            }
        } else {
            val sampleTime = StepRecorder.getInstance(CrashApplication.instance).getLastSampleTime()
            // Only a sample newer than the last one used is processed.
            if (sampleTime > lastStepSampleTime) {
                val stepCount = StepRecorder.getInstance(CrashApplication.instance).getStepCount()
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
                        if (getExerciseTypeCode() == "28") {
                            stepCalories += (steps * 0.04).toFloat()
                        }
                        lastStepSampleTime = sampleTime
                        lastStepCount = stepCount
                    }
                }
            }
        }
        updateShownInfoValues(exerciseInfos)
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
        if (BleConnectionManager.getInstance().isRegistered()) {
            BleConnectionManager.getInstance().getService().startConnectionMonitor()
            val executor: ExecutorService? = reconnectExecutor
            if (executor != null) {
                executor.shutdownNow()
            }
        }
    }

    private fun onCadenceSelected(cadenceStep: Int, selection: ServiceMediator.Selection) {
        val value: String
        // Empty text means a preset index was picked, so index 6 with a step of 20 gives "120".
        // Otherwise the typed text is used, and toInt throws on non-numeric text. demoFileList must
        // already be set.
        if (selection.text == "") {
            value = (selection.index * cadenceStep).toString()
        } else {
            value = selection.text
        }
        showInfoCard(1, value)
        UserPreferences.getInstance(requireContext()).setSlowJogCadence(value.toInt())
        playDemoFiles(demoFileList!!)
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
        val format: NumberFormat = ChartNumberFormats.getDecimalFormat()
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
        val contained = item.isContained(UserPreferences.getInstance(CrashApplication.instance).getPreferenceItems())
        return isExercising && DeviceStateManager.getInstance().isAutoPauseSupported(CrashApplication.instance) && contained && !isManualPaused
    }

    /**
     * Whole percent, floored, of the goal reached; it decides which announcements fire.
     */
    private var progressPercent: Int = 0
    /**
     * Each hit flag latches once its threshold is passed, so each announcement plays at most once;
     * no shown code clears them.
     */
    private var hit50Percent = false
    /**
     * Added to by accumulateDistance; updateGoalProgress divides it by 1000 for the distance goal.
     */
    private var distance2 = 0.0f
        set(value) {
            field = value
        }
    /**
     * Treated as seconds: the effective-time goal adds it to the baseline and formats the sum with
     * timeSecToMinString.
     */
    private var effectiveTime: Long = 0
    private var paceMinutes = 0f

    private var averageSpeed2: Float = 0f

    /**
     * Counts ticks where isSportLocked is false; on the 11th such tick speed, accumulatedY and
     * paceMinutes drop to zero and counting restarts.
     */
    private var idleTickCount = 0

    /**
     * Per-zone second counters, incremented once per updateHeartRateZone call.
     */
    private var zone0Seconds = 0
    private var zone1Seconds = 0
    private var zone4Seconds = 0

    private var countdownSeconds2 = 0
    private var audioHelper: DialogHelper? = null

    private var soundPool3: SoundPool? = null
    private var calorieCount = 0
    private var accumulatedY = 0f
    /**
     * 依心率區間累計秒數
     */
    private fun updateHeartRateZone() {
        // Zone 1 adds to zone0Seconds and, only after a zone 3 to 5 reading has set
        // autoStopEnabled, to elapsedSeconds; zones 2 to 5 reset elapsedSeconds. Example: zones 4,
        // 1, 1, 1 leave autoStopEnabled true and elapsedSeconds at 3. Any other zone value changes
        // nothing.
        val type = getHeartRateZone(heartRate2, heartRateProfile)
        when (type) {
            1 -> {
                zone0Seconds++
                if (autoStopEnabled) {
                    elapsedSeconds++
                }
            }
            2 -> {
                zone1Seconds++
                elapsedSeconds = 0
            }
            3 -> {
                countdownSeconds2++
                autoStopEnabled = true
                elapsedSeconds = 0
            }
            4 -> {
                zone4Seconds++
                autoStopEnabled = true
                elapsedSeconds = 0
            }
            5 -> {
                calorieCount++
                autoStopEnabled = true
                elapsedSeconds = 0
            }
        }
    }

    /**
     * Zero means no slow spell is in progress; checkPauseTimeout stamps it at the first tick with
     * speed under 1.
     */
    private var lastPauseTimeMs = 0L

    /**
     * Copies the keep-screen-on and sound preferences into gpsActive and autoRefresh (and, through
     * loadUnitSetting, isSoundEnabled); either branch ends with the same values. It then sets or
     * clears the window flag, stops audio when sound is off and updates the icon.
     */
    private fun applyScreenAndSoundSettings(isResume: Boolean) {
        loadUnitSetting()
        val gpsActiveNow = UserPreferences.getInstance(requireContext()).isKeepScreenOn()
        val soundEventsNow = UserPreferences.getInstance(requireContext()).isSoundEnabled()
        if (isResume) {
            if (gpsActive != gpsActiveNow) {
                gpsActive = gpsActiveNow
            }
            if (autoRefresh != soundEventsNow) {
                autoRefresh = soundEventsNow
            }
        } else {
            gpsActive = gpsActiveNow
            autoRefresh = soundEventsNow
        }
        if (gpsActive) {
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        if (!autoRefresh) {
            audioHelper?.stop()
        }
        updateSoundIcon(autoRefresh)
    }

    private var hasWakeLock = false

    private fun isBleDeviceConnected(): Boolean {
        val deviceInfo: BleDeviceInfo? = bleManager?.getDeviceInfo(requireContext())
        // False when bleManager is null or the returned info lacks an address or a name.
        return deviceInfo != null && deviceInfo.deviceAddress != null && deviceInfo.deviceName != null
    }

    private fun uploadExerciseSession() {
        // Uploads only when a session exists and reports itself active.
        if (P9.GymSessionManager.getInstance()
                .getCurrentSession() != null && P9.GymSessionManager.getInstance().getCurrentSession().isSessionActive()
        ) {
            val uId = GlobalPojoFunction.getProfile(requireActivity()).getuId()
            val userKey = UserPreferences.getInstance(requireActivity()).getUserKey()
            P9.GymSessionManager.getInstance().getCurrentSession().uploadSession(
                uId,
                userKey, P9.GymSessionManager.getInstance().getCurrentSession().getSessionId(), true
            )
        }
    }

    /**
     * Running total of the units accumulateDistance has counted.
     */
    private var dataVersion = 0
    /**
     * Time of the last type "3" distance step on the background path.
     */
    private var lastPauseTime2 = 0L

    private var gpsActive = false
    private var autoRefresh = false

    // ── 目標計畫進度通知（50% / 70% / 90% / 100%）──────────────────────────────

    private fun updateGoalProgress() {
        // The goal item is stored per exercise type. Except in calorie mode, the shown value is
        // the baseline achievedValue plus this session's amount, so achievedValue must be non-null
        // on those branches.
        val baseValue = achievedValue
        val typeCode = getExerciseTypeCode()
        val goalItemId = UserPreferences.getInstance(requireActivity())
            .getGoalItemId(typeCode).toInt()

        var displayValue = 0f
        var progressText = "0"

        when {
            goalItemId == GoalItem.DURATION.code -> {
                // Milliseconds become seconds: a 600 s baseline plus 90,000 ms gives 690.
                displayValue = baseValue!!.toFloat() + elapsedMillis / 1000f
                progressText = AppUtils.timeSecToMinString(displayValue.toLong())
            }
            goalItemId == GoalItem.EFFECT_TIME.code -> {
                displayValue = baseValue!!.toFloat() + effectiveTime
                progressText = AppUtils.timeSecToMinString(baseValue.toLong() + effectiveTime)
            }
            goalItemId == GoalItem.CALORIE.code -> {
                if (UserPreferences.getInstance(activity).isCalorieMode()) {
                    // In calorie mode only this session's amount counts, and the title changes to
                    // match.
                    displayValue = getMetricValue(1)!!.toFloat()
                    binding.layoutGoal.tvGoalTitle.text = "已累積熱量"
                } else {
                    displayValue = baseValue!!.toFloat() + getMetricValue(1)!!.toFloat()
                }
                progressText = displayValue.toInt().toString()
            }
            goalItemId == GoalItem.EFFECT_CALORIE.code -> {
                if (UserPreferences.getInstance(activity).isCalorieMode()) {
                    displayValue = effectiveCalorie
                    binding.layoutGoal.tvGoalTitle.text = "已累積熱量"
                } else {
                    displayValue = baseValue!!.toFloat() + effectiveCalorie
                }
                progressText = displayValue.toInt().toString()
            }
            goalItemId == GoalItem.DISTANCE.code -> {
                // A baseline of 2.0 plus 1500 in distance2 gives 3.5.
                displayValue = baseValue!!.toFloat() + distance2 / 1000f
                progressText = ChartNumberFormats.getDecimalFormat().format(displayValue.toDouble())
            }
        }

        with(binding) {
            layoutGoal.tvGoalValue.text = progressText
            // The user goal's text wins over defaultGoal; any failure, such as a null LiveData,
            // null default or unparsable text, yields 0 and ends the update.
            val totalGoal = try {
                val actual = userGoalLiveData!!.value?.goalValue
                if (actual != null) parseGoalValue(actual) else defaultGoal!!.toFloat()
            } catch (e: Exception) {
                0f
            }
            if (totalGoal == 0f) return

            // Floors the ratio to hundredths, so 0.756 gives 75 percent.
            val roundedProgress = Math.floor(displayValue / totalGoal / 0.01) * 0.01
            progressPercent = (roundedProgress * 100.0).toInt()

            val divisor = totalGoal.toInt()
            // A goal below 1 truncates to 0 here and leaves the bar empty.
            val progressBarValue = if (divisor == 0) {
                0
            } else {
                (displayValue.toDouble() / totalGoal * 100.0).toInt()
            }
            // The bar uses 80% of the percentage, capped at 80, and any value of at least 1 shows
            // at least 1. Example: 1 of 200 gives 0 and is raised to 1, while 150 of 100 gives
            // 120, cut to 80.
            val adjusted = if (displayValue >= 1f && totalGoal > 0 &&
                (progressBarValue * 0.8).toInt() <= 0) {
                1
            } else {
                (progressBarValue * 0.8).toInt().let { if (it > 80) 80 else it }
            }
            layoutGoal.progressGoal.setProgress(if (adjusted > 100) 100 else adjusted, false)
        }

        // Checked in rising order, so one update that jumps from 40 to 100 plays all four
        // announcements in turn.
        if (!hit50Percent && progressPercent >= 50) {
            hit50Percent = true
            announce50Percent(0)
        }
        if (!hit70Percent && progressPercent >= 70) {
            hit70Percent = true
            announce70Percent(0)
        }
        if (!hit90Percent && progressPercent >= 90) {
            hit90Percent = true
            announce90Percent(0)
        }
        if (!hit100Percent && progressPercent >= 100) {
            hit100Percent = true
            announce100Percent(0)
        }
    }

    private fun parseGoalValue(value: String): Float {
        // Removes grouping commas, so "1,200" gives 1200.0; other formats throw, which the caller
        // catches.
        return value.replace(",", "").toFloat()
    }

    private fun onNotificationReceived(notificationData: Map<String, String>) {
        val pkg = notificationData["packageName"]
        val title = notificationData["title"]
        val text = notificationData["text"]
        // Only the package is checked. A missing package is null, so it also counts as foreign.
        if (pkg != "com.peltevo.joiisports" && !isCountingDown) {
            hasWakeLock = true
            resetWorkoutUi()
        }
    }

    private fun onForegroundAppChanged(packageName: String) {
        // Runs only after such a notification, then clears the flag, so each notification allows
        // one call.
        if (packageName != "com.peltevo.joiisports" && hasWakeLock) {
            resetWorkoutUi()
            hasWakeLock = false
        }
    }

    private var lastUpdateTime = 0L

    /**
     * 週期性更新計時相關欄位（距離、時間、熱量計算）
     */
    private fun updateElapsedTime(isBackgroundService: Boolean) {
        // Idle ticks are counted only while the sport is not locked.
        if (!isSportLocked()) {
            idleTickCount++
            if (idleTickCount > 10) {
                speed = 0f
                accumulatedY = 0f
                paceMinutes = 0f
                idleTickCount = 0
            }
        }

        lastUpdateTime = System.currentTimeMillis()
        // Wall-clock time, so a clock change also shifts the shown duration.
        elapsedMillis = lastUpdateTime - startTimeMillis
        val timeStr = ChartNumberFormats.formatDuration((elapsedMillis / 1000).toInt())
        binding.tvDuration.text = timeStr

        // Background ticks save on every call and skip the minute check.
        if (isBackgroundService) {
            val type = getExerciseTypeCode()
            if (type == "3") {
                val intervalSec = UserPreferences.getInstance(CrashApplication.instance)
                    .getDataIntervalSeconds()
                // On the first call, or if the clock went backwards, the baseline becomes now, so
                // that step adds the value for a zero gap.
                if (lastPauseTime2 == 0L || lastPauseTime2 > lastUpdateTime) {
                    lastPauseTime2 = lastUpdateTime
                }
                averagePaceSecPerKm += calculateBeatCalories(null, intervalSec, lastUpdateTime - lastPauseTime2)
                lastPauseTime2 = lastUpdateTime
            }
            updateStatistics()
            saveExerciseRecord()
            return
        }

        updateStatistics()
        // Fires only when the whole elapsed seconds are a multiple of 60, including 0: 120,000 ms
        // saves, 119,999 ms does not. A tick that skips that exact second misses that minute.
        if (elapsedMillis / 1000 % 60 == 0L) {
            saveExerciseRecord()
            checkAutoStop()
        }
    }

    private fun isSportLocked(): Boolean {
        // The type code must be numeric or toInt throws.
        val type = getExerciseTypeCode().toInt()
        return (P9.GymSessionManager.getInstance().getCurrentSession() != null
                && P9.GymSessionManager.getInstance().getCurrentSession().isSyncEnabled()
                && MapIconResolver.GpsStateChecker.isSupported(type))
    }

    /**
     * 刷新畫面
     */
    private fun refreshDisplay() {
        // Redraws from current fields without changing any counter.
        heartRateBar?.drawHeartRate(heartRate2)
        binding.tvDuration.text = ChartNumberFormats.formatDuration((elapsedMillis / 1000).toInt())
        updateShownInfoValues(exerciseInfos)
        updateGoalProgress()
    }

    /**
     * 檢查自動暫停
     */
    private fun checkPauseTimeout() {
        // Example: speed stays under 1 from t=0, and a tick at 9,001 ms requests a pause. The
        // stamp is kept, so every later slow tick asks again until speed reaches 1.
        if (!isAutoPauseEnabled()) return
        if (speed < 1f) {
            if (lastPauseTimeMs == 0L) {
                lastPauseTimeMs = System.currentTimeMillis()
            }
        } else {
            lastPauseTimeMs = 0L
        }
        if (lastPauseTimeMs != 0L) {
            val pauseDuration = System.currentTimeMillis() - lastPauseTimeMs
            if (pauseDuration > 9000) {
                onAutoPauseChanged(true)
            }
        }
    }

    private fun readRecoveryIntent() {
        // The presence of the extra, not its value, turns recovery mode on in exerciseManager; the
        // boolean only sets heartRateMode.
        if (requireActivity().intent.hasExtra("KEY_IS_MEASURE_HEART_RATE_RECOVERY")) {
            val isRecovery = requireActivity().intent.getBooleanExtra(
                "KEY_IS_MEASURE_HEART_RATE_RECOVERY", false
            )
            heartRateMode = isRecovery
            countdownSeconds = 0
            exerciseManager?.recoveryMode = true
        } else {
            val manager = exerciseManager
            if (manager != null) {
                manager.recoveryMode = false
            }
        }
    }

    /**
     * validateState checks that both lateinit resolvers are initialized. Reading either one before
     * assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var recordGpsResolver: ExerciseRecordDao
    private lateinit var exerciseRecordResolver: ExerciseDatabase
    /**
     * Backing bitmap and canvas for the finish effect, created together in setupFinishEffect and
     * sized to finishEffectView.
     */
    private var bitmap: Bitmap? = null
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
    /**
     * Counts ticks of updateGpsProgress while ExerciseSettings is enabled. Distance starts being
     * subtracted only once this passes 10.
     */
    private var counter: Int = 0


    private var autoMode: Boolean by this::isExercising
    /**
     * validateState treats a null value here as an invalid state.
     */
    private var lastExerciseEmptyId: String? = null
    /**
     * Time window in milliseconds used by restoreLastRecord, both for treating a record as stale
     * and for allowing recovery.
     */
    private val maxDurationMs2: Int = maxExerciseDuration
    private var gpsManager: ActivityNavigator? = null
    private var slopeFactor = 0f
    private var showStats = false
    /**
     * Idle tick counter for updateIdleTimeout. It resets to 0 whenever the tracking mode is not 0
     * or 2.
     */
    private var runSeconds = 0
    private var altGain = 0f
    private var soundManager: DialogHelper? = null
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
                showStopDialog3()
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
                            exitExercise()
                        }
                    })
            } else {
                AppUtils.showConfirmDialog(
                    requireActivity(),
                    getString(R.string.hrr_test_result),
                    getString(R.string.no_hrr_response),
                    object : DialogCallback {
                        override fun finish(responsor: View) {
                            exitExercise()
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

        val connected = BleConnectionManager.getInstance().isReady
        return connected || UserPreferences.getInstance(requireActivity()).getSpinningBikeDeviceInfo() != null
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
        val mode = AppConfig.trainingMode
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
            val distance = CityResolver().calculateDistance(CrashApplication.instance)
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
            val tempDeviceInfo = com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo(
                exerciseRecord.getSpinningBikeName(), exerciseRecord.getSpinningBikeAddress(), 0
            )
            UserPreferences.getInstance(requireActivity()).setSpinningBikeDeviceInfo(tempDeviceInfo)
        }

        val exerciseId = getExerciseTypeCode().toInt()
        // When the goal is not reached, no device is bound and the type is supported, a found
        // device overwrites the bike info written above.
        if (!goalReached &&
            !BleConnectionManager.getInstance().isBound &&
            MapIconResolver.GpsStateChecker.isSupported(exerciseId)
        ) {
            val device = UserPreferences.getInstance(requireActivity()).getSpinningBikeDeviceInfo()
            if (device != null) {
                val tempDeviceInfo = com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo(device.deviceName, device.deviceAddress, 0)
                UserPreferences.getInstance(requireActivity()).setSpinningBikeDeviceInfo(tempDeviceInfo)
            }
        }

        AppUtils.logDebug(
            "StartExercise",
            "check cycling status: ${BleConnectionManager.getInstance().cyclingStatus}"
        )
        // When the sport is locked, the info list is refreshed and auto-connect and the connection
        // listener are set first. After that, status 0 registers the cycling listener and connects
        // to the bound device, status 1 only registers, and status 2 unregisters. Any other status
        // does nothing further.
        if (isSportLocked()) {
            refreshExerciseInfos()
            BleConnectionManager.getInstance().setAutoConnect(true)
            BleConnectionManager.getInstance().setConnectionListener(connectionStateListener)
            when (BleConnectionManager.getInstance().cyclingStatus) {
                0 -> {
                    BleConnectionManager.getInstance().registerCyclingListener(cyclingInfoListener)
                    BleConnectionManager.getInstance().connectDevice(
                        BleConnectionManager.getInstance().boundDevice.deviceAddress,
                        true,
                        connectionStateListener
                    )
                }

                1 -> {
                    BleConnectionManager.getInstance().registerCyclingListener(cyclingInfoListener)
                }

                2 -> {
                    BleConnectionManager.getInstance().unregisterCyclingListener(cyclingInfoListener)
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
            exerciseManager!!.resetNavigation()
        }
        // Counters are zeroed before updateShownInfoValues so that zeros are displayed. Saving
        // then happens as finishAndSave followed by saveExerciseRecord.
        distance = 0f
        altGain = 0f
        elapsedSeconds = 0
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
            exerciseRecord = exerciseRecordResolver.getLastRecordInfoIfNotUploaded(requireActivity())!!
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
                if (!this@StartExerciseFragment.isAnimationEnded) {
                    this@StartExerciseFragment.cyclingActive = true
                    this@StartExerciseFragment.fadeAnimator!!.start()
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
                checkSaveAndFinish()
            }
        }
    }


    private var avgCadence = 0
    private var isResuming = false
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
    private var sportName: String? = null

    private var signalDialog: AlertDialog? = null
    private var showTitleSuffix = false
    private var isIndoorExercise = false
    private var isTrackExercise = false
    private var useHeartRateDevice = false
    private var bleStatusListener: GarminDeviceManager.ExerciseCallback? = null
    private var heartRateDeviceFound = false
    private var isExerciseEnded = false
    /**
     * Selects the route animation stage: while false, the first path grows and the second stays
     * hidden; once true, the first path is drawn whole and the second one grows.
     */
    private var isSecondStage = false
    private var isRestoring = false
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
    private var exerciseSeconds = 0
    private var isInitialized = false
    /**
     * Counts consecutive GPS checks that found no satellites, and goes back to zero as soon as any
     * satellite is seen.
     */
    private var noSignalSeconds = 0
    private var pauseSeconds = 0
    private var isDemoFilePlaying = false
    private var isStopping = false
    private var demoExecutor: ScheduledExecutorService? = null
    private var isHeartRateAvailable = false
    private var isSaved = false
    private var exerciseTypeInfos: ArrayList<ExerciseInfo> = ArrayList()
    private var hasSignal = false
    private val autoPauseDelay: Long = 10_000L
    private var exerciseInfoList: ArrayList<ExerciseInfo>? = null
    private val exerciseHelper: ExerciseHelper = ExerciseHelper()
    /**
     * The window in milliseconds after the latest record's end_date during which a pending
     * exercise is resumed instead of restarted.
     */
    private val resumeTimeout: Long = 600_000L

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
            ExerciseInfoResolver.getInstance().resolve(info, true, useHeartRateDevice)
            if (info.isShownInExercising) {
                shownInfos.add(info)
            }
        }
        CoroutineScope(Dispatchers.Main).launch {
            updateShownInfoValues(shownInfos)
        }
        bleStatusListener = object : GarminDeviceManager.ExerciseCallback {
            override fun onRriReceived(rri: Int) {}

            override fun onConnectionChanged(isConnected: Boolean) {
                try {
                    // The callback can arrive off the main thread, so view work is posted to the
                    // UI thread. requireActivity throws once the fragment is detached, and the
                    // catch below logs that case.
                    requireActivity().runOnUiThread {
                        heartRateBar?.drawHeartRate(heartRate)
                        if (isConnected) {
                            AppConfig.heartRateStatus = 2
                            if (heartRateBar == null) {
                                setupHeartRateBar(true)
                            }
                        } else {
                            AppConfig.heartRateStatus = 0
                            heartRate = 0
                            heartRateBar?.drawHeartRate(0)
                        }
                        heartRateBar?.drawHeartRate(heartRate)
                    }
                } catch (e: Exception) {
                    Log.e("StartExercise", "updateBleStatus error:", e)
                }
            }

            override fun onHeartRateReceived(value: Int) {
                // Zero or negative readings are ignored, so they never overwrite the last heart
                // rate or mark the device as connected.
                if (value > 0) {
                    AppConfig.heartRateStatus = 2
                    heartRate = value
                    hasHeartRateDevice = true
                    hasNewHeartRate = true
                    // The connect handling runs only on the first positive reading after a
                    // disconnect. It closes the connecting and disconnect dialogs and cancels the
                    // connect timeout. Setting the flag right after means later readings skip this
                    // block.
                    if (!isHeartRateConnected) {
                        onHeartRateConnected()
                        isHeartRateConnected = true
                        heartRateBar?.drawHeartRate(heartRate)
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
                        heartRateBar?.drawHeartRate(heartRate)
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
        deviceManager.setExerciseCallback(bleStatusListener!!)
        if (deviceManager.isConnected()) {
            AppConfig.heartRateStatus = 1
            onHeartRateConnected()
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
        if (!isIndoorExercise) {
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
    private fun onRouteAnimationUpdate(firstPath: Path, secondPath: Path, animation: ValueAnimator) {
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
        routeCanvas!!.drawPath(firstPath, paint)
        routeCanvas!!.drawPath(secondPath, secondPaint)
        getViewBinding().ivRouteAnimation.setImageBitmap(routeBitmap)
    }

    private fun playDemoFiles(demoFiles: List<*>) {
        // Any executor still playing a previous playlist is stopped first, so two playlists never
        // drive the session at the same time.
        metronomeExecutor?.shutdownNow()
        val interval = UserPreferences.getInstance(requireContext()).getSlowJogCadence()
        val ratio = UserPreferences.getInstance(requireContext()).getDemoRatio()
        isDemoFilePlaying = true
        // The stored ratio is a percentage and is turned into a fraction here. For example, 150
        // becomes 1.5.
        startMetronome(loadSoundIds(demoFiles), interval, ratio / 100.0f)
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
                        timerHandler.sendEmptyMessage(0)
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
            if (getExerciseTypeCode() == "3" && !isDemoStarted) {
                CoroutineScope(Dispatchers.Main).launch {
                    delay(1000L)
                    playDemoFiles(demoFileList!!)
                }
            }
            refreshDisplay()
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
        initHelpers(savedInstanceState)
        initViewModels()
        checkPermissions()
        if (!isInitialized) {
            applyScreenAndSoundSettings(false)
            // the spoken cues need the engine (sound on)
            initTts()
            registerBluetoothReceiver()
            val isTrial = UserPreferences.getInstance(activity).isTrialMode()
            val exerciseType = getExerciseTypeCode().toInt()
            initTrialMode(isTrial)
            // A heart-rate device is used if it is enabled in settings, in trial mode, or if one
            // was already found.
            useHeartRateDevice = (AppUtils.getHeartRateMode(requireContext()) == 2) || isTrial || heartRateDeviceFound
            // Trial mode forces indoor layout and turns off track mode, whatever the exercise
            // type.
            isIndoorExercise = SportTypeResolver.isIndoorSport(exerciseType) || isTrial
            isTrackExercise = !SportTypeResolver.isIndoorSport(exerciseType) && !isTrial
            updateSportsViews()
            updateLayoutMode(isIndoorExercise)
            setupMedia()
            bindClickListeners()
            // Trial sessions never scan for devices or listen for BLE connection changes.
            if (!isTrial) {
                setBleConnectionListener()
                showHeartRateBar()
                connectBoundDevice()
            }
            refreshGoalDisplay()
            setupHeartRateBar(useHeartRateDevice)
            loadExerciseInfos()
            resolveIcon(exerciseType)
            updateLockIcon()
            startFinishEffect(this)
            refreshControls(false)
            if (showTitleSuffix) {
                getViewBinding().layoutTitle.tvTitle.text = getString(2131953289) + getString(2131954022)
            }
            if (getExerciseTypeCode() == "3") {
                // The same stored index picks both the file list and its title, so both lists must
                // stay in the same order.
                demoFileList = DemoSelectFragment.demoFileLists[
                    UserPreferences.getInstance(requireContext()).getDemoFileIndex()
                ]
                val context = requireContext()
                val demoTitle = DemoSelectFragment.demoTitles(context)[
                    UserPreferences.getInstance(requireContext()).getDemoFileIndex()
                ]
                showInfoCard(0, demoTitle)
                showInfoCard(1, UserPreferences.getInstance(requireContext()).getSlowJogCadence().toString())
                showInfoCard(2, UserPreferences.getInstance(requireContext()).getDemoRatio().toString())
            }
            // When restoring, the session resumes only if a pending flag exists and the current
            // time is still inside resumeTimeout of the latest record's end. Example: end_date
            // 1,000,000 and resumeTimeout 600,000 allow resuming until 1,600,000 ms. After that, a
            // new countdown starts.
            if (isRestoring) {
                readRecoveryIntent()
                val record = database.getLatestRecord(requireActivity())
                if (UserPreferences.getInstance(requireActivity()).hasPendingExercise() && record != null
                    && System.currentTimeMillis() < record.end_date + resumeTimeout
                ) {
                    startExercise(true)
                } else {
                    startCountdown()
                }
            } else {
                // A fresh start clears any stale pending-exercise flag, so a later restore will
                // not resume an old session.
                UserPreferences.getInstance(activity).clearPendingExercise()
            }
            val infoList = loadShownInfos()
            // the shown infos are the ones every refresh and tick reads
            exerciseInfos = infoList
            shownInfos = ArrayList(infoList)
            bindShownInfo(infoList)
            updateShownInfoValues(infoList)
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
                startExercise(false)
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
                .setPositiveButton(2131955423) { dialog, _ -> dialog.dismiss() }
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
    private var garminDevice: com.garmin.health.SyncDevice? = null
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
    private var outerPathLength: Float = 0f
    private var innerPathLength: Float = 0f
    private var progressFraction: Float = 0f
    private var lastProgress: Float = 0f
    private var goalPercent: Int = 0
    /**
     * Grows by 0.04 on every metronome beat and is written from the executor thread, not the UI
     * thread.
     */
    private var metronomeProgress: Float = 0f
    /**
     * Readable from outside but replaced only by startMetronome, which creates a new executor on
     * every call.
     */
    var metronomeExecutor: ScheduledExecutorService? = null
        private set
    private var navigator: ActivityNavigator? = null
    private val pendingItems = ArrayList<Any>()
    private val lineWidth: Float = 10f
    private var sportInfoList: ArrayList<ExerciseInfo> = ArrayList()
    /**
     * Backing list for the info-block grid; a clicked grid position indexes straight into it.
     */
    private var exerciseInfos: ArrayList<ExerciseInfo> = ArrayList()
    private var isSync: Boolean = false
    /**
     * Assigned by restoreLastRecord on the stale-record path. setupBleCycling reads its stored
     * bike address and name.
     */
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
                if (getExerciseTypeCode() == "3") {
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
        val typeCode = getExerciseTypeCode().toInt()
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
        val gridView = blockDialog!!.findViewById<GridView>(2131362758)!!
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
            bindShownInfo(shownInfos)
            updateShownInfoValues(shownInfos)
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
        isMetronomeOn = true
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
        val iconView = binding.selectedExerciseIcon
        iconView.setImageResource(MapIconResolver.getInstance().getIconRes(requireActivity(), exerciseId))
        val labelView = binding.selectedExerciseName
        // The empty string is passed as the label's default.
        labelView.text = MapIconResolver.getInstance().resolve(requireActivity(), exerciseId, "")
    }

    private fun showFinishConfirm() {
        // Confirming calls startExercise() with no arguments; cancelling does nothing here.
        AppUtils.showConfirmDialog(
            requireActivity(),
            getString(2131955874),
            getString(2131954901, getString(2131951869)),
            object : DialogCallback {
                override fun finish(responsor: View) {
                    startExercise(false)
                }
            })
    }

    // members the middle range calls
    /** The exercise's intensity: the heart-rate zone (0 to 5) its average heart rate lies in. */
    private fun calculateIntensityLevel(): Int =
        if (heartRateProfile == null) 0 else getHeartRateZone(averageHeartRate.toInt(), heartRateProfile)

    /** The goal item chosen for this exercise type (GoalItem code). */
    private fun getGoalMode(): Int =
        UserPreferences.getInstance(CrashApplication.instance).getGoalItemId(getExerciseTypeCode()).toIntOrNull() ?: 0

    /** The goal's total: the user's goal value, else the sport's default goal; 0 when neither is known. */
    private fun getGoalTarget(): Int = try {
        val actual = userGoalLiveData?.value?.goalValue
        if (actual != null) parseGoalValue(actual).toInt() else defaultGoal.toInt()
    } catch (e: Exception) {
        0
    }

    /** Says that the heart-rate signal was lost and shows it in heartRateLostDialog, which a fresh reading closes. */
    private fun speakHeartRateLost() {
        val context = context ?: return
        val message = getString(R.string.gym_heart_rate_device_disconnected)
        TTSManager.getInstance().playMessage(context, message)
        heartRateLostDialog = AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    /**
     * Takes the step count measured since stepQueryStartTime: only the steps beyond those already
     * counted add distance (stepLength m each) and, for type "28", calories (caloriesPerStep each).
     */
    private fun applyStepCount(steps: Int, stepLength: Double, caloriesPerStep: Double) {
        val newSteps = steps - totalSteps
        if (newSteps <= 0) return
        totalSteps = steps
        totalDistance += (stepLength * newSteps).toFloat()
        if (getExerciseTypeCode() == "28") {
            stepCalories += (caloriesPerStep * newSteps).toFloat()
        }
        updateShownInfoValues(exerciseInfos)
    }

    /**
     * One frame of the finish button's press effect, drawn onto the effect bitmap and shown in
     * ivAnimation: while the pulse runs the top path grows with the animation; once it is done
     * (cyclingActive) the top path stays whole and the outline grows.
     */
    private fun drawDashedProgress(owner: StartExerciseFragment, startPath: Path, endPath: Path, animator: ValueAnimator) {
        val canvas = owner.canvas ?: return
        val fraction = animator.animatedFraction
        canvas.drawColor(0, PorterDuff.Mode.CLEAR)
        val paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        paint.strokeWidth = ScreenSizeUtil(owner.requireContext()).dpToPx(4.0f)
        paint.color = ContextCompat.getColor(owner.requireContext(), R.color.finish_effect_stroke)
        val startLength = owner.pathMeasure?.length ?: 0f
        val startFraction = if (owner.cyclingActive) 1.0f else fraction
        paint.pathEffect = DashPathEffect(floatArrayOf(startLength, startLength), startLength - startFraction * startLength)
        canvas.drawPath(startPath, paint)
        if (owner.cyclingActive) {
            val endPaint = Paint(paint)
            val endLength = owner.secondaryPathMeasure?.length ?: 0f
            endPaint.pathEffect = DashPathEffect(floatArrayOf(endLength, endLength), endLength - fraction * endLength)
            canvas.drawPath(endPath, endPaint)
        }
        owner.binding.ivAnimation.setImageBitmap(owner.bitmap)
    }

    /** The heart-rate device's connect handling has run since its last disconnect. */
    private var isHeartRateConnected = false
    /** Dialogs of the heart-rate device's search, connect and loss; null while none is up. */
    private var searchingDialog: AlertDialog? = null
    private var connectingDialog: AlertDialog? = null
    private var disconnectDialog: AlertDialog? = null
    /** The heart rates recorded while isRecording, or null when none are being kept. */
    private var heartRateRecords: ArrayList<Int>? = null

    /** The heart-rate device delivers: it counts as present and active from now on. */
    private fun onHeartRateConnected() {
        isHeartRateConnected = true
        isHeartRateActive = true
        hasHeartRateDevice = true
    }

    /** Stops the pending reconnect attempts. */
    private fun cancelConnectTimeout() {
        reconnectExecutor?.shutdownNow()
        reconnectExecutor = null
    }

    /** Asks for fine location, which the exercise's track needs, unless it is held. */
    private fun checkPermissions() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)
        }
    }

    /** The trial hint shows only in trial mode. */
    private fun initTrialMode(isTrial: Boolean) {
        getViewBinding().layoutTrialHint.visibility = if (isTrial) View.VISIBLE else View.GONE
    }

    /** The start button reads pause while the exercise runs, start otherwise. */
    private fun refreshControls(isRunning: Boolean) {
        binding.startBtn.setText(if (isRunning) R.string.pause else R.string.start)
    }

    /** A restored session too old to resume starts afresh. */
    private fun startCountdown() {
        startExercise(false)
    }

    /** Says that the exercise has started. */
    private fun announceStart() {
        // spoken only with sound on, like the other cues
        if (!autoRefresh) return
        TTSManager.getInstance().playMessage(requireContext(), getString(R.string.start))
    }

    /** Set while the metronome plays; clearing it stops the beats. */
    private var isMetronomeOn = false

    /** Opens the weak-GPS dialog unless it is already showing. */
    private fun showWeakSignalDialog() {
        if (signalDialog?.isShowing == true || !isAdded) return
        signalDialog = AlertDialog.Builder(requireActivity())
            .setTitle(R.string.gps_weak_title)
            .setMessage(R.string.gps_weak_message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Hears a gym class's real-time info from the server: the first report means the class has
     * begun, so the exercise starts with it.
     */
    class GymClassStartListener(private val fragment: StartExerciseFragment) :
        com.peltevo.gymsystem.listener.RealTimeInfoFromServerListener {
        private var started = false

        override fun onGetRealTimeInfoFromServer(realTimeInfo: com.peltevo.gymsystem.pojo.RealTimeInfo) {
            if (started) return
            started = true
            fragment.activity?.runOnUiThread { fragment.onGymClassStarted() }
        }

        override fun onErrorOccur() {}
    }

    /** The gym class has begun (GymClassStartListener): the exercise starts with it unless it already has. */
    internal fun onGymClassStarted() {
        if (!isAdded || hasStarted) return
        startExercise(false)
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
            binding.pauseLayout.visibility = View.VISIBLE
            return
        }
        // Resuming happens only if currently paused; the pause layout is hidden either way.
        if (isPaused) {
            pauseStartTime = 0L
            isAutoPaused = false
            navigator!!.paused = false
            resumeExercise(true)
        }
        binding.pauseLayout.visibility = View.GONE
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
            UserPreferences.getInstance(requireActivity()).setGymLoginInfo(info)
        }
        if (GymSystemManager.getInstance().gymClient != null &&
            GymSystemManager.getInstance().gymClient!!.isEnabled() &&
            !GymSystemManager.getInstance().gymClient!!.isClassEnded()
        ) {
            isGymClassMode = true
            setupGymClassView()
            // When not connected, login waits for the socket's connected callback; connect errors
            // and disconnects are ignored.
            if (!GymSystemManager.getInstance().gymClient!!.isConnected()) {
                GymSystemManager.getInstance().gymClient!!.connect(
                    GymSystemManager.getInstance().gymClient!!.getLoginInfo().serverIp,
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
                GarminDeviceManager.stopExercise()
                if (garminDevice != null) {
                    GarminDeviceManager.release(requireContext())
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
            exitExercise()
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
        if (!hasBlePermission()) {
            Log.w("StartExercise", "Bluetooth permissions not granted, skipping Garmin SDK init")
            useGarmin = false
            isGarminConnecting = false
            checkBeforeStart()
            return
        }
        // Heart-rate mode is read once and captured, so the UI-thread block and the Garmin
        // callbacks all see the same value.
        val heartRateMode = this.heartRateMode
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
                    registerHeartRateCallback()
                    checkBeforeStart()
                    return@runOnUiThread
                }
                checkBeforeStart()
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
            exitExercise()
            return
        }
        // the finished workout is saved with its full duration before the screen
        // closes
        saveExerciseRecord()
        // With returnToCaller set, the heart-rate measuring activity is opened if this screen came
        // from it, otherwise the main tab activity; the exercise is closed afterwards in both
        // cases.
        if (returnToCaller) {
            if (fromHeartRateMeasure) {
                navigator!!.openActivity(StartExerciseMeasureHeartRateActivity::class.java)
            } else {
                navigator!!.openActivity(MainWithDynamicTabActivity::class.java)
            }
        }
        exitExercise()
        // the saved record goes up as soon as the network allows (the
        // record page hears the result)
        if (!UserPreferences.getInstance(CrashApplication.instance).isGuestMode()) {
            ExerciseRecordUploadWorker.startExerciseRecordUploadWorker(CrashApplication.instance, false)
        }
    }

    /** The phone's barometer, when it has one, counts the floors climbed (PressureSensorListener.floorCountTotal). */
    private fun registerPressureSensor() {
        if (pressureSensorListener != null) return
        val sensorManager = requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE) ?: return
        pressureSensorListener = PressureSensorListener().also {
            sensorManager.registerListener(it, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    private var pressureSensorListener: PressureSensorListener? = null

    private var bleManager: BoundDeviceManager? = null
    /**
     * Negative-button handler for the stop dialog. It only clears the bitmap in ivAnimation, so
     * the workout goes on unchanged.
     */
    private fun onStopCancelled(
        dialogInterface: DialogInterface,
        i: Int
    ) {
        binding.ivAnimation.setImageBitmap(null)
    }

    /**
     * The interpolator and update listener are shared by both animators in startPressAnimation;
     * pulseAnimator gets animatorListener and fadeAnimator gets animatorListener2.
     */
    private var interpolator: LinearInterpolator? = null
    private var fadeAnimator: ValueAnimator? = null
    /**
     * Both flags are reset to false each time startPressAnimation begins.
     */
    private var isReversing: Boolean = false
    private var isAnimationEnded: Boolean = false
    private val maxDurationMs: Int = maxExerciseDuration
    private val timeoutMillis: Long = 30_000L
    private var commandReceiver: BroadcastReceiver? = null
    private var bleRetryCount: Int = 0
    /**
     * Latest heart rate, read by checkHeartRateZone against zone 1 and drawn by showHeartRateBar
     * when it is zero or more.
     */
    private var heartRate2: Int by this::heartRate
    /**
     * Must be set before startPressAnimation, which reads it with !! and clears it first.
     */
    private var canvas: Canvas? = null
    private var cadenceLimit: Int = 0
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
    /**
     * Must be non-null whenever onStopClicked3 passes its zone check, because it is dismissed with
     * !!.
     */
    private var currentDialog: Dialog? = null
    /**
     * Compared against 300 in showStopDialog3 to choose between a fixed message and one that shows
     * the remaining difference.
     */
    private var countdownSeconds: Int = 0
    /**
     * Shut down with shutdownNow by checkDeviceAndFinish once the device reports connected.
     */
    private var scheduler2: ScheduledExecutorService? = null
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
                String.format(getString(R.string.emergency), 300 - countdownSeconds)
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
            checkBleDeviceAndStart()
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
                val title = this.getString(R.string.resistancel)
                this.binding.setMusicInfo(
                    SlowJogInfo(name = "\ud83c\udfb8", title = title, shownValue = status)
                )
            }
            1 -> {
                val title = this.getString(R.string.off_by)
                this.binding.setBeatInfo(SlowJogInfo(name = "\ud83e\udd41", title = title, shownValue = value))
            }
            2 -> {
                val status = if (value == "0") "0" else value
                val title = this.getString(R.string.settings_heart_rate)
                val unit: String = getString(R.string.PLATFORM_AHA)
                this.binding.setVolumeInfo(
                    SlowJogInfo(name = "\ud83d\udd0a", title = title, shownValue = status, showUnit = unit)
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

        this.exerciseManager = ActivityNavigator(this.requireActivity(), savedInstanceState)
        this.audioHelper = DialogHelper(this.requireActivity())
        this.bleManager = BoundDeviceManager.getInstance()
        // the helpers and stores the start checks and the record's saving use; nothing
        // else sets them
        this.exerciseSessionManager = ExerciseSessionManager(this.requireActivity())
        this.boundDeviceManager = BoundDeviceManager.getInstance()
        this.database = ExerciseDatabase()
        this.recordDao = ExerciseRecordDao()
        this.progressDao = ExerciseProgressDao()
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
                                // BleDeviceManagerService.connectionState is not 2.
                                if (this@StartExerciseFragment.isAutoPaused && BleDeviceManagerService.connectionState != 2) {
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
            this.binding.heartRateBarContainer.removeAllViews()
            this.binding.heartRateBarContainer.setVisibility(View.VISIBLE)
            this.binding.heartRateBarContainer.addView(bar)
        }
        this.showHeartRateBar()
    }

    private fun showHeartRateBar() {
        // Returns with nothing shown when no bar has been built yet.
        val bar = this.heartRateBar ?: return
        bar.setVisibility(View.VISIBLE)
        val heartRate = this.heartRate2
        // Zero is drawn; only negative readings are skipped.
        if (heartRate >= 0) {
            bar.drawHeartRate(heartRate)
        }
    }

    /**
     * Applies only to exercise type code "3". Panel 1 shows slowJogPanel and hides defaultPanel;
     * any other panel does the reverse.
     */
    private fun updateSportsViews() {
        if (this.getExerciseTypeCode() == "3") {
            if (this.binding.viewFlipper.getDisplayedChild() == 1) {
                this.binding.defaultPanel.setVisibility(View.GONE)
                this.binding.slowJogPanel.setVisibility(View.VISIBLE)
            } else {
                this.binding.slowJogPanel.setVisibility(View.GONE)
                this.binding.defaultPanel.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Changes the icon only while panel 1 is showing, so a lock change made on panel 0 appears the
     * next time this runs on panel 1.
     */
    private fun updateLockIcon() {
        if (this.binding.viewFlipper.getDisplayedChild() == 1) {
            this.binding.lockButton.setBackgroundResource(if (this.isLocked) 2131231964 else 2131231966)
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
            this.binding.headerBar.ivSound.setImageResource(2131230864)
        } else {
            this.binding.headerBar.ivSound.setImageResource(2131230863)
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
        this.binding.ivAnimation.setImageBitmap(null)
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
        this.binding.ivAnimation.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        this.binding.btnStart.setPressed(true)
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
     * Before the start, any BleDeviceManagerService.connectionState other than 0 counts as a ready device; after
     * the start, only a connected Garmin device counts. heartRateProfile must be loaded, or !!
     * throws. For example, with zone1Hr 100 a rate of 95 shows the toast and returns false, while
     * 100 enters a 300-second countdown on panel 1 with a fresh history list.
     */
    private fun checkHeartRateZone(): Boolean {
        val deviceReady = if (this.isStarted) GarminDeviceManager.isConnected() else BleDeviceManagerService.connectionState != 0
        if (deviceReady) {
            val heartRate = this.heartRate2
            val rate = this.heartRateProfile!!
            if (heartRate >= rate.zone1Hr) {
                this.heartRateHistory = ArrayList()
                this.isCountdownMode = true
                this.countdownDuration = 300
                this.binding.viewFlipper.setDisplayedChild(1)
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
            this.binding.lockButton.setVisibility(View.GONE)
            this.binding.guidelineStart.setGuidelinePercent(0.1f)
            this.binding.guidelineEnd.setGuidelinePercent(0.9f)
            this.binding.viewFlipper.setDisplayedChild(1)
            this.updateSportsViews()
            return
        }
        val exerciseTypeCode = this.getExerciseTypeCode()
        if (exerciseTypeCode == "3") {
            this.binding.guidelineStart.setGuidelinePercent(0.1f)
            this.binding.guidelineEnd.setGuidelinePercent(0.9f)
            this.binding.viewFlipper.setDisplayedChild(1)
            this.updateSportsViews()
            val inflater = LayoutInflater.from(this.requireActivity())
            val store = this.exerciseManager
            // exerciseManager must already exist from initHelpers; !! throws otherwise.
            val view = store!!.createView(inflater, RunningNavigator.getType(), null)
            this.binding.exerciseContainer.addView(view)

            val activity = this.requireActivity()
            if (activity is MainWithDynamicTabActivity) {
                val mainActivity = this.requireActivity() as MainWithDynamicTabActivity
                if (!mainActivity.isTabSelected(MainMenuItemType.ID_MAIN_TAB_EVENT)
                    && !mainActivity.isTabSelected(MainMenuItemType.ID_MAIN_TAB_PERSONAL)
                ) {
                    return
                }
                // Panel 1 is already displayed at this point, so this only re-applies it and
                // refreshes the panels for the selected tab.
                this.binding.viewFlipper.setDisplayedChild(1)
                this.updateSportsViews()
                return
            }
            return
        }
        val inflater = LayoutInflater.from(this.requireActivity())
        val store = this.exerciseManager
        val view = store!!.createView(inflater, RunningNavigator.getType(), null)
        this.binding.exerciseContainer.addView(view)

        val activity = this.requireActivity()
        if (activity is MainWithDynamicTabActivity) {
            val mainActivity = this.requireActivity() as MainWithDynamicTabActivity
            if (!mainActivity.isTabSelected(MainMenuItemType.ID_MAIN_TAB_EVENT)
                && !mainActivity.isTabSelected(MainMenuItemType.ID_MAIN_TAB_PERSONAL)
            ) {
                return
            }
            this.binding.viewFlipper.setDisplayedChild(0)
            this.updateSportsViews()
            return
        }
        return
    }

    /**
     * Read when resolving display items and when choosing the calorie value. saveExerciseRecord
     * sets it to true when effectiveTime is above zero, and the field keeps that value after the
     * save.
     */
    private var deviceConnected = false
    private var autoPaused2 = false
    private var autoMode2 = false
    private var isCompleted = false
    private var hasBleSession = false
    /**
     * Guards the unbind in stopLocationService. It is cleared after unbinding, so a second call
     * does not unbind again.
     */
    private var bleReady2 = false
    /**
     * Passed with avgSpeed2, distance2 and elapsedMillis to AchievementCalculator when the record
     * is saved.
     */
    private val routePoints = ArrayList<LatLonKJSpeed?>()
    private var avgSpeed2: Float by this::avgSpeed
    private var maxHeartRate2: Int by this::maxHeartRate
    /**
     * Must be initialized before onServiceConnected runs, because that method resolves every entry
     * and copies the shown ones into speedSamples.
     */
    private lateinit var heartRateSamples: ArrayList<ExerciseTypeInfo>
    private val baseHeight = 0f
    private var energyRate = 0
    private var totalWorkKj = 0f
    private var bodyWeight = 0f
    private var avgWatt = 0f
    /**
     * The last fix (lastGpsData): saveExerciseRecord takes the record's coordinates from it while
     * the record has none, and reportGpsData stores it as a GPS sample.
     */
    private var gpsData: GpsData? by this::lastGpsData
    private var autoMode3 = false
    private lateinit var speedSamples: ArrayList<ExerciseInfo?>
    private var avgSpeed1 = 0f
    private var avgResistance1 = 0
    private var maxResistance1 = 0
    private var zone2Seconds = 0
    private var avgRpm = 0
    private var maxSpeed3 = 0f
    private var maxRpm = 0
    private var connectedDeviceName: String? = null


    private lateinit var database: ExerciseDatabase
    private lateinit var baseWeight: String

    private var defaultPower = 100
    private var isFixedRate = false
    private var effectiveTime1: Long = 0

    private var calorieConsumed = 0
    /**
     * Written into the record only when the record's own location is null or blank.
     */
    private var defaultLocation: String? = null

    /**
     * Reads the sticky battery-changed broadcast by registering a null receiver, then turns
     * level/scale into a rounded percentage. For example, level 45 with scale 100 gives 45.
     */
    private fun getBatteryLevel(): Int {
        val batteryStatusIntent: Intent?
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // From Android 14 on, receiver registration takes an export flag, so RECEIVER_NOT_EXPORTED
        // is passed there. Older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            batteryStatusIntent =
                CrashApplication.instance.registerReceiver(
                    null,
                    filter,
                    ContextCompat.RECEIVER_NOT_EXPORTED
                )
        } else {
            // 兼容低版本，直接使用旧方法
            batteryStatusIntent =
                CrashApplication.instance.registerReceiver(null, filter)
        }

        val level = batteryStatusIntent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = batteryStatusIntent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        return Math.round(level.toFloat() / scale * 100f)
    }

    /**
     * Builds the receiver only for exercise type "3". For other types the lateinit field stays
     * unset, so registerNotificationReceiver must keep the same type check.
     */
    private fun initNotificationReceiver() {
        if (getExerciseTypeCode() == "3") {
            notificationReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    when (intent.action) {
                        "com.peltevo.joiisports.NOTIFICATION_POSTED" -> {
                            // A posted notification arrives as a serializable map. A value that is
                            // not a Map is dropped by the safe cast.
                            val map =
                                intent.getSerializableExtra("notification_data") as? Map<*, *>
                            @Suppress("UNCHECKED_CAST")
                            map?.let { onNotificationReceived(it as Map<String, String>) }
                        }

                        "com.peltevo.joiisports.NOTIFICATION_REMOVED" -> {
                            // A removal carries a string under the same extra key, and that string
                            // is handed to onPackageChecked.
                            intent.getStringExtra("notification_data")
                                ?.let { onPackageChecked(it) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Releases the ActivityRecognitionManager instance against the application context.
     * exitExercise calls this on every exit.
     */
    private fun releaseBleHelper() {
        ActivityRecognitionManager.getInstance(requireContext()).release(CrashApplication.instance)

    }

    /**
     * Resumes only when auto-pause is enabled, speed is strictly above 2, and both autoMode and
     * isCountingDown are set. Every other case leaves the pause state unchanged.
     */
    private fun checkAutoPause() {
        if (isAutoPauseEnabled()) {
            if (speed > 2) {
                if (autoMode && isCountingDown) {
                    setPaused(false)
                }
            }
        }
    }


    /**
     * Connects and sets up cycling, then rebuilds speedSamples from an empty list, so repeated
     * calls do not duplicate entries.
     */
    private fun onServiceConnected() {
        setupGymConnection()
        setupBleCycling()
        // Guest mode is treated like a connected bike for the second resolve flag.
        val itemBinding = UserPreferences.getInstance(activity).isGuestMode()
        speedSamples = ArrayList()


        // Each item is resolved with two flags: whether any device session exists (deviceConnected
        // or hasBleSession), and whether a bike is connected or the user is a guest. Only items
        // then marked isShownInExercising are kept, in their original order.
        for (item in heartRateSamples) {
            ExerciseInfoResolver.getInstance().resolve(
                item,
                deviceConnected || hasBleSession,
                isBikeConnected() || itemBinding
            )

            if (item.isShownInExercising) {
                speedSamples.add(item)
            }
        }
    }

    /**
     * Registers through LocalBroadcastManager, so only broadcasts sent inside this app's process
     * reach the receiver.
     */
    private fun registerNotificationReceiver() {
        // Same type check as initNotificationReceiver, so the lateinit receiver is touched only
        // when it was built.
        if (getExerciseTypeCode() == "3") {
            val filter = IntentFilter()
            filter.addAction("com.peltevo.joiisports.NOTIFICATION_POSTED")
            filter.addAction("com.peltevo.joiisports.NOTIFICATION_REMOVED")

            val localBroadcastManager = LocalBroadcastManager.getInstance(requireContext())
            localBroadcastManager.registerReceiver(notificationReceiver, filter)
        }

    }

    /**
     * Unbinds only when bleReady2 marks the connection as bound. It then stops location updates if
     * a service reference exists, and keeps that reference.
     */
    private fun stopLocationService() {
        if (bleReady2) {
            CrashApplication.instance.unbindService(serviceConnection)
            bleReady2 = false
        }
        if (locationService != null) {

            locationService!!.stopLocationUpdates()
        }
    }


    /**
     * Clears the saved exercise state first so it is not picked up again. Inside
     * MainWithDynamicTabActivity it goes back through handleBack; any other host activity is
     * finished.
     */
    private fun exitExercise(finish: Boolean = false) {
        UserPreferences.getInstance(requireActivity()).setExerciseRunning(false)
        // the workout is over, so are its watchdog and the floor counting
        requireContext().stopService(Intent(requireContext(), CrashCheckService::class.java))
        pressureSensorListener?.let {
            (requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager).unregisterListener(it)
            it.shutdown()
        }
        pressureSensorListener = null
        releaseBleHelper()
        if (requireActivity() is MainWithDynamicTabActivity) {
            (requireActivity() as MainWithDynamicTabActivity).handleBack()
            // The finish flag matters only in the tab activity. There, the GymSessionManager
            // instance, when present, is disconnected after going back.
            if(finish){
                if (true) {
                    P9.GymSessionManager.getInstance().disconnect(requireContext())
                }
            }
        } else {
            requireActivity().finish()

        }
    }

    /**
     * Shows the no-GPS dialog only when the skip flag is off, no record exists, a device session
     * is active, GPS is off and the user is not a guest. If any check fails, it returns without
     * showing anything.
     */
    private fun showLocationPermissionTip() {
        if (!AppUtils.isPromptDisabled()) {
            if (!hasRecord) {
                if (hasBleSession) {
                    // 判断是否需要显示弹窗
                    if (!AppUtils.isLocationEnabled(requireContext())) {
                        if(!UserPreferences.getInstance(requireContext()).isGuestMode()) {
                            AppUtils.showMessageDialog(
                                requireContext(),
                                getString(R.string.activity_has_been_stopped),
                                getString(R.string.no_gps_message),
                                null
                            )
                        }
                    }
                }
            }
        }
    }

    // 获取设备名
    private fun getBleDeviceName(): String {
        // Returns the connected device's name when bleManager, the device and its name are all
        // present. Otherwise it falls back to the connect-heart-rate-belt string.
        bleManager?.getBoundDevice(requireContext())?.getDeviceName()?.let {
            return it
        }
        return getString(R.string.connect_heart_rate_belt)
    }

    private fun loadUnitSetting() {
        isSoundEnabled = UserPreferences.getInstance(requireActivity()).isSoundEnabled()
    }

    /**
     * Puts the screen into its running state, may navigate, sets the time base, and then hands off
     * to finishAndSave. Passing isAutoStart as true skips navigation.
     */
    private fun startExercise(isAutoStart: Boolean = false) {
        isCountingDown = false
        // 开始运动播放提示音
        if (getExerciseTypeCode() == "3") {
            // For type "3" the start sound plays one second later on a coroutine, so the button
            // changes below apply at once.
            CoroutineScope(Dispatchers.Main).launch {
                delay(1000L)
                playDemoFiles(demoFileList!!)
            }
        }
        binding.pauseButton.setText(R.string.timer_pause)
        binding.pauseButton.setBackgroundResource(R.drawable.bg_stop_exercise)
        binding.playerButton.setBackgroundResource(R.drawable.bg_player_button)


        // Navigation happens only on a manual start, and only when the session is not indoor or
        // isActive is set. heartRateMode picks the heart-rate measuring screen over the tab
        // activity.
        if (!isAutoStart) {
            if (!isIndoor || isActive) {
                if (heartRateMode) {
                    exerciseManager!!.openActivity(StartExerciseMeasureHeartRateActivity::class.java)
                } else {
                    exerciseManager!!.openActivity(MainWithDynamicTabActivity::class.java)
                }

            }
        }



        // With a stored record the clock is rebuilt from it. A totalTime of 120 s gives
        // startTimeMillis = now - 120000 and elapsedMillis about 120000. A zero totalTime falls
        // back to the record's start date.
        if (hasRecord) {
            if (exerciseRecord.getTotalTime() != 0L) {
                startTimeMillis =
                    System.currentTimeMillis() - (exerciseRecord.getTotalTime() * 1000)
            } else {
                startTimeMillis = exerciseRecord.getStart_date()
            }
            elapsedMillis = System.currentTimeMillis() - startTimeMillis
        } else {
            // Without a record, a nonzero elapsedMillis is resumed: 30000 moves startTimeMillis
            // back 30 s. A zero value starts the clock now and leaves elapsedMillis near 0.
            if (elapsedMillis != 0L) {
                // 继续上次的
                startTimeMillis = System.currentTimeMillis() - elapsedMillis;
            } else {
                startTimeMillis = System.currentTimeMillis();
            }
            elapsedMillis = System.currentTimeMillis() - startTimeMillis
        }
        if (locationService != null) {
            locationService!!.startLocationUpdates()
        }
        // the navigator passes the service's fixes on to the page from here on
        exerciseManager?.bindListeners(1, heartRateListener, locationListener)
        // Body weight is read here and written back to preferences after saving.
        bodyWeight = UserPreferences.getInstance(requireContext()).getBodyWeight()
        // the workout runs from here on; auto-pause (isExercising), the finish path
        // (hasStarted) and the screens asking RunningNavigator read these, exitExercise clears the
        // last.
        isExercising = true
        hasStarted = true
        UserPreferences.getInstance(requireContext()).setExerciseRunning(true)
        // the workout watchdog and its notification run while the workout
        // does (a recovery test is marked), and the barometer counts the floors climbed
        ContextCompat.startForegroundService(requireContext(), Intent(requireContext(), CrashCheckService::class.java)
            .putExtra("start", true).putExtra("isMeasureHeartRateRecovery", heartRateMode))
        registerPressureSensor()
        // a new workout gets its record (a resumed one has recordId already), and
        // the one-second tick runs from here
        if (recordId == null && !hasRecord) {
            createExerciseRecord()
        }
        startExerciseTimer()

        // Runs last, after the time base is set and location updates have started.
        finishAndSave()
    }


    /**
     * Turns the collected fields into exerciseRecord and saves it under recordId. Guest users
     * return at once, so for them nothing is saved and body weight is not written back.
     */
    private fun saveExerciseRecord() {
        val guestMode = UserPreferences.getInstance(getActivity()).isGuestMode()
        if (guestMode) {
            return
        }
        var heartRatePercent: Int
        var heartRatePercent2: Int
        var heartRatePercent3: Int
        var heartRatePercent4: Int
        var heartRatePercent5: Int
        // One total is shared by all five counters. When all are zero, every percentage is 0 and
        // no division happens.
        val totalZoneSeconds = (zone0Seconds + zone1Seconds + countdownSeconds2 + zone4Seconds + calorieCount).toFloat()
        if (totalZoneSeconds == 0.0f) {
            heartRatePercent = 0
            heartRatePercent2 = 0
            heartRatePercent3 = 0
            heartRatePercent4 = 0
            heartRatePercent5 = 0
        } else {
            // Each counter becomes its share of the total, rounded to a whole percent.
            heartRatePercent = (zone0Seconds / totalZoneSeconds * 100).roundToInt()
            heartRatePercent2 = (zone1Seconds / totalZoneSeconds * 100).roundToInt()
            heartRatePercent3 = (countdownSeconds2 / totalZoneSeconds * 100).roundToInt()
            heartRatePercent4 = (zone4Seconds / totalZoneSeconds * 100).roundToInt()
            heartRatePercent5 = (calorieCount / totalZoneSeconds * 100).roundToInt()
            // 四舍五入后不足或超出100的部分补到占比最大的区间
            val remainder = 100 - heartRatePercent - heartRatePercent2 - heartRatePercent3 - heartRatePercent4 - heartRatePercent5
            // Rounding can miss 100, and the difference is added to the largest share. Ties go to
            // the first one checked, from heartRatePercent to heartRatePercent5. For example,
            // 1,1,1,0,0 seconds round to 33 each, and the remainder 1 gives 34,33,33,0,0.
            if (remainder != 0) {
                val max = Math.max(Math.max(Math.max(Math.max(heartRatePercent, heartRatePercent2), heartRatePercent3), heartRatePercent4), heartRatePercent5)
                if (max == heartRatePercent) {
                    heartRatePercent += remainder
                } else if (max == heartRatePercent2) {
                    heartRatePercent2 += remainder
                } else if (max == heartRatePercent3) {
                    heartRatePercent3 += remainder
                } else if (max == heartRatePercent4) {
                    heartRatePercent4 += remainder
                } else {
                    heartRatePercent5 += remainder
                }
            }
        }
        // effectiveTime is capped at whole elapsed seconds. For example, 90500 ms with
        // effectiveTime 95 gives 90.
        if (elapsedMillis / 1000 < effectiveTime) {
            effectiveTime = elapsedMillis / 1000
        }
        exerciseRecord.setType_id(getExerciseTypeCode())
        exerciseRecord.setAverage_heart_rate(avgHeartRate.toInt().toFloat())
        exerciseRecord.setAverage_speed(avgSpeed2)

         if (guestMode) {
            exerciseRecord.setCalorie(averagePaceSecPerKm)
         } else {
             // With a device connected and type neither "28" nor "3", the larger of
             // calorieCandidate and effectiveCalorie is stored. For types "28" and "3" it is the
             // larger of averagePaceSecPerKm and effectiveCalorie. Without a device it is
             // averagePaceSecPerKm.
             exerciseRecord.setCalorie(
                 if (deviceConnected) if (getExerciseTypeCode() != "28" && getExerciseTypeCode() != "3") {
                     if (calorieCandidate > effectiveCalorie) calorieCandidate else effectiveCalorie
                 } else {
                     if (averagePaceSecPerKm > effectiveCalorie) averagePaceSecPerKm else effectiveCalorie
                 } else averagePaceSecPerKm
             )
         }
        // Meters are rounded and then converted to kilometers, so 1234.6 becomes 1.235.
        exerciseRecord.setDistance(Math.round(distance2) / 1000.0f)
        exerciseRecord.setEffective_calorie(effectiveCalorie)
        exerciseRecord.setEffective_time(effectiveTime)
        exerciseRecord.setMax_heart_rate(maxHeartRate2)
        // Coordinates come from gpsData only when both stored values are null or blank. A reading
        // of exactly 0.0 is stored as an empty string.
        if ((exerciseRecord.getLatitute() == null || exerciseRecord.getLatitute()
                .trim { it <= ' ' } == "") && (exerciseRecord.getLongitude() == null || exerciseRecord.getLongitude()
                .trim { it <= ' ' } == "")
        ) {
            // Without a fix yet (gpsData null) both stay empty, as for a reading of 0.0.
            exerciseRecord.setLatitute(if (gpsData == null || gpsData!!.getCurrentLatitude() == 0.0) "" else gpsData!!.getCurrentLatitude().toString())
            exerciseRecord.setLongitude(if (gpsData == null || gpsData!!.getCurrentLongitude() == 0.0) "" else gpsData!!.getCurrentLongitude().toString())
        }
        if (exerciseRecord.getLocation() == null || exerciseRecord.getLocation()
                .trim { it <= ' ' } == ""
        ) {
            exerciseRecord.setLocation(defaultLocation)
        }
        // The record ends at the moment of its latest save (the finish's save, once finished),
        // stored both as raw milliseconds and as a Date.
        endTimeMillis = System.currentTimeMillis()
        exerciseRecord.setEnd_date(endTimeMillis)
        exerciseRecord.setEnd_date_date(Date(endTimeMillis))
        // Total time is stored in whole seconds, with the fraction truncated.
        exerciseRecord.setTotalTime(elapsedMillis / 1000)
        exerciseRecord.setZone_0(heartRatePercent)
        exerciseRecord.setZone_1(heartRatePercent2)
        exerciseRecord.setZone_15(heartRatePercent3)
        exerciseRecord.setZone_2(heartRatePercent4)
        exerciseRecord.setZone_3(heartRatePercent5)

        // 补偿逻辑：如果有数据且BLE数据为0，认为有效链接
        if (effectiveTime > 0 && !deviceConnected) {
             deviceConnected = true
        }

        // isStarted also counts as connected, and it selects the device-name source below.
        exerciseRecord.setIs_connect_ble(if (deviceConnected || isStarted) "1" else "0")
        // With isStarted set, the name comes from GarminDeviceManager, and null becomes an empty
        // string. Otherwise the currently connected BLE device's name is used, and the field is
        // left unchanged when no device is connected.
        if (isStarted) {
            val deviceName = GarminDeviceManager.getDeviceName()
            exerciseRecord.setBleDevice(deviceName ?: "")
        } else {
            if (bleManager!!.getBoundDevice(CrashApplication.instance) != null) {
                exerciseRecord.setBleDevice(
                    bleManager!!.getBoundDevice(CrashApplication.instance)
                        .getDeviceName()
                )
            }
        }
        exerciseRecord.setConnectTime(bleConnectSeconds.toLong())

        // Achievements are computed from the route points, average speed, distance and elapsed
        // milliseconds.
        exerciseRecord.setAchievedEventList(
            AchievementCalculator.calculate(
                routePoints,
                avgSpeed2,
                distance2,
                elapsedMillis
            )
        )
        exerciseRecord.setMets(mets)
        exerciseRecord.setMetsMin(energyRate)
        exerciseRecord.setEfficiency(efficiency)
        // A minimum heart rate still equal to 220 is stored as 0. The elevation bounds below do
        // the same for 99999 and -99999.
        exerciseRecord.setMinHeartRate(if (minHeartRate == 220) 0 else minHeartRate)
        exerciseRecord.setElevationGain(elevationGain)
        exerciseRecord.setElevationLoss(elevationLoss)
        exerciseRecord.setMinElevation(if (minAltitude == 99999.0f) 0.0f else minAltitude)
        exerciseRecord.setMaxElevation(if (maxAltitude == -99999.0f) 0.0f else maxAltitude)
        // Gym seat fields are copied only when the record has no server id yet and the current
        // session has a seat, so an existing assignment is not overwritten.
        if (exerciseRecord.getGymJoiiServerId() == null && P9.GymSessionManager.getInstance().getCurrentSession() != null && P9.GymSessionManager.getInstance().getCurrentSession().getGymSeat() != null) {
            exerciseRecord.setGymJoiiServerId(P9.GymSessionManager.getInstance().getCurrentSession().getGymSeat().getServerId())
            exerciseRecord.setGymClassroomId(P9.GymSessionManager.getInstance().getCurrentSession().getGymSeat().getClassroomId())
            exerciseRecord.setGymJoiiServerIp(P9.GymSessionManager.getInstance().getCurrentSession().getGymSeat().getServerIp())
            exerciseRecord.setGymSeatId(P9.GymSessionManager.getInstance().getCurrentSession().getGymSeat().getBikeId())
        }
        // Spinning bike name and address are copied only when the record has no address yet and
        // the session's bike has one.
        if (exerciseRecord.getSpinningBikeAddress() == null && P9.GymSessionManager.getInstance().getCurrentSession() != null && P9.GymSessionManager.getInstance().getCurrentSession().getSpinningBike() != null && P9.GymSessionManager.getInstance().getCurrentSession().getSpinningBike().getDeviceAddress() != null) {
            exerciseRecord.setSpinningBikeName(P9.GymSessionManager.getInstance().getCurrentSession().getSpinningBike().getDeviceName())
            exerciseRecord.setSpinningBikeAddress(P9.GymSessionManager.getInstance().getCurrentSession().getSpinningBike().getDeviceAddress())
        }
        exerciseRecord.setTotalWorkKJ(totalWorkKj.toInt())
        // These values are truncated to Int as they stand. accumulatedDistance is the value set
        // through setAvgCadence.
        exerciseRecord.setAvgCadenceRPM(accumulatedDistance.toInt())
        exerciseRecord.setMaxCadenceRPM(averageSpeed2.toInt())
        exerciseRecord.setAvgResistancePercent(avgResistance2)
        exerciseRecord.setMaxResistancePercent(maxResistance)
        exerciseRecord.setPowerAvgWat(powerAvgWatt.toInt())
        exerciseRecord.setPowerMaxWat(currentSpeed2.toInt())
        // The record is saved first, and then the body weight read in startExercise is stored in
        // preferences.
        database.saveRecord(CrashApplication.instance, recordId, exerciseRecord)
        UserPreferences.getInstance(CrashApplication.instance)
            .setBodyWeight(bodyWeight)
    }

    private var currentProgress: Int = 0
    private var targetProgress: Int = 0
    private var stageIndex: Int = 0
    private var started: Boolean = false
    private var gymTypeAsDefault: Boolean = false
    private var targetValue: Float = 0F

    private var exerciseStatus: Int = 0
    private var savedSteps: Int = 0
    private var startTime: Long = 0

    /**
     * Difference between the System.currentTimeMillis reading and the Date reading taken just
     * before it in createExerciseRecord. For example, a Date at 1000 and a clock read at 1002 give
     * 2.
     */
    private var timeOffset: Long = 0
    private var beginTimeMillis: Long = 0
    private var dataPoints: ArrayList<Any>? = null

    private var initialized: Boolean = false
    private var useExternalDevice: Boolean = false
    private var skipDeviceCheck: Boolean = false
    private var selectedIndex: Int = 0
    private var holdAnimator: ValueAnimator? by this::pulseAnimator
    /**
     * Cleared by checkBeforeStart whenever the device is not paired or not ready.
     */
    private var waitingForDevice: Boolean = false

    private var locationRequired: Boolean = false
    private var restored: Boolean = false
    private var promptShown: Boolean = false
    private var sportType: Int = 0
    private var exerciseHeartRate: ExerciseHeartRate? = null
    private var currentLevel: Int = 0

    private var gameTrips: ArrayList<Any>? = null

    private var totalSeconds: Int = 0
    private var savedDistance: Float = 0F
    private var savedCalories: Float = 0F
    private var savedSpeed: Float = 0F
    private var peakValue: Int = 0
    private var gpsEnabled: Boolean = false
    private var gpsStartTime: Long = 0
    private var gpsPointCount: Int = 0
    private var gpsDuration: Long = 0

    private val sampleList = ArrayList<Any>()

    private val minScale: Float = 0.9f
    private val maxScale: Float = 1.1f
    private var goalTitle: String? = null
    private var goalUnit: String? = null
    private var voiceSetting: Int = 0

    private var exerciseSessionManager: ExerciseSessionManager? = null
    private var boundDeviceManager: BoundDeviceManager? = null

    private var recordDao: ExerciseRecordDao? = null
    private var progressDao: ExerciseProgressDao? = null
    private var referenceValue: Float = 0F
    private var latestValue: Float = 0F
    private var noGpsDuration: Long = 0

    private var soundId: Int = 0
    private var soundLoaded: Boolean = false
    private var lastPressTime: Long = 0

    /**
     * These callbacks are stored in BleConnectionManager's maps by setBleConnectionListener, keyed
     * by the START_EXERCISE owner.
     */
    private val deviceScanCallback: ScanListener get() = scanListener
    private val heartRateMeasurementCallback: HeartRateListener get() = heartRateListener
    private val connectionStateCallback: BleConnectionCallback get() = heartRateDeviceListener

    private fun loadGameTripList() {
        // Loads the active game trips, keeps the list in gameTrips, and passes it to the session
        // manager together with a callback that forwards each updated trip id to
        // onGameTripUpdated.
        val list: ArrayList<Any> = GameTripResolver().getActiveGameTripList(requireActivity())
        gameTrips = list
        exerciseSessionManager!!.setActiveGameTrips(gameTrips) { tripId -> onGameTripUpdated(tripId) }
    }

    // Three goal items, taken in turn from the position of the current goal item
    private fun buildGoalItemList(currentGoalItem: String?): List<GoalItem> {
        val selectedGoalItems = ArrayList<GoalItem>()
        // Integer.parseInt throws NumberFormatException if the stored sports id is not numeric.
        val sportsId = Integer.parseInt(UserPreferences.getInstance(requireActivity()).sportsId)
        val goalAdapter =
            GoalItemAdapter(
                requireActivity(),
                isIndoor,
                null
            )

        // Finds where the current goal code sits in the goal group for this sport. A code that is
        // not found gives -1, which coerceAtLeast turns into 0, so the list then starts from the
        // first slot.
        val firstGoalRecordIndex =
            goalAdapter.getGroup(goalAdapter.getGroupIndex(sportsId))
                .goalItems.indexOfFirst { it.code.toString() == currentGoalItem }
                .coerceAtLeast(0)

        // The first item comes from slot index % 3. For index 4, the slot is 1; for index 0, the
        // slot is 0.
        val middleIndex = firstGoalRecordIndex % 3
        val firstItem = getGoalItemAt(middleIndex)!!
        val secondItem: GoalItem
        val thirdItem: GoalItem
        // When the first slot is 1, the other two slots are taken in reverse order. Index 4 gives
        // slots 1, 0, 2; index 0 gives 0, 1, 2; index 2 gives 2, 0, 1.
        if (middleIndex == 1) {
            secondItem = getGoalItemAt((firstGoalRecordIndex + 2) % 3)!!
            thirdItem = getGoalItemAt((firstGoalRecordIndex + 1) % 3)!!
        } else {
            secondItem = getGoalItemAt((firstGoalRecordIndex + 1) % 3)!!
            thirdItem = getGoalItemAt((firstGoalRecordIndex + 2) % 3)!!
        }
        selectedGoalItems.add(firstItem)
        selectedGoalItems.add(secondItem)
        selectedGoalItems.add(thirdItem)
        return selectedGoalItems
    }

    private fun setupMedia() {
        // The pool is created before any sounds are loaded, because loading needs it to exist.
        createSoundPool()
        initBeepSound()
        initAlertSound()
    }

    private fun releaseBleResources() {
        // Resets the stored connection preference first, then releases the current BLE device if
        // there is one.
        UserPreferences.getInstance(requireActivity()).clearConnectionInfo()
        BleConnectionManager.getInstance().release()
    }

    private fun showRowIfNeeded(rowLayout: FrameLayout) {
        // The row is shown only when shouldShowRow allows it; otherwise the layout is left
        // untouched.
        if (!shouldShowRow()) {
            return
        }
        showRow(rowLayout)
    }

    private fun createExerciseRecord() {
        // The Date and the millisecond clock are read one after the other, so timeOffset is
        // normally zero or a few milliseconds.
        val nowDate = Date()
        beginTimeMillis = System.currentTimeMillis()
        startTime = nowDate.time
        timeOffset = beginTimeMillis - startTime

        // Builds the starting record from the current time, the default time zone, the exercise
        // type code, the sport id and name, and the indoor flag ("1" or "0"). The device name is
        // taken from the bound device, or null when no device is bound.
        val recordEntity: ExerciseRecord =
            ExerciseRecordManager.getInstance().getBeginExerciseRecord(
                requireActivity(),
                nowDate.time,
                beginTimeMillis,
                TimeZone.getDefault(),
                getExerciseTypeCode(),
                sportType.toString(),
                SportTypeResolver.getInstance()
                    .getSportName(requireActivity(), sportType),
                if (isIndoor) "1" else "0",
                if (boundDeviceManager!!.getBoundDevice(requireActivity()) == null) null else boundDeviceManager!!.getBoundDevice(
                    requireActivity()
                ).deviceName, false, 3
            )
        exerciseRecord = recordEntity

        // Copies the gym seat details into the record only when the current device has them.
        P9.GymSessionManager.getInstance().currentSession?.gymSeat?.apply {
            recordEntity.gymJoiiServerId = serverId
            recordEntity.gymClassroomId = classroomId
            recordEntity.gymJoiiServerIp = serverIp
            recordEntity.gymSeatId = bikeId
        }

        // Copies the spinning bike name and address into the record only when the current device
        // has one.
        P9.GymSessionManager.getInstance().currentSession?.spinningBike?.apply {
            recordEntity.spinningBikeName = deviceName
            recordEntity.spinningBikeAddress = deviceAddress
        }

        // The insert runs on a coroutine, so recordId is still null right after this method
        // returns. Anything that reads recordId must run after the insert has finished.
        CoroutineScope(Dispatchers.IO).launch {
            recordId = recordDao!!.insertRecord(requireActivity(), exerciseRecord)
        }
    }

    private fun pauseHoldAnimation() {
        // Both animators must already exist. Pausing them, clearing the pressed state and clearing
        // the preview image puts the hold-to-start control back to idle before the message is
        // shown.
        holdAnimator!!.pause()
        progressAnimator!!.pause()
        getViewBinding().actionButton.isPressed = false
        getViewBinding().previewImage.setImageBitmap(null)
        ToastHelper.show(requireActivity(), getString(2131953937))
    }

    private fun setBleConnectionListener() {
        // The observation is tied to the view lifecycle, so onBoundChanged is only called while
        // the fragment's view exists.
        BleConnectionManager.getInstance().connectionLiveData.observe(viewLifecycleOwner) { isConnected ->
            onBoundChanged(isConnected)
        }
        // All three callbacks are registered under the same owner key, so registering again for
        // this owner reuses the same entries.
        val listenerOwner = BleConnectionManager.BleListenerType.START_EXERCISE
        BleConnectionManager.getInstance().connectionListeners[listenerOwner] = connectionStateCallback
        BleConnectionManager.getInstance().heartRateListeners[listenerOwner] = heartRateMeasurementCallback
        BleConnectionManager.getInstance().scanListeners[listenerOwner] = deviceScanCallback
    }

    // Checks the bound device and the location state before the exercise starts
    private fun checkBeforeStart() {
        // An external device, or a skipped device check, bypasses the pairing checks entirely.
        // Only a required but disabled location setting can hold the start back on this path.
        if (skipDeviceCheck || useExternalDevice) {
            if (locationRequired && !exerciseSessionManager!!.isLocationEnabled()) {
                val dialog: AlertDialog
                // setCancelable(false) is used on every dialog here, so the user has to press one
                // of the buttons. Each dialog is kept in alertDialog.
                AlertDialog.Builder(requireActivity()).let { alertDialogBuilder ->
                    alertDialogBuilder.setIcon(
                        android.R.drawable.ic_dialog_alert
                    )
                    alertDialogBuilder.setTitle(2131953137)
                    alertDialogBuilder.setMessage(2131953117)
                    alertDialogBuilder.setCancelable(false)
                    alertDialogBuilder.setPositiveButton(
                        2131953042,
                        DialogInterface.OnClickListener(::openLocationSettings2)
                    )
                    alertDialogBuilder.setNegativeButton(
                        2131951928,
                        DialogInterface.OnClickListener(::onLocationDialogCancel)
                    )
                    dialog =
                        alertDialogBuilder.show()
                }
                alertDialog = dialog
                return
            }

            startExercise()
            return
        }

        val info: BleDeviceInfo? = boundDeviceManager!!.getBoundDevice(requireActivity())
        // A device counts as paired only when it exists and has both an address and a name.
        val isPaired =
            info != null &&
                    info.deviceAddress != null &&
                    info.deviceName != null

        if (!isPaired) {
            waitingForDevice = false
            // When locationMode is 1, an unpaired session starts without checking the location
            // setting at all.
            if (AppConfig.locationMode == 1) {
                startExercise()
                return
            }

            if (locationRequired && !exerciseSessionManager!!.isLocationEnabled()) {
                val dialog: AlertDialog
                AlertDialog.Builder(requireActivity()).let { alertDialogBuilder ->
                    alertDialogBuilder.setIcon(
                        android.R.drawable.ic_dialog_alert
                    )
                    alertDialogBuilder.setTitle(2131953137)
                    alertDialogBuilder.setMessage(2131953117)
                    alertDialogBuilder.setCancelable(false)
                    alertDialogBuilder.setPositiveButton(
                        2131953042,
                        DialogInterface.OnClickListener(::openLocationSettings)
                    )
                    alertDialogBuilder.setNegativeButton(
                        2131951928,
                        DialogInterface.OnClickListener(::onAlertCancelled)
                    )
                    dialog =
                        alertDialogBuilder.show()
                }
                alertDialog = dialog
            } else {
                startExercise()
            }
            return
        }

        // When deviceMode is 2, a paired device does not have to be ready for the session to
        // start.
        if (AppConfig.deviceMode == 2) {
            startExercise()
            return
        }

        if (DeviceConnectionManager.getInstance().isConnected()) {
            startExercise()
            return
        }

        // From here on, the device is paired but not ready.
        waitingForDevice = false
        if (locationRequired) {
            if (!exerciseSessionManager!!.isLocationEnabled()) {
                val dialog: AlertDialog
                AlertDialog.Builder(requireActivity()).let { alertDialogBuilder ->
                    alertDialogBuilder.setIcon(
                        android.R.drawable.ic_dialog_alert
                    )
                    alertDialogBuilder.setTitle(2131953137)
                    alertDialogBuilder.setMessage(2131953117)
                    alertDialogBuilder.setCancelable(false)
                    alertDialogBuilder.setPositiveButton(
                        2131953042,
                        DialogInterface.OnClickListener(::openLocationSettingsForDevice)
                    )
                    alertDialogBuilder.setNegativeButton(
                        2131951928,
                        DialogInterface.OnClickListener(::onExitDialogCancel)
                    )
                    dialog =
                        alertDialogBuilder.show()
                }
                alertDialog = dialog
                return
            }

            // Location is already enabled at this point, so locationMode 1 lets the session start
            // even though the device is not ready.
            if (AppConfig.locationMode == 1) {
                startExercise()
                return
            }

            // Location is enabled but the device is not ready, so the user chooses between the two
            // actions offered here.
            val dialog: AlertDialog
            AlertDialog.Builder(requireActivity()).let { alertDialogBuilder ->
                alertDialogBuilder.setIcon(
                    android.R.drawable.ic_dialog_alert
                )
                alertDialogBuilder.setTitle(2131953119)
                alertDialogBuilder.setMessage(2131955377)
                alertDialogBuilder.setCancelable(false)
                alertDialogBuilder.setPositiveButton(
                    2131953324,
                    DialogInterface.OnClickListener(::onFinishDialogConfirm)
                )
                alertDialogBuilder.setNegativeButton(
                    2131952192,
                    DialogInterface.OnClickListener(::onExitDialogConfirm)
                )
                dialog =
                    alertDialogBuilder.show()
            }
            alertDialog = dialog
            return
        }

        // Location is not required and the device is not ready, so this dialog offers a single
        // acknowledging button and the session does not start.
        val dialog: AlertDialog
        AlertDialog.Builder(requireActivity()).let { alertDialogBuilder ->
            alertDialogBuilder.setIcon(
                android.R.drawable.ic_dialog_alert
            )
            alertDialogBuilder.setTitle(2131953371)
            alertDialogBuilder.setMessage(2131953370)
            alertDialogBuilder.setCancelable(false)
            alertDialogBuilder.setPositiveButton(
                2131952389,
                DialogInterface.OnClickListener(::onAlertDismissed)
            )
            dialog =
                alertDialogBuilder.show()
        }
        alertDialog = dialog
    }

    private fun openLocationSettings2(dialog: DialogInterface, which: Int) {
        // Opens the system location settings for a result with request code 21, the same request
        // code that openLocationSettingsForDevice uses.
        startActivityForResult(Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 21)
    }

    private fun onLocationDialogCancel(dialog: DialogInterface, which: Int) {
        // If the user declines to enable location, the flow continues through
        // continueWithoutLocation.
        continueWithoutLocation()
    }

    private fun openLocationSettingsForDevice(dialog: DialogInterface, which: Int) {
        startActivityForResult(Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 21)
    }

    private fun getHeartRateZone(currentHeartRate: Int, personalValue: ExerciseHeartRate?): Int {
        // The thresholds are checked from highest to lowest, and the first one the heart rate
        // reaches decides the zone. With zone0 100, zone1 120, zone15 140 and zone2 160, a rate of
        // 130 gives zone 3, and a rate of 90 gives zone 1. personalValue must not be null.
        if (currentHeartRate >= personalValue!!.zone2Hr.toInt()) {
            return 5
        }
        if (currentHeartRate >= personalValue.zone15Hr.toInt()) {
            return 4
        }
        if (currentHeartRate >= personalValue.zone1Hr.toInt()) {
            return 3
        }
        if (currentHeartRate >= personalValue.zone0Hr.toInt()) {
            return 2
        }
        return 1
    }

    private fun createSoundPool() {
        // The pool plays at most one stream at a time.
        soundPool = SoundPool(1, 3, 100)
    }

    private fun saveExerciseRecord2() {
        // Writes the current record under recordId, so it relies on the insert in
        // createExerciseRecord having finished.
        recordDao!!.updateRecord(requireActivity(), recordId, exerciseRecord)
    }

    private fun takeRecordPhoto() {
        // The record photo folder is checked and created again below, and that second call's
        // returned folder is the one used for the file.
        FileManager.getInstance().checkRecordPhotoPathExistsAndCreate(requireActivity())
        FileManager.getInstance().checkMediaPathExistsAndCreate(requireActivity())
        val mediaPath: File =
            FileManager.getInstance().checkRecordPhotoPathExistsAndCreate(requireActivity())
        // The photo file name is built from recordId with a jpg extension, so each record has a
        // single photo path.
        val file =
            File(
                mediaPath,
                FileManager.getFileName(
                    recordId,
                    "jpg"
                )
            )
        val mediaUri: Uri = FileManager.getContentUri(requireActivity(), file)
        val inRecord =
            FileManager.getInstance()
                .getCameraIntent(mediaUri)
        // The camera intent is started from the activity with request code 7, so its result is
        // delivered to the activity rather than to this fragment.
        requireActivity().startActivityForResult(inRecord!!, 7)
    }

    private fun getVoiceSetting(): Int {
        return voiceSetting
    }

    private fun getExerciseTypeCode(): String {
        // The stored exercise type must not be null. When gymTypeAsDefault is set, it must also be
        // numeric, because it is then parsed with toInt.
        val exerciseType = UserPreferences.getInstance(CrashApplication.instance).sportsId
        // With gymTypeAsDefault set, any type that isJoiiGym accepts is reported as "1". Every
        // other case returns the stored type unchanged.
        return if (gymTypeAsDefault) if (CExerciseValueApi.isJoiiGym(
                CExerciseValueApi.fromCode(
                    exerciseType!!.toInt()
                )
            )
        ) "1" else exerciseType else exerciseType!!
    }

    private fun getPressureLevel(): Int {
        // Reads the current level from the shared pressure sensor listener on each call; no value
        // is kept here.
        return PressureSensorListener.floorCountTotal
    }

    private fun uploadHrrRawData(
        hrrRawDataString: String,
        heartRateDropDown2Mins: Int,
        hrrRawDataStringAdjusted: String?
    ) {
        // Fills the upload object with the raw and adjusted data, the current time formatted by
        // the shared formatter, the user's age and the two-minute heart rate drop.
        // exerciseHeartRate must already be set.
        val apiImpl = UserHrrRawDataApi()
        apiImpl.hrrRawData = hrrRawDataString
        apiImpl.hrrAdjustedRawData = hrrRawDataStringAdjusted
        apiImpl.measureTime = ChartNumberFormats.dateTimeFormat().format(Date())
        apiImpl.age = exerciseHeartRate!!.age
        // With an external device, the name comes from ExternalDeviceManager. Otherwise it is the
        // bound device's name, or null when no device is bound.
        apiImpl.measureDeviceName =
            if (useExternalDevice) GarminDeviceManager.getDeviceName() else if (boundDeviceManager!!.getBoundDevice(requireActivity()) == null) null else boundDeviceManager!!.getBoundDevice(
                requireActivity()
            ).deviceName
        apiImpl.hrDropInTwoMin = heartRateDropDown2Mins
        val resolver =
            com.peltevo.joiisports.resolver.RestHeartRateResolver()
        // The resting heart rate is looked up by the same resolver that then performs the upload.
        apiImpl.restHeartRate = resolver.getRestHeartRate(requireActivity())
        // Stored as not yet uploaded; the HRR upload worker sends it.
        resolver.saveHrr(requireActivity(), listOf(apiImpl), false)
        androidx.work.WorkManager.getInstance(requireActivity()).enqueue(
            androidx.work.OneTimeWorkRequest.from(com.peltevo.workmanager.body_dashboard.HRRUploadWorker::class.java)
        )
    }

    private fun initGpsState() {
        // A missing context is treated the same as GPS being off.
        gpsEnabled =
            context?.let { AppUtils.isLocationEnabled(it) } ?: false
        // Only the counters for the current state are reset: the GPS start time and counts when
        // GPS is on, and the no-GPS duration and count when it is off.
        if (gpsEnabled) {
            gpsStartTime = System.currentTimeMillis()
            gpsPointCount = 0
            gpsDuration = 0
        } else {
            noGpsDuration = 0
            noGpsCount = 0
        }
    }

    private fun persistExerciseProgress() {
        try {
            // Returns without saving when the fragment is detached, because requireContext would
            // throw.
            if (context == null) {
                return
            }
            // Saves the saved* snapshot values, not the live distance, calories and speed fields,
            // along with the current timestamp under recordId.
            progressDao!!.saveProgress(
                requireContext(),
                recordId,
                ChartNumberFormats.dateTimeFormat().format(Date()),
                savedSteps,
                savedDistance,
                savedCalories,
                savedSpeed
            )
        } catch (e1: Exception) {
        }
    }

    private fun unregisterNotificationReceiver() {
        // The receiver is unregistered only when the exercise type code is "3".
        if (getExerciseTypeCode() == "3") {
            val instance = LocalBroadcastManager.getInstance(requireContext())
            instance.unregisterReceiver(notificationReceiver)
        }
    }

    /**
     * Must be assigned before unregisterNotificationReceiver runs with type code "3". Reading a
     * lateinit property before assignment throws.
     */
    private lateinit var notificationReceiver: BroadcastReceiver

    /**
     * Reset to zero together with noGpsDuration when initGpsState finds GPS off.
     */
    private var noGpsCount: Int = 0

    /**
     * Bound to the main looper, so any Runnable posted here from a background thread runs on the
     * UI thread.
     */
    val uiHandler: Handler = Handler(Looper.getMainLooper())

    private var userGoalLiveData: LiveData<UserGoal>? = null
    private var goalNameText: String? = null

    /**
     * Running total built by accumulateDistance. With SportsArt it holds the latest sample's
     * calories.
     */
    private var calorieCandidate: Float = 0.0f

    private var isStopped = false

    private var cache: HashMap<*, *>? = null
    @Inject
    lateinit var userGoalViewModel: UserGoalViewModel

    private var deviceNameText: String? = null
    private var deviceAddressText: String? = null
    private var accumulatedZ: Float = 0f
    private var selectedPosition: Int = 0
    private var soundPool2: SoundPool? = null
    private var deviceCallback: GarminDeviceManager.ExerciseCallback? = null

    /** Return the goal item at [index] for the current sport type. */
    private fun getGoalItemAt(
        index: Int
    ): GoalItem? {
        // The sport id and goal list are looked up again on every call, so the result follows the
        // current preference.
        val sportsId =
            UserPreferences.getInstance(requireActivity()).getSportsId()
        val adapter =
            SportsTypeAdapter(
                requireActivity(),
                deviceConnected,
                null
            )
        val list =
            adapter.getGoalItemList(adapter.findSportsType(sportsId.toInt()))
        // Only the upper bound is checked. With four goal items, index 3 returns the last item and
        // index 4 returns null.
        return if (index >= list.goalItems().size) {
            null
        } else {
            list.goalItems()[index] as GoalItem

        }
    }

    // ========================================================================
    //  Goal display
    // ========================================================================

    /** Load the user's goal for the current exercise type and observe it. */
    private fun refreshGoalDisplay() {

        val exerciseType = getExerciseTypeCode()
        val goalItemCode = UserPreferences.getInstance(requireContext())
            .getGoalItemCode(exerciseType)

        // Exercise type code "3" selects CURRENT_GOAL and every other code selects DAILY_GOAL. The
        // getCode/fromCode pair resolves the enum for that code.
        val type =
            if (getExerciseTypeCode() == "3")
                GoalType.fromCode(
                    GoalType.CURRENT_GOAL.getCode()
                )
            else
                GoalType.fromCode(
                    GoalType.DAILY_GOAL.getCode()
                )

        // รีเซ็ตก่อน ไม่ให้เห็น label ค้างจาก goal ก่อน
        binding.goalLayout.goalSubText.setText("")
        // The goal item code, parsed as an Int, indexes the name resource array directly. A code
        // outside the array throws before anything else is shown.
        goalNameText = SportsTypeAdapter.GoalItemList.goalNameResIds[goalItemCode.toInt()]
            .let { resId -> getString(resId) }
        // The code is compared with the enum ordinal, so the EFFECT_TIME goal shows a blank name.
        if (goalItemCode.toInt() == GoalItem.EFFECT_TIME.ordinal) {
            goalNameText = ""
        }
        binding.goalLayout.goalNameText.setText(goalNameText)

        // The query key is the exercise type, the goal item code and the goal type code as a
        // string.
        @Suppress("UNCHECKED_CAST")
        userGoalLiveData = userGoalViewModel.getUserGoal(
            exerciseType,
            goalItemCode,
            type.code.toString()
        ) as LiveData<UserGoal>
        // Observing on viewLifecycleOwner ends delivery when the view is destroyed. Each refresh
        // observes the newly returned LiveData.
        userGoalLiveData?.observe(viewLifecycleOwner) { userGoal ->
            updateGoalDisplay(goalItemCode, userGoal)
            // the day's summary may have come before the goal
            userExerciseViewModel.dailySummary.value?.let { updateGoalReachedFlags(it) }
        }
    }

    /** Update the goal value on-screen from a resolved [UserGoal] (or null). */
    private fun updateGoalDisplay(sportsId: String, goal: UserGoal?) {
        // Four cases count as "no goal": a null goal, a null value, an empty value, or the string
        // "0". All of them take the fallback path and return early.
        if (goal == null || goal.goalValue == null || goal.goalValue!!.isEmpty() || goal.goalValue == "0") {
            // Fall back to the sport type's default goal when no goal is stored
            var goalNumber: Number = 0

            var position = 0

            // The default is looked up only when the goal or its value is null. For an empty value
            // or "0", goalNumber stays 0 and the "no goal" title is shown.
            if (goal == null || goal.goalValue == null) {
                val sportType2 = userGoalViewModel.getSportsType()
                // position counts the items before the first whose code matches. With codes [2, 5,
                // 7] and code 5, the loop stops at position 1. If nothing matches, position ends
                // equal to the size and the default is skipped.
                for (item in sportType2.goalItems() as List<GoalItem>) {
                    if (item.code == sportsId.toInt()) {
                        break
                    } else position++
                }

                if (position < sportType2.goalItems().size)
                    // Each entry of defaultGoals() is a list whose element 1 holds the numeric
                    // default.
                    goalNumber = (sportType2.defaultGoals()[position] as List<*>)[1] as Number
            }

            // A zero default shows the myExercise2 title and an empty value.
            if (goalNumber.toInt() == 0) {
                deviceAddressText = getString(R.string.myExercise2)
                deviceNameText = ""
                binding.goalLayout.goalTitleText.setText(deviceAddressText)
                binding.goalLayout.goalValueText.setText(deviceNameText)
            } else {
                // A non-zero default is formatted by goal item code and kept in defaultGoal.
                deviceAddressText = getString(R.string.daily_goal)
                deviceNameText =
                    AppUtils.formatGoalValue(
                        goalNumber,
                        sportsId.toInt()
                    )
                defaultGoal = goalNumber
            }
            binding.goalLayout.goalTitleText.setText(deviceAddressText)
            binding.goalLayout.goalValueText.setText(deviceNameText)
            return
        }

        // A stored goal uses the same type-3 rule as refreshGoalDisplay to choose the "current" or
        // "daily" title.
        deviceAddressText =
            if (getExerciseTypeCode() == "3")
                this@StartExerciseFragment.getString(
                    R.string.txt_current_goal
                )
            else
                getString(R.string.daily_goal)

        // The stored string is parsed to a number and formatted with the goal's own item code.
        // goalItem must be non-null here.
        deviceNameText =
            AppUtils.formatGoalValue(
                parseGoalValue(goal.goalValue!!),
                goal.goalItem!!.toInt()
            )

        binding.goalLayout.goalTitleText.setText(deviceAddressText)
        binding.goalLayout.goalValueText.setText(deviceNameText)
    }

    private fun connectSavedDevice() {
        // Requires bleManager to be assigned before this call.
        val device = bleManager!!.getBoundDevice(requireContext())
        // Only in device mode 2, and only when the saved device has both a name and an address,
        // are they copied into preferences and the fragment marked as connected.
        if (device != null && device.deviceName != null && device.deviceAddress != null && AppConfig.deviceMode == 2) {
            UserPreferences.getInstance(requireActivity())
                .setDeviceAddress(device.deviceAddress)
            UserPreferences.getInstance(requireActivity())
                .setDeviceName(device.deviceName)
            deviceConnected = true
        }
    }

    private fun bindDeviceService() {
        // The manager is initialised with the application instance, so it does not hold this
        // fragment's context.
        ActivityRecognitionManager.getInstance(requireContext())
            .initialize(CrashApplication.instance)
    }

    /** Update the label showing the paired device name and the device buttons. */
    private fun updateGpsStatus() {
        // รีเซ็ตก่อน ไม่ให้เห็น label ค้างจาก mode ก่อน
        binding.deviceLayout.deviceNameText.setText(R.string.ble_lb_pairing)

        // A paired device name replaces the pairing label that was set just above.
        if (UserPreferences.getInstance(requireContext()).hasPairedDevice()) {
            val nameText = UserPreferences.getInstance(activity)
                .getPairedDeviceName()
            binding.deviceLayout.deviceNameText
                .setText(nameText.toString())
        }
        // Both buttons are made visible first and the switch is hidden afterwards if a BLE
        // connection exists. Reordering these steps would leave the switch showing while
        // connected.
        binding.deviceLayout.bleSwitchButton
            .setVisibility(View.VISIBLE)
        binding.deviceLayout.hintButton
            .setVisibility(View.VISIBLE)

        val bleDeviceInterface = BleDeviceHelper.getInstance()
        if (bleDeviceInterface.isConnected(requireContext())) {
            binding.deviceLayout.bleSwitchButton
                .setVisibility(View.GONE)
        }
    }

    /**
     * Populate the three info slots from the exercise-type configuration.
     */
    private fun loadExerciseInfos() {
        // Slots with no matching info stay null and are bound as null.
        val resolvedSlots =
            arrayOfNulls<ExerciseInfo>(3)

        val sportsId =
            UserPreferences.getInstance(requireActivity())
                .getSportsId()
        val adapter =
            SportsTypeAdapter(
                requireContext(),
                deviceConnected,
                null
            )
        val list =
            adapter.getGoalItemList(adapter.findSportsType(sportsId.toInt()))

        val exerciseTypeInfos =
            ExerciseInfoResolver.getInstance().getExerciseInfos(
                requireActivity(),
                false,
                sportsId.toInt()
            )
        // For each slot, every info is checked against infoIds()[slot]. With infoIds [3, 8, 1],
        // slot 0 gets the info whose infoId is 3. If several infos match one slot, the last one
        // wins.
        for (slot in 0..2) {
            for (info in exerciseTypeInfos) {
                val item = list.infoIds()
                val slotInfoId = item[slot]
                if (slotInfoId != null &&
                    slotInfoId == info.infoId
                ) {
                    resolvedSlots[slot] = info



                }

            }
        }

        // The three resolved infos are bound first, then resetShownInfoValues clears the shown
        // values for the same slots.
        binding.setInfo1(resolvedSlots[0])
        binding.setInfo2(resolvedSlots[1])
        binding.setInfo3(resolvedSlots[2])
        resetShownInfoValues(resolvedSlots)
    }

    /** Load the two sound resources into the sound pool and return their sound ids. */
    private fun loadSoundIds(soundFiles: List<*>): List<Int?> {
        // Both sounds load into soundPool with priority 1, and each entry of soundFiles is read as
        // a resource id Number. If soundPool is null, both returned ids are null. The list needs
        // at least two entries.
        val firstPool = soundPool
        val firstSoundId =
            firstPool?.load(requireContext(), (soundFiles[0] as Number).toInt(), 1)
        val secondPool = soundPool
        return listOf(
            firstSoundId,
            secondPool?.load(requireContext(), (soundFiles[1] as Number).toInt(), 1)
        )
    }

    /** Load today's exercise summary for the selected exercise type. */
    private fun loadDailySummary() {
        // The key is the exercise select type id, not the sports id that the other loaders use.
        val sportsId = UserPreferences.getInstance(requireActivity())
            .getExerciseSelectTypeId()
        val adapter =
            SportsTypeAdapter(requireContext(), deviceConnected, null)

        val goalItems =
            adapter.getGoalItemList(adapter.findSportsType(sportsId.toInt()))

        // updateGoalDisplay's default-goal lookup reads getSportsType() from this same view model.
        userGoalViewModel.setSportsType(goalItems)

        val now = Date()
        // The same date is passed as both start and end, so the query covers one day.
        userExerciseViewModel.getOneDailySummaryAndRecords(this, requireActivity(),
            sportsId.toInt(), AppUtils.getDateString(now), AppUtils.getDateString(now))

        userExerciseViewModel.queryDailySummary(
            requireActivity(),
            sportsId.toInt(), now
        )

        // The LiveData is observed with the fragment itself as owner, not viewLifecycleOwner, so
        // delivery follows the fragment's lifecycle.
        userExerciseViewModel.dailySummary.observe(this) { apiResponse ->
            onDailySummaryLoaded(this, apiResponse)
        }


    }

    /** Bind click listeners for all interactive views. */
    private fun bindClickListeners() {

        binding.infoSlot1.root.setOnClickListener { onFirstStatClicked(this, it) }
        binding.infoSlot2.root.setOnClickListener { onMode2Clicked(this, it) }
        binding.infoSlot3.root.setOnClickListener { onMode3Clicked(this, it) }
        binding.resumeButton.setOnClickListener { onResumeClick(it) }
        // the start button starts the workout, then pauses and resumes it (its text
        // follows, refreshControls)
        binding.startBtn.setOnClickListener { onStartButtonClicked() }
        // The resume listener stays attached, but in heart rate mode the button is hidden and
        // unclickable. heartRateMode must already be set when this runs.
        if (heartRateMode) {
            binding.resumeButton.setVisibility(View.INVISIBLE)
            binding.resumeButton.setClickable(false)
        }
        binding.seekLayout.setOnTouchListener { v, event -> onSeekTouch(v, event) }
        binding.finishButton.setOnClickListener { onFinishClick(it) }
        binding.stopButton.setOnClickListener { onStopClicked(it) }
        binding.deviceLayout.bleSwitchButton.setOnClickListener { onBleSwitchClick(it) }
        binding.deviceLayout.hintButton.setOnClickListener { onHintDismissed(it) }
        binding.settingsButton.setOnClickListener { onSettingsClicked(this, it) }
        binding.beatCard.setOnClickListener { onCadenceGoalClick(it) }
        binding.lockButton.setOnClickListener { onLockClicked(it) }
        binding.backButton.setOnClickListener { onBackClicked(this, it) }

    }

    /**
     * Estimate the calories burned in one update from the exercise type and
     * current speed, and add them to the running total.
     */
    private fun accumulateDistance(isSportsArt: Boolean) {
        // SportsArt updates keep the total from their latest sample and skip the estimate.
        if (isSportsArt) {
            return
        }

        // The exercise type code must parse as an Int or this throws.
        val type = getExerciseTypeCode().toInt()
        var caloriesPerSecond = 0f

        // Speed-based formulas apply only within each type's speed range, and other listed types
        // use fixed rates. Unlisted types, and speeds outside the range, leave the rate at 0. Type
        // 2 at speed 10 gives 0.05 + 4.07 - 0.03 = 4.09.
        when (type) {
            4, 6 ->
                if (speed > 0f && speed <= 12f)
                    caloriesPerSecond =
                        (0.007f * speed * speed + speed * 0.9616f - 0.1936f)

            2 ->
                if (speed > 0f && speed <= 40f)
                    caloriesPerSecond =
                        (0.0005f * speed * speed + speed * 0.407f - 0.03f)

            1, 5 ->
                if (speed > 0f && speed <= 25f)
                    caloriesPerSecond =
                        (0.007f * speed * speed + speed * 0.9616f - 0.1936f)

            7 -> caloriesPerSecond = 6.8f
            8 -> caloriesPerSecond = 6.6f
            9 -> caloriesPerSecond = 3f
            10 -> caloriesPerSecond = 5.8f
            12 -> caloriesPerSecond = 8.2f
            13 -> caloriesPerSecond = 6.3f
            23 -> caloriesPerSecond = 7.2f
            26 -> caloriesPerSecond = 2.5f
            30 -> caloriesPerSecond = 8.2f
            28 -> caloriesPerSecond = 0f
        }

        // Multiplying by 60 and dividing by 3600 divides by 60. Type 2 at speed 10 becomes about
        // 0.068 per update, and type 7 becomes 6.8 / 60 ≈ 0.113.
        caloriesPerSecond = caloriesPerSecond * 60 / 3600f

        // Positive increments are added only while autoMode is on.
        if (deviceConnected) {
            if (caloriesPerSecond > 0f && autoMode) {
                calorieCandidate += caloriesPerSecond
            }
        } else {
            if (caloriesPerSecond > 0f && autoMode) {
                calorieCandidate += caloriesPerSecond
            }
            // Without a device, the total is copied into averagePaceSecPerKm unless the type is 28
            // or 3. For those types the earlier value is kept.
            if (calorieCandidate > 0f && type != 28 && type != 3) {
                averagePaceSecPerKm = calorieCandidate
            }
        }
    }

    fun playSound(pool: SoundPool?, soundId: Int, volume: Float) {
        // Plays with equal left and right volume, priority 1, no loop and normal rate. A null pool
        // plays nothing.
        pool?.play(soundId, volume, volume, 1, 0, 1f)

    }

    // progress % milestones
    fun announce50Percent(pool: Int) {
        // The announcement happens only while autoRefresh is true.
        if (autoRefresh) playGoalProgress(requireContext(), 50)

    }

    fun announce70Percent(pool: Int) {
        if (autoRefresh) playGoalProgress(
            requireContext(), 70,
        )

    }

    fun announce90Percent(pool: Int) {
        if (autoRefresh) playGoalProgress(requireContext(), 90)

    }

    fun announce100Percent(pool: Int) {
        if (autoRefresh) {
            playGoalProgress(requireContext(), 100)
        }
    }

    // ========================================================================
    //  Notification
    // ========================================================================
    fun showExerciseNotification(notificationTitle: String, notificationContent: String
    ) {
        // The application context is used, so the notification and its intent do not depend on
        // this fragment's context.
        val appContext = CrashApplication.instance

        val launchIntent = Intent(appContext, MainWithDynamicTabActivity::class.java)
        // SINGLE_TOP reuses the activity if it is already on top instead of stacking a new copy.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

        // Request code 0 with FLAG_IMMUTABLE means every call maps to the same PendingIntent slot,
        // and its extras cannot be changed by the receiver.
        val pendingIntent = PendingIntent.getActivity(
            appContext, 0, launchIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val notification = Notification.Builder(appContext)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(notificationTitle)
            .setContentText(notificationContent)
            .setPriority(Notification.PRIORITY_MAX)
            .setContentIntent(pendingIntent)
            .setWhen(System.currentTimeMillis())
            .setShowWhen(true)
        notification.setColor(this.resources.getColor(R.color.purple_500))
        notification.setColor(this.resources.getColor(R.color.purple_500))

        val context = appContext
        val isSimpleNotification = true
        val notificationManager =
            BleDeviceManagerService.getNotificationManager(context, isSimpleNotification)
        // On Android 8 and later, a notification without a channel id is not shown.
        notification.setChannelId("joiisport_exercising")

        // Fixed id 1 means each call replaces the previous exercise notification instead of adding
        // another.
        notificationManager.notify(1, notification.build())
    }

    private fun getMetricValue(requestedField: Int): Number? {

        // Maps an integer field code to its live value. Codes not listed return null.
        when (requestedField) {
            0 -> return effectiveCalorie
            // Integer division truncates to whole seconds, so 65432 ms returns 65.
            20 -> return (elapsedMillis / 1000)
            // Codes 25 and 6 both return paceMinutes converted to seconds. For example, 5.5
            // returns 330.
            25 -> return (paceMinutes * 60)
            // With a device connected, types 28 and 3 return the larger of effectiveCalorie and
            // averagePaceSecPerKm, and other types the larger of effectiveCalorie and
            // calorieCandidate. With effectiveCalorie 12.5 and calorieCandidate 13.1, the result
            // is 13.1. Without a device, averagePaceSecPerKm is returned.
            1 -> return  if (deviceConnected)  {
                if(getExerciseTypeCode()=="28"||getExerciseTypeCode()=="3") {
                    if (effectiveCalorie > averagePaceSecPerKm) effectiveCalorie else averagePaceSecPerKm
                }else  if (effectiveCalorie > calorieCandidate) effectiveCalorie else calorieCandidate
            }
            else averagePaceSecPerKm
            4 -> return speed
            8 -> return heartRate
            7 -> return avgSpeed
            9 -> return avgHeartRate
            10 -> return maxHeartRate
            13 -> return resistance
            // The return type depends on size: 850.6 returns the Int 851, while 2500 returns the
            // Float 2.5.
            3 -> return if (distance < 1000f) Math.round(distance)
            else (distance / 1000f)
            11 -> return activeIndex
            12 -> return arcProgress
            6 -> return (paceMinutes * 60f)
            5 -> return accumulatedZ
            // effectiveTime is returned as the raw Long without unit conversion.
            2 -> return effectiveTime
            else -> return null
        }
    }

    // ========================================================================
    //  members the code above calls that the first commit does not hold
    // ========================================================================

    /** A workout is running (paused or not) once startExercise has run. */
    private fun isExerciseRunning(): Boolean = isExercising

    /** Pauses or resumes the running workout the way the auto-pause does (onAutoPauseChanged). */
    private fun setPaused(isPause: Boolean) {
        onAutoPauseChanged(isPause)
    }

    /**
     * Stops the clock where it stands (elapsedMillis keeps the time run so far) and the location
     * updates. isAuto tells an auto-pause from one the user made.
     */
    private fun pauseExercise(isAuto: Boolean) {
        isPaused = true
        isManualPaused = !isAuto
        exerciseManager?.paused = true
        pausedTimeMillis = System.currentTimeMillis()
        elapsedMillis = pausedTimeMillis - startTimeMillis
        locationService?.stopLocationUpdates()
    }

    /** Runs the clock on from elapsedMillis (startExercise rebuilds the time base). */
    private fun resumeExercise(isAuto: Boolean) {
        isPaused = false
        isManualPaused = false
        exerciseManager?.paused = false
        startExercise(isAuto)
    }

    /** In a gym class the figures come from the gym server: they are passed on through RealTimeInfoListener. */
    private fun setupGymClassView() {
        GymSystemManager.getInstance().gymClient?.registerClassListener(RealTimeInfoListener(this))
        updateLayoutMode(true)
    }

    private fun dismissGarminDialog() {
        garminDialog?.dismiss()
        garminDialog = null
    }

    /**
     * The Garmin SDK runs. In heart-rate mode the watch's heart rate is listened to and measured;
     * when no watch is connected the failure dialog lets the user leave or go on without it.
     */
    private fun onGarminInitSuccess(heartRateMode: Boolean, activity: FragmentActivity) {
        activity.runOnUiThread {
            if (!isAdded) {
                return@runOnUiThread
            }
            if (heartRateMode) {
                registerHeartRateCallback()
                if (!GarminDeviceManager.startMeasuring()) {
                    showGarminFailedDialog()
                    return@runOnUiThread
                }
            }
            isGarminConnecting = false
            checkBeforeStart()
        }
    }

    /** Starts the workout once the device is ready, unless it already runs. */
    private fun startExerciseIfReady() {
        if (isDeviceReady && !isExercising) {
            startExercise(true)
        }
    }

    private fun onDeviceReady() {
        isDeviceReady = true
        refreshDisplay()
    }

    private fun setConnected(connected: Boolean) {
        deviceConnected = connected
    }

    /** Marks the session completed; a completed session is saved and closed (checkSaveAndFinish). */
    private fun setCompleted(completed: Boolean = true) {
        isCompleted = completed
        if (completed) {
            checkSaveAndFinish()
        }
    }

    private fun onStartRequested() {
        checkBeforeStart()
    }

    private fun onStartButtonClicked() {
        when {
            !isExercising -> onStartRequested()
            isPaused -> resumeExercise(false)
            else -> pauseWorkout()
        }
        refreshControls(isExercising && !isPaused)
    }

    /** Looks for a workout left unfinished and not uploaded (restoreLastRecord). */
    private fun triggerRecoveryCheck() {
        restoreLastRecord()
    }

    private fun onSessionTick() {
        refreshDisplay()
    }

    private fun setReconnectPending(pending: Boolean) {
        isResumingBle = pending
    }

    /** With Bluetooth back on, the bound strap is connected again unless it already is. */
    private fun startDeviceConnectionIfNeeded() {
        if (!DeviceConnectionManager.getInstance().isConnected()) {
            connectBoundDevice()
        }
    }

    /**
     * With Bluetooth off no device can be checked, so the start skips the device checks; with it on
     * again they apply.
     */
    private fun setLocationReady(bluetoothOff: Boolean) {
        skipDeviceCheck = bluetoothOff
    }

    /** The player's notification went away: the music card goes back to the first title. */
    private fun onPackageChecked(packageName: String) {
        showInfoCard(0, "0")
    }

    /** Rows are shown for outdoor workouts only. */
    private fun shouldShowRow(): Boolean = !isIndoor

    private fun showRow(rowLayout: FrameLayout) {
        rowLayout.visibility = View.VISIBLE
    }

    private fun onGameTripUpdated(tripId: String) {
        Log.d("StartExercise", "game trip counts this workout: " + tripId)
    }

    /** Once the device service is bound, its reports go to this screen's listeners. */
    private fun onBoundChanged(isConnected: Boolean) {
        if (isConnected) {
            BleConnectionManager.getInstance().setListenerType(BleConnectionManager.BleListenerType.START_EXERCISE)
        }
    }

    private fun onAlertCancelled(dialog: DialogInterface, which: Int) {
        continueWithoutLocation()
    }

    private fun onExitDialogCancel(dialog: DialogInterface, which: Int) {
        continueWithoutLocation()
    }

    private fun onFinishDialogConfirm(dialog: DialogInterface, which: Int) {
        finishAndNavigate()
    }

    private fun onExitDialogConfirm(dialog: DialogInterface, which: Int) {
        startExercise()
    }

    private fun onAlertDismissed(dialog: DialogInterface, which: Int) {
        alertDialog = null
    }

    /** The workout starts without GPS. */
    private fun continueWithoutLocation() {
        startExercise()
    }

    private fun onDailySummaryLoaded(fragment: StartExerciseFragment, apiResponse: GetUserExerciseTypeDailyApi?) {
        if (apiResponse != null) {
            fragment.onDailyApiResult(apiResponse)
        }
    }

    private fun onLockClicked(view: View) {
        isLocked = !isLocked
        updateLockIcon()
    }

    /** A manual pause (PauseWorkoutClickListener). */
    fun pauseWorkout() {
        pauseExercise(false)
    }

    /** Shows the paused state: the pause panel with its resume and finish buttons. */
    fun refreshLayout() {
        binding.pauseLayout.visibility = View.VISIBLE
        updateSportsViews()
    }
}
