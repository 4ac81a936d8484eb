/*
 * Runs the screen for a live exercise session and ties it to Bluetooth, location, sensors and
 * local floor statistics for its whole lifecycle. onCreate prepares the Bluetooth manager,
 * receivers, GPS state and view models. For exercise type "28" it also forces quiet auto-pause
 * settings and wires five floor DAOs into a repository-backed view model. onCreateView inflates
 * the binding, onActivityCreated lays out and sets up the views, and onStart binds the location
 * service. onResume and onPause forward to exerciseManager, the activity and permission result
 * callbacks continue the start flow, and onDestroyView tears everything down.
 */
package com.peltevo.joiisports.fragment

import P9.BleConnectionManager
import V9.ActivityBinding
import W8.ExerciseStore
import a9.ExerciseSettings
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.media.SoundPool
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.databinding.DataBindingUtil
import c9.HeartRateListener
import c9.LocationUpdateListener
import com.peltevo.joiisports.R
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity
import com.peltevo.joiisports.data.ExerciseMaxAbility.TTSManager
import com.peltevo.joiisports.data.Users.database.UserFloorDatabase
import com.peltevo.joiisports.data.Users.datasource.UserFloorDaoProviderImpl
import com.peltevo.joiisports.data.Users.datasource.UserFloorLocalDataSource
import com.peltevo.joiisports.data.Users.datasource.UserFloorRemoteDataSource
import com.peltevo.joiisports.manager.ActivityNavigator
import com.peltevo.joiisports.manager.ExerciseController
import com.peltevo.joiisports.manager.FileManager
import com.peltevo.joiisports.pressure.PressureSensorListener
import com.peltevo.joiisports.service.LocationUpdatesService
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.BroadcastNotifier
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports.viewmodel.UserFloorViewModel
import com.peltevo.joiisports5.activity.StartExerciseMeasureHeartRateActivity
import d5.Ticker
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ScheduledExecutorService
import k9.UserFloorRepository2
import la.ToastHelper
import s9.WearableHelper

/**
 * Hilt-injected fragment whose presenter is always null and whose initPresenter does nothing, so
 * all of its logic lives in the lifecycle overrides below.
 */
@AndroidEntryPoint
class StartExerciseFragment: BaseBindingFragment<ActivityBinding?>() {
    private var alertDialog: AlertDialog? = null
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
    lateinit var binding: ExerciseStore
    /**
     * Key 1 holds the sound ID returned by initAlertSound's load call, and playAlertSound reads
     * that same key.
     */
    private var alertSoundIds: HashMap<Int, Int>? = null
    private var isPaused = false
    private var tickListener: Ticker.Listener? = null
    private var isTimerStarted = false
    private var recordId: String? = null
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
    private val minValue: Float
    private var isStepMode = false
    private var dataList: ArrayList<*>? = null
    private var firstFix = false
    private val heartRateListener: HeartRateListener
    private val locationListener: LocationUpdateListener
    private val serviceConnection: ServiceConnection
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

    override val presenter: ActivityBinding?
        get() = null

    /**
     * Returning true consumes the back press. While a session is active it shows the activity's
     * exit hint instead of leaving the screen. Otherwise it returns false so the default back
     * handling runs.
     */
    override fun hasHandleOnBackPress(): Boolean {
        if (UserPreferences.get(requireActivity()).isSessionActive) {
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
                exerciseManager!!.attachListeners(1, heartRateListener, locationListener)
                if (heartRateMode) exerciseManager!!.navigateTo(StartExerciseMeasureHeartRateActivity::class.java)
                else exerciseManager!!.navigateTo(MainWithDynamicTabActivity::class.java)
                checkBeforeStart()
            } else if (!exerciseManager!!.hasPendingNavigation()) {
                checkBeforeStart()
            }
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        autoPauseEnabled = false
        firstFix = false
        // The exercise manager is released and unbound first, then the session is uploaded before
        // the Bluetooth resources are freed.
        exerciseManager!!.release()
        exerciseManager!!.unbindAll()
        uploadExerciseSession()
        releaseBleResources()
        super.onDestroy()
        AppUtils.logDebug("StartExercise", "onDestroy")
        if (timerTask != null) {
            timerTask!!.cancel()
            pollTimer!!.cancel()
        }
        if (bleReceiver != null) requireActivity().unregisterReceiver(bleReceiver)
        // The record is saved here only when a record ID exists and UserPreferences holds no
        // cached record.
        if (recordId != null && !UserPreferences.get(
                requireActivity()
            ).hasCachedRecord()
        )
            saveExerciseRecord2()
        // Scanning always stops on a connected device. The link is dropped unless both
        // isSoundEnabled and hasStartEraseAction are true.
        if (BleConnectionManager.getInstance().isConnected) {
            BleConnectionManager.getInstance().service.stopScan()
            if (!isSoundEnabled || !hasStartEraseAction) {
                BleConnectionManager.getInstance().service.disconnect()
            }
        }
        if (requireActivity() != null && serviceIntent != null) UserPreferences.get(requireActivity())
            .clear(requireActivity())
        // Devices, callbacks and state are cleared on the service before the manager itself is
        // released.
        if (BleConnectionManager.getInstance().service != null) {
            BleConnectionManager.getInstance().service.clearDevices()
            BleConnectionManager.getInstance().service.clearCallbacks()
            BleConnectionManager.getInstance().service.resetState()
            BleConnectionManager.getInstance().release()
        }
        TTSManager.getInstance().unBind()
        // While the session is still active the location service keeps running, so tracking can
        // outlive this view.
        if (!UserPreferences.get(requireActivity()).isSessionActive) {
            stopLocationService()
        }
        // Pushes false to observers of the connection status LiveData.
        BleConnectionManager.getInstance().statusLiveData.setValue(false)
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
            FileManager.getInstance().prepareDirectories(requireContext())
            FileManager.getInstance().createFolders(requireContext())
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                AppUtils.showConfirmDialog(requireActivity(),
                    getString(R.string.dialog_permission_title),
                    getString(R.string.dialog_permission_message, getString(R.string.permission_camera)),
                    getString(R.string.dialog_permission_setting),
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
                    })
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
        CrashApplication.instance().bindService(
            Intent(
                CrashApplication.instance(),
                LocationUpdatesService::class.java
            ),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        showRowLayout(binding.autoPauseRow)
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
            setupViews(savedInstanceState)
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
            .initialize(requireContext())
        BleConnectionManager.getInstance().attach(requireContext())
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
        val database1 = UserFloorDatabase
            .getInstance(CrashApplication.instance())!!
            .userFloorDao()
        val database2 = UserFloorDatabase
            .getInstance(CrashApplication.instance())!!
            .userFloorWeeklyDao()
        val database3 = UserFloorDatabase
            .getInstance(CrashApplication.instance())!!
            .userFloorMonthlyDao()
        val database4 = UserFloorDatabase
            .getInstance(CrashApplication.instance())!!
            .userFloorAnnualDao()
        val database5 = UserFloorDatabase
            .getInstance(CrashApplication.instance())!!
            .userFloorLifeDao()
        val daoProvider = UserFloorDaoProviderImpl(
            database1,
            database2,
            database3,
            database4,
            database5
        )
        val dao = UserFloorLocalDataSource(daoProvider)
        val dao2 = UserFloorRemoteDataSource()
        val dao3 = UserFloorRepository2(dao, dao2)
        userFloorViewModel = UserFloorViewModel(dao3)
        // Resets the pressure sensor counter to 0 at the start of each session.
        PressureSensorListener.setCount(0)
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
            R.layout.activity_main_with_dynamic_tab,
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
            fragment.arguments = MainWithDynamicTabActivity.buildArguments(fragment.arguments, "StartExercise")
            return fragment
        }
    }

    /**
     * The two ways a session can be driven: toward a goal, or by heart rate.
     */
    private enum class ExerciseMode {
        GOAL,
        HEAR_RATE
    }
}
