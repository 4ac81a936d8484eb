/*
 * StartExerciseFragment is a Hilt entry-point fragment built on a view binding, holding the state
 * for a live exercise session. That state covers dialogs, timers and executors, sound pools,
 * running workout metrics, BLE and GPS listeners, a bound location service, animation objects and
 * database access. Its only behaviour is the companion factory, which builds an instance and
 * stores a fragment tag in its arguments. Nearly every field is mutable and starts as null, false
 * or zero, so code reading them must handle those starting values.
 */
package com.peltevo.joiisports.fragment

import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PathMeasure
import android.media.SoundPool
import android.os.Handler
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import androidx.lifecycle.C_2
import listener.BleConnectionCallback
import listener.DeviceDataListener
import listener.GpsListener
import listener.HeartRateListener
import listener.ScanListener
import com.peltevo.exercise.database.ExerciseDatabase
import com.peltevo.exercise.database.ExercisePointDao
import com.peltevo.exercise.database.ExerciseRecordDao
import com.peltevo.exercise.pojo.ExerciseHeartRate
import com.peltevo.exercise.pojo.ExerciseRecord
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity
import com.peltevo.joiisports.data.ActivityRecognition.viewmodel.ActivityRecognitionViewModel
import com.peltevo.joiisports.manager.ActivityNavigator
import com.peltevo.joiisports.manager.BleConnectionManager
import com.peltevo.joiisports.pojo.exercise.GpsData
import com.peltevo.joiisports.service.LocationUpdatesService
import com.peltevo.joiisports.viewmodel.SportsArtViewModel
import com.peltevo.joiisports.viewmodel.UserFloorViewModel
import com.peltevo.joiisports5.data.users.viewmodel.UserExerciseViewModel
import com.peltevo.joiisports5.data.users.viewmodel.UserGoalViewModel
import com.peltevo.joiisports5.views.CanvasHeartRateBarWithGradient
import com.peltevo.tonicfitnessblelibrary.listener.BleDeviceConnectionStateListener
import com.peltevo.tonicfitnessblelibrary.listener.CyclingInfoListener
import device.GarminDeviceManager
import dagger.hilt.android.AndroidEntryPoint
import helper.DialogHelper
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ScheduledExecutorService
import binding.ActivityBinding
import store.ExerciseStore

/**
 * Hilt needs this annotation to inject into the fragment, and the hosting activity must also be an
 * entry point for that injection to work.
 */
@AndroidEntryPoint
class StartExerciseFragment : BaseBindingFragment<ActivityBinding>() {

    companion object {
        // Creates the fragment with its tag put into the arguments bundle
        fun getInstance(): StartExerciseFragment {
            // A newly constructed fragment has null arguments, so the next line hands
            // withFragmentTag a null bundle and stores whatever bundle it returns.
            val fragment = StartExerciseFragment()
            // Arguments are set before the fragment is added, because Fragment.setArguments throws
            // IllegalStateException once the fragment is attached and its state is saved.
            fragment.arguments = MainWithDynamicTabActivity.withFragmentTag(fragment.arguments, "StartExercise")
            return fragment
        }
    }

    /**
     * The exerciseMode field below is nullable, so null stands for neither of these two modes
     * being chosen yet.
     */
    private enum class ExerciseMode { GOAL, HEAR_RATE }

    // ===== Dialogs =====
    private var exitDialog: AlertDialog? = null
    /**
     * The dialog references start as null, so every show or dismiss through them needs a null
     * check.
     */
    private var pauseDialog: AlertDialog? = null
    private var permissionDialog: AlertDialog? = null
    private var abortReasonDialog: AlertDialog? = null
    private var loadingDialog: Dialog? = null

    // ===== Timers =====
    private var timerTask: TimerTask? = null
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

    /**
     * These session flags all start false, which is the state before any countdown, start, pause
     * or finish has happened.
     */
    private var isPaused = false
    private var isStarted = false
    private var isFinished = false
    private var isCountingDown = false
    private var deviceEntry: GarminDeviceManager.Entry? = null
    private var isGpsActive = false
    private var isDeviceReady = false
    private var exerciseType: String? = null
    private var isIndoorMode = false
    private var isAutoPaused = false
    private var autoPauseTriggered = false
    /**
     * Start, end and pause times are Long milliseconds starting at 0L, so a zero value has to be
     * treated as not yet recorded.
     */
    private var startTimeMillis = 0L
    private var endTimeMillis = 0L
    private var pausedTimeMillis = 0L
    private var goalReached = false
    /**
     * Running metrics start at zero, so any average or ratio built from them must guard against
     * division by zero before samples arrive.
     */
    private var distance = 0f
    private var speed = 0f
    private var elapsedMillis = 0L
    private var maxSpeed = 0f
    private var averageSpeed = 0f
    private var calories = 0f
    private var altitude = 0f
    private var maxAltitude = 0f
    private var minAltitude = 0f
    private var heartRate = 0
    private var totalAscent = 0f
    private var maxHeartRate = 0
    private var totalDescent = 0f
    private var pace = 0f
    private var averageHeartRate = 0
    private var startAltitude = 0f
    private var stepCount = 0
    private var isSoundEnabled = false
    private var voiceEnabled = false
    private var autoRefresh = false
    private var heartRateMode = false
    private var lastZone = 0
    private var cadence = 0f
    private var power = 0f
    private var averageCadence = 0f
    private var averagePower = 0f
    private var resistance = 0f
    private var gpsCount = 0
    private var counter = 0
    private var isActive = false
    private var elapsedSeconds = 0
    /**
     * This stays null until a heart-rate sample object is assigned.
     */
    private var currentHeartRate: ExerciseHeartRate? = null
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
    /**
     * This list is null until created, unlike coords, which is allocated at construction.
     */
    private var heartRateSamples: ArrayList<Any>? = null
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
    private var progress = 0f
    private var goalProgress = 0f
    private var peakHr = 0
    private var minHeartRate = 0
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

    // ===== ViewModels =====
    private var userFloorViewModel: UserFloorViewModel? = null
    /**
     * Reading any of these lateinit properties before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var exerciseStore: ExerciseStore
    lateinit var userGoalViewModel: UserGoalViewModel
    lateinit var userExerciseViewModel: UserExerciseViewModel
    lateinit var sportsArtViewModel: SportsArtViewModel

    private var goalAchievementTime = 0L
    private var hasOpenPermission = false
    private var isElevationAvailable = false

    // ===== Animation =====
    private var progressAnimator: ValueAnimator? = null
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

    private var alertSoundPool: SoundPool? = null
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
    private val goalCompletionBreakLow: Float
    private val goalCompletionBreakHigh: Float
    private var currentSpeed = 0f
    private var currentCadence = 0
    /**
     * As read-only references, these listeners cannot be reassigned, so any register and
     * unregister calls go through the same object.
     */
    private val locationListener: GpsListener
    private val connectionStateListener: BleDeviceConnectionStateListener
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var locationServiceIntent: Intent? = null
    private var userGoalLiveData: C_2<Any>? = null
    private var heartRateBar: CanvasHeartRateBarWithGradient? = null
    private var activityNavigator: ActivityNavigator? = null
    private var bleConnectionManager: BleConnectionManager? = null

    // ===== Database =====
    private var database: ExerciseDatabase? = null
    private var exercisePointDao: ExercisePointDao? = null
    private var exerciseRecordDao: ExerciseRecordDao? = null

    private var bleReceiver: BroadcastReceiver? = null
    private var gpsRelativeReady = false
    private var isElevationHandled = false
    private var elevationData: ArrayList<Any>? = null
    private var positionData: ArrayList<Any>? = null
    private var hasOpenListenerList = false
    private var hasOpenPowerListener = false
    private var exerciseRecord: ExerciseRecord? = null
    private var heartRateCount = 0
    /**
     * Null until a first GPS fix is stored, so anything that compares against the previous fix
     * must handle the first sample on its own.
     */
    private var lastGpsData: GpsData? = null
    private var hrrMeasureTime: String? = null
    private var totalDistance = 0f
    private var lastDistance = 0f
    private var pauseCount = 0
    private var pauseDialogWaiting = false
    private var currentRoute: ArrayList<Any>? = null
    private var goalValue = 0
    private var hasWakeLockRunning = false
    private val cyclingInfoListener: CyclingInfoListener
    private var mIsAllowPermission = false
    private val scanListener: ScanListener
    /**
     * The goal and achieved values are typed as Number, so comparing them needs a conversion such
     * as toFloat() or toInt().
     */
    private var exerciseGoal: Number? = null
    private val recognitionInterval: Long
    private var achievedValue: Number? = null
    private var gpsDataCache: ArrayList<Any>? = null
    private val deviceDataListener: DeviceDataListener
    private val bleConnectionCallback: BleConnectionCallback
    private var recognizing = false
    /**
     * A Handler runs posted callbacks on its Looper until they are removed, so pending callbacks
     * can still fire after the fragment's view is gone.
     */
    private val exeHandler: Handler
    private val heartRateListener: HeartRateListener
    private val serviceConnection: ServiceConnection
    private val permissionRequestCode: Int
    /**
     * This delay is a Long in milliseconds, matching the other millisecond time fields.
     */
    private val autoPauseDelayMillis: Long

    // ===== Sensor addresses =====
    private var heartRateSensorAddress: String? = null
    private var powerSensorAddress: String? = null
    private var cadenceSensorAddress: String? = null
}
