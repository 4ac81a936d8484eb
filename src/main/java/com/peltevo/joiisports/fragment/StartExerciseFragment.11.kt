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
package com.peltevo.joiisports.fragment

import V9.ActivityBinding
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.BatteryManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.peltevo.exercise.database.ExerciseDatabase
import com.peltevo.exercise.pojo.ExerciseRecord
import com.peltevo.joiisports.R
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity
import com.peltevo.joiisports.manager.ActivityNavigator
import com.peltevo.joiisports.manager.ActivityRecognitionManager
import com.peltevo.joiisports.manager.BleConnectionManager
import com.peltevo.joiisports.pojo.exercise.ExerciseInfo
import com.peltevo.joiisports.pojo.exercise.ExerciseTypeInfo
import com.peltevo.joiisports.pojo.exercise.GpsData
import com.peltevo.joiisports.resolver.ExerciseInfoResolver
import com.peltevo.joiisports.service.LocationUpdatesService
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports5.activity.StartExerciseMeasureHeartRateActivity
import d5.GarminDeviceManager
import ba.AchievementCalculator
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Date
import java.util.concurrent.ScheduledExecutorService
import kotlin.math.roundToInt

// Members used here and declared elsewhere in the class:
// fun finishAndSave()
// fun isAutoPauseEnabled(): Boolean
// fun isBikeConnected(): Boolean
// fun resetPendingState()
// fun setupBleCycling()
// fun onNotificationReceived(map: Map<*, *>)
// fun onPackageChecked(text: String)
// fun setPaused(isPause: Boolean)
// fun connectToServer()
// fun handleFileList(list: List<Any?>)
// fun getExerciseTypeCode(): String
// fun getSoundIds(): List<Any?>?
// fun getBinding(): StartExerciseBinding
@AndroidEntryPoint
class StartExerciseFragment : BaseBindingFragment<ActivityBinding>() {
    private var exerciseManager: ActivityNavigator? = null
    private var bleManager: BleConnectionManager? = null
    private var locationService: LocationUpdatesService? = null
    /**
     * Read when resolving display items and when choosing the calorie value. saveExerciseRecord
     * sets it to true when effectiveTime is above zero, and the field keeps that value after the
     * save.
     */
    private var deviceConnected = false
    private var isCountingDown = false
    private var autoPaused2 = false
    private var autoMode2 = false
    private var isCompleted = false
    /**
     * Key passed to database.saveRecord together with exerciseRecord.
     */
    private var recordId: String? = null
    /**
     * When true, startExercise takes its time base from exerciseRecord, and
     * showLocationPermissionTip never shows its dialog.
     */
    private var hasRecord = false
    private lateinit var exerciseRecord: ExerciseRecord
    private var hasBleSession = false
    /**
     * Guards the unbind in stopLocationService. It is cleared after unbinding, so a second call
     * does not unbind again.
     */
    private var bleReady2 = false
    private var isActive = false

    private lateinit var serviceConnection: ServiceConnection
    private var gpsActive = false
    /**
     * Passed with avgSpeed2, distance2 and elapsedMillis to AchievementCalculator when the record
     * is saved.
     */
    private lateinit var routePoints: ArrayList<LatLonKJSpeed?>
    private var avgSpeed2 = 0f
    private var calorieCandidate = 0f
    private var effectiveCalorie = 0f
    private var effectiveTime: Long = 0
    private var distance2 = 0f
    private var maxHeartRate2 = 0
    private var avgHeartRate = 0f
    private var calorieCount = 0
    private var minHeartRate = 0
    /**
     * Must be initialized before onServiceConnected runs, because that method resolves every entry
     * and copies the shown ones into speedSamples.
     */
    private lateinit var heartRateSamples: ArrayList<ExerciseTypeInfo>
    private var mets = 0f
    private val baseHeight = 0f
    private var energyRate = 0
    private var efficiency = 0f
    private var minAltitude = 0f
    private var maxAltitude = 0f
    private var totalWorkKj = 0f
    private var averageSpeed2 = 0f
    private var powerAvgWatt = 0f
    private var currentSpeed2 = 0f
    private var avgResistance = 0
    private var cadence = 0
    private var avgResistance2 = 0
    private var maxResistance = 0
    private var countdownSeconds2 = 0
    private var elevationGain = 0f
    private var elevationLoss = 0f
    private var bodyWeight = 0f
    /**
     * Milliseconds since startTimeMillis. On a start without a record, a nonzero value is kept so
     * the clock resumes instead of restarting at zero.
     */
    private var elapsedMillis: Long = 0
    private var elapsedMs2: Long = 0
    private var avgWatt = 0f
    /**
     * zone0Seconds, zone1Seconds, countdownSeconds2, cadence and calorieCount are summed in
     * saveExerciseRecord, and each one becomes one of the five stored zone percentages.
     */
    private var zone0Seconds = 0
    private var zone1Seconds = 0
    private var speed = 0f
    private var averagePaceSecPerKm = 0f
    private var elapsedSeconds = 0
    private var endTimeMillis: Long = 0
    private var averageSpeed = 0f
    private var accumulatedDistance = 0f
    private var activeIndex = 0
    /**
     * Stored unchanged as the record's connect time.
     */
    private var bleConnectSeconds = 0
    /**
     * Dereferenced in saveExerciseRecord whenever the record has no coordinates yet, so it must be
     * set by then.
     */
    private var gpsData: GpsData? = null
    private lateinit var timerExecutor: ScheduledExecutorService
    private var startTimeMillis: Long = 0
    private var heartRateMode = false
    private var isSoundEnabled = false
    private var alertDialog: AlertDialog? = null
    private var alertDialog2: AlertDialog? = null
    private var isStarted = false
    private var autoMode = false
    private var autoMode3 = false
    private lateinit var speedSamples: ArrayList<ExerciseInfo?>
    private var avgSpeed1 = 0f
    private var isIndoor = false
    private var avgResistance1 = 0
    private var maxResistance1 = 0
    private var zone2Seconds = 0
    private var avgSpeed = 0f
    private var avgRpm = 0
    private var maxSpeed = 0f
    private var maxSpeed3 = 0f
    private var maxRpm = 0
    private var connectedDeviceName: String? = null


    private lateinit var notificationReceiver: BroadcastReceiver
    private lateinit var demoFileList: List<Int?>
    private lateinit var database: ExerciseDatabase
    @JvmField
    var autoStopEnabled: Boolean = false

    private lateinit var baseWeight: String

    private var defaultPower = 100
    private var isFixedRate = false
    private var effectiveTime1: Long = 0

    private var isPaused = false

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
                CrashApplication.getInstance().registerReceiver(
                    null,
                    filter,
                    ContextCompat.RECEIVER_NOT_EXPORTED
                )
        } else {
            // 兼容低版本，直接使用旧方法
            batteryStatusIntent =
                CrashApplication.getInstance().registerReceiver(null, filter)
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
                            map?.let { onNotificationReceived(it) }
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
        ActivityRecognitionManager.getInstance(requireContext()).release(CrashApplication.getInstance())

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
        connectToServer()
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
            CrashApplication.getInstance().unbindService(serviceConnection)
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
        UserPreferences.getInstance(requireActivity()).clearExerciseState()
        releaseBleHelper()
        if (requireActivity() is MainWithDynamicTabActivity) {
            (requireActivity() as MainWithDynamicTabActivity).handleBack()
            // The finish flag matters only in the tab activity. There, the GymSessionManager
            // instance, when present, is disconnected after going back.
            if(finish){
                if (P9.GymSessionManager.getInstance() != null) {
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
        if (!AppUtils.shouldSkipGpsTip()) {
            if (!hasRecord) {
                if (hasBleSession) {
                    // 判断是否需要显示弹窗
                    if (!AppUtils.isGpsEnabled(requireContext())) {
                        if(!UserPreferences.getInstance(requireContext()).isGuestMode()) {
                            AppUtils.showTipDialog(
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
        bleManager?.getConnectedDevice(requireContext())?.getDeviceName()?.let {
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
    private fun startExercise(isAutoStart: Boolean) {
        isCountingDown = false
        // 开始运动播放提示音
        if (getExerciseTypeCode() == "3") {
            // For type "3" the start sound plays one second later on a coroutine, so the button
            // changes below apply at once.
            CoroutineScope(Lb.b0_2.c()).launch {
                delay(1000L)
                handleFileList(getSoundIds()!!)
            }
        }
        getBinding().pauseButton.setText(R.string.timer_pause)
        getBinding().pauseButton.setBackgroundResource(R.drawable.bg_stop_exercise)
        getBinding().playerButton.setBackgroundResource(R.drawable.bg_player_button)


        // Navigation happens only on a manual start, and only when the session is not indoor or
        // isActive is set. heartRateMode picks the heart-rate measuring screen over the tab
        // activity.
        if (!isAutoStart) {
            if (!isIndoor || isActive) {
                if (heartRateMode) {
                    exerciseManager!!.navigateTo(StartExerciseMeasureHeartRateActivity::class.java)
                } else {
                    exerciseManager!!.navigateTo(MainWithDynamicTabActivity::class.java)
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
        // Body weight is read here and written back to preferences after saving.
        bodyWeight = UserPreferences.getInstance(requireContext()).getBodyWeight()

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
        val totalZoneSeconds = (zone0Seconds + zone1Seconds + countdownSeconds2 + cadence + calorieCount).toFloat()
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
            heartRatePercent4 = (cadence / totalZoneSeconds * 100).roundToInt()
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
        exerciseRecord.setAverage_heart_rate(avgHeartRate.toInt())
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
            exerciseRecord.setLatitute(if (gpsData!!.getCurrentLatitude() == 0.0) "" else gpsData!!.getCurrentLatitude().toString())
            exerciseRecord.setLongitude(if (gpsData!!.getCurrentLongitude() == 0.0) "" else gpsData!!.getCurrentLongitude().toString())
        }
        if (exerciseRecord.getLocation() == null || exerciseRecord.getLocation()
                .trim { it <= ' ' } == ""
        ) {
            exerciseRecord.setLocation(defaultLocation)
        }
        // The same endTimeMillis is stored both as raw milliseconds and as a Date.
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
            if (bleManager!!.getConnectedDevice(CrashApplication.getInstance()) != null) {
                exerciseRecord.setBleDevice(
                    bleManager!!.getConnectedDevice(CrashApplication.getInstance())
                        .getDeviceName()
                )
            }
        }
        exerciseRecord.setConnectTime(bleConnectSeconds)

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
        database.saveRecord(CrashApplication.getInstance(), recordId, exerciseRecord)
        UserPreferences.getInstance(CrashApplication.getInstance())
            .setBodyWeight(bodyWeight)
    }

    companion object {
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
    }

}
