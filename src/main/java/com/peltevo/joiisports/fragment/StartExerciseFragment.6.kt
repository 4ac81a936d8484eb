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
package com.peltevo.joiisports.fragment

import android.media.SoundPool
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import ble.BleConnectionManager
import com.peltevo.exercise.pojo.ExerciseHeartRate
import com.peltevo.healthcenter.enums.GoalItem
import com.peltevo.joiisports.R
import com.peltevo.joiisports.data.Users.model.UserGoal
import com.peltevo.joiisports.data.slowjog.SlowJogSetting
import com.peltevo.joiisports.manager.ActivityNavigator
import com.peltevo.joiisports.manager.BleDeviceManager
import com.peltevo.joiisports.pojo.BleDeviceInfo
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import com.peltevo.joiisports.resolver.MapIconResolver
import com.peltevo.joiisports.service.LocationUpdatesService
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports.viewmodel.SportsArtViewModel
import com.peltevo.joiisports5.data.users.viewmodel.UserExerciseViewModel
import com.peltevo.joiisports5.views.CanvasHeartRateBarWithGradient
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityBinding
import dialog.ServiceMediator
import java.util.concurrent.ScheduledExecutorService
import media.DialogHelper
import numberformat.ChartNumberFormats

@AndroidEntryPoint
class StartExerciseFragment : BaseBindingFragment<ActivityBinding>() {
    private enum class ExerciseMode {
        GOAL,
        HEAR_RATE
    }

    lateinit var sportsArtViewModel: SportsArtViewModel

    lateinit var userExerciseViewModel: UserExerciseViewModel

    // 目標完成狀態
    private var achievedValue: Number? = null
    /**
     * Goal total used by updateGoalProgress when the user goal has no goalValue; if it is also
     * null, the !! throws, the catch yields 0, and that update stops before the bar and
     * announcements.
     */
    private var defaultGoal: Number? = null
    /**
     * Whole percent, floored, of the goal reached; it decides which announcements fire.
     */
    private var progressPercent: Int = 0
    /**
     * Each hit flag latches once its threshold is passed, so each announcement plays at most once;
     * no shown code clears them.
     */
    private var hit50Percent = false
    private var hit70Percent = false
    private var hit90Percent = false
    private var hit100Percent = false
    private var gpsCount = 0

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
    private var effectiveCalorie = 0f
    set(value) {
        field = value
    }
    private var paceMinutes = 0f

    private var averagePaceSecPerKm = 0f

    private var averageSpeed2: Float = 0f

    private var speed: Float = 0f

    private var cadence: Int = 0

    /**
     * Counts ticks where isSportLocked is false; on the 11th such tick speed, accumulatedY and
     * paceMinutes drop to zero and counting restarts.
     */
    private var idleTickCount = 0

    private var elapsedMillis: Long = 0

    private var elapsedSeconds: Int = 0

    /**
     * Per-zone second counters, incremented once per updateHeartRateZone call.
     */
    private var zone0Seconds = 0
    private var zone1Seconds = 0

    private var countdownSeconds2 = 0
    private var autoStopEnabled = false

    private var heartRateProfile: ExerciseHeartRate? = null

    private var timerExecutor: ScheduledExecutorService? = null

    private var audioHelper: DialogHelper? = null

    private var goalReached = false
    private var locationService: LocationUpdatesService? = null
    private var demoFileList: List<String>? = null
    private var soundPool3: SoundPool? = null
    private var maxResistance = 0
    private var kcalBurned = 0
    private var currentSpeed2 = 0f
    private var currentHeartRate = 0
    private var resistance = 0
    private var bleReady2 = false
    private var isCountingDown = false
    private var heartRate2 = 0
    private var calorieCount = 0
    private var startTimeMillis = 0L
    private var accumulatedY = 0f
    private var heartRateMode = false
    private var countdownSeconds = 0
    private var exerciseManager: ActivityNavigator? = null
    private var bleManager: BleDeviceManager? = null
    private var heartRateBar: CanvasHeartRateBarWithGradient? = null
    private var userGoalLiveData: MutableLiveData<UserGoal>? = null
    private var exerciseInfos: ArrayList<Any>? = null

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
                cadence++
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

    companion object {

        fun getExercisePaused(fragment: StartExerciseFragment): Boolean = fragment.goalReached

        private fun onMode3Clicked(fragment: StartExerciseFragment, view: View) {
            fragment.showExercisePicker(3)
        }

        fun getSoundPool(fragment: StartExerciseFragment): SoundPool? = fragment.soundPool3

        fun setLocationService(fragment: StartExerciseFragment, locationService: LocationUpdatesService?) {
            fragment.locationService = locationService
        }

        private fun logReadStepsError(e: Exception) {
            Log.e("StartExercise", "AndroidLocalRecord readExerciseSteps failed: " + e.message)
        }

        /**
         * Shows and stores the product of choice.value and i1, then starts playback; demoFileList
         * must already be set or the !! throws.
         */
        private fun onCaloriesDataReceived(fragment: StartExerciseFragment, i1: Int, choice: ServiceMediator.Choice) {
            fragment.showInfoCard(2, (choice.value * i1).toString())
            UserPreferences.getInstance(fragment.requireContext()).setCalorieValue(choice.value * i1)
            fragment.startDemoPlayback(fragment.demoFileList!!)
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
            val maxValue = UserPreferences.getInstance(fragment.requireContext()).getDailyTarget() / 10
            val durationSetting = SlowJogSetting(fragment.getString(R.string.set_duration), 0, 10, 10, maxValue)
            val resultLiveData = MutableLiveData<Any>()
            // The observer is tied to the view lifecycle, so a choice is only delivered while the
            // view exists; 10 is passed on as the multiplier.
            resultLiveData.observe(fragment.viewLifecycleOwner, Observer { value ->
                onSlowJogDurationChosen(
                    fragment,
                    10,
                    value as ServiceMediator.Choice
                )
            })
            ServiceMediator().show(fragment.requireContext(), durationSetting, resultLiveData)
        }

        private fun onFirstStatClicked(fragment: StartExerciseFragment, view: View) {
            fragment.showExercisePicker(1)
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

        fun onGoalSelectionChosen(i1: Int, fragment: StartExerciseFragment, choice: ServiceMediator.Choice) {
            applyGoalSelection(i1, fragment, choice)
        }

        private fun onMode2Clicked(fragment: StartExerciseFragment, view: View) {
            fragment.showExercisePicker(2)
        }
    }

    /**
     * Copies the keep-screen-on and sound preferences into gpsActive and autoRefresh; either
     * branch ends with the same values. It then sets or clears the window flag, stops audio when
     * sound is off and updates the icon.
     */
    private fun applyScreenAndSoundSettings(isResume: Boolean) {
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
        if (BleConnectionManager.getInstance()
                .getSession() != null && BleConnectionManager.getInstance().getSession().isSessionActive()
        ) {
            val uId = GlobalPojoFunction.getProfile(requireActivity()).getuId()
            val userKey = UserPreferences.getInstance(requireActivity()).getUserKey()
            BleConnectionManager.getInstance().getSession().uploadSession(
                uId,
                userKey, BleConnectionManager.getInstance().getSession().getSessionId(), true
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
                    getBinding().layoutGoal.tvGoalTitle.text = "已累積熱量"
                } else {
                    displayValue = baseValue!!.toFloat() + getMetricValue(1)!!.toFloat()
                }
                progressText = displayValue.toInt().toString()
            }
            goalItemId == GoalItem.EFFECT_CALORIE.code -> {
                if (UserPreferences.getInstance(activity).isCalorieMode()) {
                    displayValue = effectiveCalorie
                    getBinding().layoutGoal.tvGoalTitle.text = "已累積熱量"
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

        with(getBinding()) {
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
            handleForeignNotification(this, false, 1, null)
        }
    }

    private fun onForegroundAppChanged(packageName: String) {
        // Runs only after such a notification, then clears the flag, so each notification allows
        // one call.
        if (packageName != "com.peltevo.joiisports" && hasWakeLock) {
            handleForeignAppSwitch(this, false, 1, null)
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
        val timeStr = AppUtils.formatDuration(elapsedMillis / 1000)
        getBinding().tvDuration.text = timeStr

        // Background ticks save on every call and skip the minute check.
        if (isBackgroundService) {
            val type = getExerciseTypeCode()
            if (type == "3") {
                val intervalSec = UserPreferences.getInstance(CrashApplication.getActiveActivityCount())
                    .getDataIntervalSeconds()
                // On the first call, or if the clock went backwards, the baseline becomes now, so
                // that step adds the value for a zero gap.
                if (lastPauseTime2 == 0L || lastPauseTime2 > lastUpdateTime) {
                    lastPauseTime2 = lastUpdateTime
                }
                averagePaceSecPerKm += calculateCountDistance(null, intervalSec, lastUpdateTime - lastPauseTime2)
                lastPauseTime2 = lastUpdateTime
            }
            updateExerciseMetrics()
            saveExerciseRecord()
            return
        }

        updateExerciseMetrics()
        // Fires only when the whole elapsed seconds are a multiple of 60, including 0: 120,000 ms
        // saves, 119,999 ms does not. A tick that skips that exact second misses that minute.
        if (elapsedMillis / 1000 % 60 == 0L) {
            saveExerciseRecord()
            onMinuteTick()
        }
    }

    private fun isSportLocked(): Boolean {
        // The type code must be numeric or toInt throws.
        val type = getExerciseTypeCode().toInt()
        return (BleConnectionManager.getInstance().getSession() != null
                && BleConnectionManager.getInstance().getSession().isSyncEnabled()
                && MapIconResolver.gpsStateChecker.check(type))
    }

    /**
     * 刷新畫面
     */
    private fun refreshDisplay() {
        // Redraws from current fields without changing any counter.
        heartRateBar?.drawHeartRate(heartRate2)
        getBinding().tvDuration.text = AppUtils.formatDuration(elapsedMillis / 1000)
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
                setPaused(true)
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

}
