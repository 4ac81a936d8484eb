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
package com.peltevo.joiisports.fragment

import android.media.SoundPool
import android.view.View
import androidx.lifecycle.MutableLiveData
import ble.BleConnectionManager
import com.peltevo.exercise.database.ExerciseRecordDao
import com.peltevo.exercise.pojo.ExerciseHeartRate
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity
import com.peltevo.joiisports.data.slowjog.SlowJogSetting
import com.peltevo.joiisports.manager.ActivityNavigator
import com.peltevo.joiisports.manager.BleDeviceManager
import com.peltevo.joiisports.manager.ExerciseRecordFactory
import com.peltevo.joiisports.pojo.exercise.GpsData
import com.peltevo.joiisports.resolver.MapIconResolver
import com.peltevo.joiisports.service.LocationUpdatesService
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.NumberFormats
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports.viewmodel.UserFloorViewModel
import com.peltevo.joiisports5.activity.StartExerciseMeasureHeartRateActivity
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityBinding
import java.util.concurrent.ScheduledExecutorService
import listeners.DeviceDataListener
import listeners.GpsListener
import picker.ServiceMediator
import sensors.ExerciseSettings

@AndroidEntryPoint
class StartExerciseFragment : BaseBindingFragment<ActivityBinding>() {

    private enum class ExerciseMode {
        GOAL,
        HEAR_RATE
    }

    private var heartRate: Int = 0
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
    private val intervalMillis: Long
    private var counter: Int = 0
    private var activeIndex: Int = 0
    private var isCountingDown: Boolean = false
    private var distance: Float = 0.0f
    private var kcalBurned: Int = 0
    private var speed: Float = 0.0f
    private var speedByDistance: Float = 0.0f
    private var isActive: Boolean = false
    private var isPaused: Boolean = false
    private var exercisePaused: Boolean = false
    private var arcProgress: Float = 0.0f
    private val baseHeight: Float
    private var resistance: Int = 0
    /**
     * Integer running mean of resistance, with resistanceCount as its sample count; each step
     * truncates toward zero.
     */
    private var avgResistance: Int = 0
    private var resistanceCount: Int = 0
    private var elapsedSeconds: Int = 0
    private var avgSpeed: Float = 0.0f
    private var autoStopEnabled: Boolean = false
    /**
     * Source of every time figure here; it is divided by 1000 with integer division to get whole
     * seconds.
     */
    private var elapsedMillis: Long = 0
    private var deviceConnected: Boolean = false
    private var isDeviceReady: Boolean = false
    private var inBackground: Boolean = false
    private var efficiency = 0f

    /**
     * effectiveCalorie and effectiveTime only grow while heartRate is at or above the profile's
     * zone0Hr; effectiveTime gains one per updateStatistics call.
     */
    private var effectiveCalorie: Float = 0f
    private var effectiveTime = 0L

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
    private var mets: Float = 0f
    private var kcal: Int = 0
    private var heartRateZone2: Int = 0
    private var heartRateEnabled: Boolean = false
    private var heartRateMode: Boolean = false

    private var userFloorViewModel: UserFloorViewModel? = null
    /**
     * Must be set before updateStatistics runs: the MET step dereferences it with !! even when
     * heartRateEnabled is false.
     */
    private var heartRateProfile: ExerciseHeartRate? = null
    private var locationService: LocationUpdatesService? = null
    private val exerciseUnits = ArrayList<Any>()
    private var demoFileList: List<*>? = null

    private var soundPool: SoundPool? = null
    private var beepId: Int = 0
    private var readyId: Int = 0

    private var bleDeviceName: String? = null
    private var cachedExerciseKey: String? = null
    private var scheduler: ScheduledExecutorService? = null
    private var gpsData: GpsData? = null
    private var hrrMeasureTime: String? = null
    private var recordId: String? = null
    private var exerciseManager: ActivityNavigator? = null
    private var bleManager: BleDeviceManager? = null
    private var exerciseDao: ExerciseRecordDao? = null

    /**
     * Both listeners are handed to exerciseManager.bindListeners before the next activity opens.
     */
    private val heartRateListener: DeviceDataListener
    private val locationListener: GpsListener

    companion object {
        /**
         * Tags the argument bundle with "StartExercise" through
         * MainWithDynamicTabActivity.withFragmentTag.
         */
        fun newInstance(): StartExerciseFragment = StartExerciseFragment().also {
            it.arguments = MainWithDynamicTabActivity.withFragmentTag(it.arguments, "StartExercise")
        }

        /**
         * Acts only when the BLE service is bound. It switches the UI to connecting, connects to
         * the address that bleManager reports, starts the connection monitor and then shuts down
         * the fragment's scheduler so its pending tasks stop. bleManager must be non-null.
         */
        private fun connectBleDevice(fragment: StartExerciseFragment) {
            if (BleConnectionManager.getInstance().isServiceConnected) {
                fragment.doDeviceConnecting()
                BleConnectionManager.getInstance()
                    .getService().connectToAddress(
                        fragment.bleManager!!.getDeviceInfo(fragment.requireActivity()).deviceAddress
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
            val selectedOption = (UnitOptions.optionsForContext()
                .invoke(fragment.requireContext()) as List<String>)[UserPreferences.get(
                fragment.requireContext()
            ).unitIndex]
            val selectedIndex = (UnitOptions.optionsForContext()
                .invoke(fragment.requireContext()) as List<String>)
                .indexOf(selectedOption).let {
                    if (it == -1) 1 else it
                }
            // Receives a string resource title, 0, the last option index, 1, the current index and
            // the option labels; with four options the third argument is 3.
            val slowJogSetting = SlowJogSetting(
                fragment.getString(2131955249),
                0,
                (UnitOptions.optionsForContext().invoke(fragment.requireContext()) as List<String>).size - 1,
                1,
                selectedIndex,
                UnitOptions.optionsForContext()
                    .invoke(fragment.requireContext()) as List<String>
            )

            // The observer is bound to viewLifecycleOwner, so results arriving after the view is
            // destroyed are not delivered; the picker posts its choice into this LiveData.
            val callback = MutableLiveData<ServiceMediator.Result>().apply {
                observe(
                    fragment.viewLifecycleOwner,
                    {
                        onSlowJogPicked(fragment, it)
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
            UserPreferences.get(fragment.requireContext()).unitIndex = b.selectedIndex
            fragment.showInfoCard(
                0,
                (UnitOptions.optionsForContext().invoke(fragment.requireContext()) as List<String>)[b.selectedIndex]
            )
            val demoFiles = UnitOptions.entriesMap()[b.selectedIndex] as List<*>?
            fragment.demoFileList = demoFiles
            fragment.startDemoPlayback(demoFiles!!)
        }

        /**
         * Posts disconnectBleDevice to the main thread, so it can be called from any thread.
         */
        private fun postConnecting(fragment: StartExerciseFragment) {
            fragment.requireActivity().runOnUiThread {
                disconnectBleDevice(fragment)
            }
        }
    }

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
        val timeString = formatShortDuration(elapsedMillis / 1000)
        val exerciseTypeCode = getExerciseTypeCode().toInt()
        val resolve = MapIconResolver.getInstance()
            .resolve(
                CrashApplication.getActiveActivityCount(),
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
        if (heartRateEnabled) {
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
            put("time", AppUtils.formatTime(AppUtils.currentTime()).toString())
            put("latitude", gpsData?.currentLatitude?.toString() ?: "0")
            put("longitude", gpsData?.currentLongitude?.toString() ?: "0")
            put("heart_rate", heartRate.toString())
            put("altitude", gpsData?.currentAltitude?.let { String.format("%.1f", it) } ?: "0")
            put("accumulate_distance", NumberFormats.distanceFormat().format(distance / 1000f))
            put("speed", NumberFormats.speedFormat().format(speed))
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
            put("speed_by_distance", NumberFormats.speedFormat().format(speedByDistance))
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
        // The sample is saved together with CrashApplication.getActiveActivityCount().
        exerciseDao!!.saveLocationData(
            CrashApplication.getActiveActivityCount(),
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
}
