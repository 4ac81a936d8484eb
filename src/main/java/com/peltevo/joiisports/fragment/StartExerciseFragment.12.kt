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
package com.peltevo.joiisports.fragment

import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.DialogInterface
import android.content.Intent
import android.media.SoundPool
import android.net.Uri
import android.widget.FrameLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ble.BleConnectionManager
import callback.ConnectionStateCallback
import callback.DeviceCallback
import callback.DeviceScanCallback
import callback.HeartRateMeasurementCallback
import com.peltevo.exercise.database.ExerciseProgressDao
import com.peltevo.exercise.database.ExerciseRecordDao
import com.peltevo.exercise.pojo.ExerciseHeartRate
import com.peltevo.exercise.pojo.ExerciseRecord
import com.peltevo.healthcenter.api.user.UserHrrRawDataApi
import com.peltevo.healthcenter.enums.CExerciseValueApi
import com.peltevo.healthcenter.enums.GoalItem
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity
import com.peltevo.joiisports.data.ActivityRecognition.viewmodel.ActivityRecognitionViewModel
import com.peltevo.joiisports.manager.BoundDeviceManager
import com.peltevo.joiisports.manager.DateTimeFormatManager
import com.peltevo.joiisports.manager.ExerciseRecordManager
import com.peltevo.joiisports.manager.ExerciseSessionManager
import com.peltevo.joiisports.manager.GpsStateManager
import com.peltevo.joiisports.manager.MediaFileManager
import com.peltevo.joiisports.pojo.BleDeviceInfo
import com.peltevo.joiisports.pressure.PressureSensorListener
import com.peltevo.joiisports.resolver.GameTripResolver
import com.peltevo.joiisports.resolver.HrrRawDataResolver
import com.peltevo.joiisports.resolver.SportTypeResolver
import com.peltevo.joiisports.util.AppConfig
import com.peltevo.joiisports.util.CommonUtils
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.SportsPreferences
import com.peltevo.joiisports5.adapter.GoalItemAdapter
import com.peltevo.joiisports5.data.users.viewmodel.UserGoalViewModel
import com.peltevo.joiisports5.views.CanvasHeartRateBarWithGradient
import com.peltevo.tonicfitnessblelibrary.listener.BleDeviceConnectionStateListener
import dagger.hilt.android.AndroidEntryPoint
import external.ExternalDeviceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.MessageHelper
import viewmodel.ExerciseViewModel
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.ScheduledExecutorService

/**
 * Hilt injects this fragment's dependencies through this annotation.
 */
@AndroidEntryPoint
class StartExerciseFragment : BaseFragment<ExerciseViewModel>() {

    companion object {
        /**
         * Passes the new fragment's arguments through withPageTag and stores the result, which
         * tags the page as StartExercise.
         */
        fun newInstance(): StartExerciseFragment {
            val fragment = StartExerciseFragment()
            fragment.arguments =
                MainWithDynamicTabActivity.withPageTag(fragment.arguments, "StartExercise")
            return fragment
        }
    }

    private var currentProgress: Int = 0
    private var targetProgress: Int = 0
    private var stageIndex: Int = 0
    private var started: Boolean = false
    private var gymTypeAsDefault: Boolean = false
    private var targetValue: Float = 0F

    private var exerciseStatus: Int = 0
    private var savedSteps: Int = 0
    private var distance: Float = 0F
    private var calories: Float = 0F
    private var speed: Float = 0F
    private var startTime: Long = 0

    /**
     * Difference between the System.currentTimeMillis reading and the Date reading taken just
     * before it in createExerciseRecord. For example, a Date at 1000 and a clock read at 1002 give
     * 2.
     */
    private var timeOffset: Long = 0
    private var beginTimeMillis: Long = 0
    private var dataPoints: ArrayList<Any>? = null

    private var exerciseRecord: ExerciseRecord? = null

    /**
     * Stays null until the insert coroutine in createExerciseRecord returns. Record updates,
     * progress saves and the photo file name all use it.
     */
    private var recordId: String? = null

    private var initialized: Boolean = false
    private var useExternalDevice: Boolean = false
    private var skipDeviceCheck: Boolean = false
    private var autoPaused: Boolean = false
    private var selectedIndex: Int = 0
    private var holdAnimator: ValueAnimator? = null
    private var progressAnimator: ValueAnimator? = null
    /**
     * Cleared by checkBeforeStart whenever the device is not paired or not ready.
     */
    private var waitingForDevice: Boolean = false

    private var locationRequired: Boolean = false
    private var restored: Boolean = false
    private var promptShown: Boolean = false
    private var isIndoor: Boolean = false
    private var sportType: Int = 0
    private var exerciseHeartRate: ExerciseHeartRate? = null
    private var currentLevel: Int = 0

    private var gameTrips: ArrayList<Any>? = null

    private var totalSeconds: Int = 0
    private var savedDistance: Float = 0F
    private var savedCalories: Float = 0F
    private var savedSpeed: Float = 0F
    private var peakValue: Int = 0
    private var lastUpdateTime: Long = 0

    private var gpsEnabled: Boolean = false
    private var gpsStartTime: Long = 0
    private var gpsPointCount: Int = 0
    private var gpsDuration: Long = 0

    lateinit var userGoalViewModel: UserGoalViewModel

    private var scheduler: ScheduledExecutorService? = null
    private val sampleList = ArrayList<Any>()

    private val minScale: Float
    private val maxScale: Float
    private var goalTitle: String? = null
    private var goalValue: String? = null
    private var goalUnit: String? = null
    private var voiceSetting: Int = 0

    private var alertDialog: AlertDialog? = null
    private var heartRateBar: CanvasHeartRateBarWithGradient? = null
    private var exerciseSessionManager: ExerciseSessionManager? = null
    private var boundDeviceManager: BoundDeviceManager? = null

    private var recordDao: ExerciseRecordDao? = null
    private var progressDao: ExerciseProgressDao? = null
    private var referenceValue: Float = 0F
    private var latestValue: Float = 0F
    private var noGpsDuration: Long = 0

    private var soundPool: SoundPool? = null
    private var soundId: Int = 0
    private var soundLoaded: Boolean = false
    private var activityRecognitionViewModel: ActivityRecognitionViewModel? = null
    private var exerciseMode: ExerciseMode? = null
    private var lastPressTime: Long = 0

    /**
     * These callbacks are stored in BleConnectionManager's maps by setBleConnectionListener, keyed
     * by the START_EXERCISE owner.
     */
    private val deviceScanCallback: DeviceScanCallback
    private val bleConnectionStateListener: BleDeviceConnectionStateListener
    private val deviceCallback: DeviceCallback
    private val heartRateMeasurementCallback: HeartRateMeasurementCallback
    private val connectionStateCallback: ConnectionStateCallback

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
        val sportsId = Integer.parseInt(SportsPreferences.getInstance(requireActivity()).sportsId)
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
        val firstItem = getGoalItemAt(middleIndex)
        val secondItem: GoalItem
        val thirdItem: GoalItem
        // When the first slot is 1, the other two slots are taken in reverse order. Index 4 gives
        // slots 1, 0, 2; index 0 gives 0, 1, 2; index 2 gives 2, 0, 1.
        if (middleIndex == 1) {
            secondItem = getGoalItemAt((firstGoalRecordIndex + 2) % 3)
            thirdItem = getGoalItemAt((firstGoalRecordIndex + 1) % 3)
        } else {
            secondItem = getGoalItemAt((firstGoalRecordIndex + 1) % 3)
            thirdItem = getGoalItemAt((firstGoalRecordIndex + 2) % 3)
        }
        selectedGoalItems.add(firstItem)
        selectedGoalItems.add(secondItem)
        selectedGoalItems.add(thirdItem)
        return selectedGoalItems
    }

    private fun setupMedia() {
        // The pool is created before any sounds are loaded, because loading needs it to exist.
        createSoundPool()
        loadSounds()
    }

    private fun releaseBleResources() {
        // Resets the stored connection preference first, then releases the current BLE device if
        // there is one.
        SportsPreferences.getInstance(requireActivity()).resetConnection()
        val info = BleConnectionManager.getInstance().currentDevice
        info?.release()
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
        BleConnectionManager.getInstance().currentDevice?.gymSeatInfo?.apply {
            recordEntity.gymJoiiServerId = serverId
            recordEntity.gymClassroomId = classroomId
            recordEntity.gymJoiiServerIp = serverIp
            recordEntity.gymSeatId = bikeId
        }

        // Copies the spinning bike name and address into the record only when the current device
        // has one.
        BleConnectionManager.getInstance().currentDevice?.spinningBike?.apply {
            recordEntity.spinningBikeName = deviceName
            recordEntity.spinningBikeAddress = deviceAddress
        }

        // The insert runs on a coroutine, so recordId is still null right after this method
        // returns. Anything that reads recordId must run after the insert has finished.
        CoroutineScope(Lb.b0_2.b()).launch {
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
        MessageHelper.showMessage(requireActivity(), getString(2131953937))
    }

    private fun setBleConnectionListener() {
        // The observation is tied to the view lifecycle, so onBoundChanged is only called while
        // the fragment's view exists.
        BleConnectionManager.getInstance().connectionLiveData.observe(viewLifecycleOwner) { isConnected ->
            onBoundChanged(isConnected)
        }
        // All three callbacks are registered under the same owner key, so registering again for
        // this owner reuses the same entries.
        val listenerOwner = BleConnectionManager.ListenerOwner.START_EXERCISE
        BleConnectionManager.getInstance().DeviceConnectionStateMap[listenerOwner] = connectionStateCallback
        BleConnectionManager.getInstance().DeviceHRMeasurementMap[listenerOwner] = heartRateMeasurementCallback
        BleConnectionManager.getInstance().DeviceScanMap[listenerOwner] = deviceScanCallback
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

        if (CommonUtils.isDeviceReady(requireContext())) {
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
        MediaFileManager.getInstance().checkRecordPhotoPathExistsAndCreate(requireActivity())
        MediaFileManager.getInstance().checkMediaPathExistsAndCreate(requireActivity())
        val mediaPath: File =
            MediaFileManager.getInstance().checkRecordPhotoPathExistsAndCreate(requireActivity())
        // The photo file name is built from recordId with a jpg extension, so each record has a
        // single photo path.
        val file =
            File(
                mediaPath,
                MediaFileManager.getFileName(
                    recordId,
                    "jpg"
                )
            )
        val mediaUri: Uri = MediaFileManager.getUriFromFile(requireActivity(), file)
        val inRecord =
            MediaFileManager.getInstance()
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
        val exerciseType = SportsPreferences.getInstance(CrashApplication.getAppContext()).exerciseType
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
        return PressureSensorListener.getCurrentLevel()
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
        apiImpl.measureTime = DateTimeFormatManager.getDateTimeFormat().format(Date())
        apiImpl.age = exerciseHeartRate!!.age
        // With an external device, the name comes from ExternalDeviceManager. Otherwise it is the
        // bound device's name, or null when no device is bound.
        apiImpl.measureDeviceName =
            if (useExternalDevice) ExternalDeviceManager.getDeviceName() else if (boundDeviceManager!!.getBoundDevice(requireActivity()) == null) null else boundDeviceManager!!.getBoundDevice(
                requireActivity()
            ).deviceName
        apiImpl.hrDropInTwoMin = heartRateDropDown2Mins
        val resolver =
            HrrRawDataResolver()
        // The resting heart rate is looked up by the same resolver that then performs the upload.
        apiImpl.restHeartRate = resolver.getRestHeartRate(requireActivity())
        resolver.upload(requireActivity(), apiImpl)
    }

    private fun initGpsState() {
        // A missing context is treated the same as GPS being off.
        gpsEnabled =
            context?.let { GpsStateManager.isGpsEnabled(it) } ?: false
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
                CommonUtils.getNowDateTime(),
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

}
