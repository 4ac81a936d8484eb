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

import android.app.AlertDialog
import android.app.Dialog
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.media.SoundPool
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.LiveData
import binding.ActivityBinding
import bluetooth.BleDeviceHelper
import com.peltevo.exercise.database.ExerciseDatabase
import com.peltevo.healthcenter.enums.GoalItem
import com.peltevo.healthcenter.enums.GoalType
import com.peltevo.joiisports.R
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity
import com.peltevo.joiisports.data.Users.model.UserGoal
import com.peltevo.joiisports.manager.ActivityRecognitionManager
import com.peltevo.joiisports.manager.BleConnectionManager
import com.peltevo.joiisports.pojo.exercise.ExerciseInfo
import com.peltevo.joiisports.resolver.ExerciseInfoResolver
import com.peltevo.joiisports.services.BleDeviceManagerService
import com.peltevo.joiisports.util.AppConfig
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports.viewmodel.SportsArtViewModel
import com.peltevo.joiisports5.adapter.SportsTypeAdapter
import com.peltevo.joiisports5.data.users.viewmodel.UserExerciseViewModel
import com.peltevo.joiisports5.data.users.viewmodel.UserGoalViewModel
import com.peltevo.tonicfitnessblelibrary.listener.CyclingInfoListener
import dagger.hilt.android.AndroidEntryPoint
import device.GarminDeviceManager
import java.util.Date
import java.util.TimerTask
import java.util.concurrent.ScheduledExecutorService
import javax.inject.Inject

@AndroidEntryPoint
class StartExerciseFragment : BaseBindingFragment<ActivityBinding>() {

    companion object {
        /**
         * A freshly constructed fragment has null arguments, so buildArguments receives null
         * together with the string "StartExercise".
         */
        fun newInstance(): StartExerciseFragment =
            StartExerciseFragment().apply {
                arguments = MainWithDynamicTabActivity.buildArguments(arguments, "StartExercise")
            }
    }

    /**
     * Bound to the main looper, so any Runnable posted here from a background thread runs on the
     * UI thread.
     */
    val uiHandler: Handler = Handler(Looper.getMainLooper())

    private var resistance: Int = 0
    private var speed: Float = 0.0f
    private var heartRate: Int = 0
    private var cadence: Int = 0

    private var isPaused = false
    private var userGoalLiveData: LiveData<UserGoal>? = null
    private var goalNameText: String? = null

    private lateinit var cyclingListener : CyclingInfoListener

    private var paceMinutes = 0f
    /**
     * getMetricValue returns this for field 1. When no device is connected, accumulateDistance
     * copies the running calorie total into it.
     */
    private var averagePaceSecPerKm = 0f
    private var distance: Float = 0.0f

    private var avgSpeed: Float = 0.0f
    private var avgHeartRate: Float = 0.0f
    private var isCompleted = false
    /**
     * Running total built by accumulateDistance. It is reset to 0 whenever an update comes from
     * SportsArt.
     */
    private var calorieCandidate: Float = 0.0f

    private var avgResistance: Int = 0
    private var effectiveCalorie: Float = 0f
    private var effectiveTime: Long = 0

    private var isCountingDown: Boolean = false
    private var hasRecord: Boolean = false
    private var autoRefresh: Boolean = false
    private var autoMode = false
    private var heartRateMode = false
    private var isStopped = false

    private var cache: HashMap<*, *>? = null
    private var sampleList: ArrayList<*>? = null

    @Inject
    lateinit var userGoalViewModel: UserGoalViewModel

    @Inject
    lateinit var userExerciseViewModel: UserExerciseViewModel

    @Inject
    lateinit var sportsArtViewModel: SportsArtViewModel

    private var deviceNameText: String? = null
    private var deviceAddressText: String? = null
    /**
     * Set only by connectSavedDevice and never cleared here. It is passed to every
     * SportsTypeAdapter and chooses the accumulation branch in accumulateDistance and the field 1
     * result in getMetricValue.
     */
    private var deviceConnected = false


    private var database: ExerciseDatabase? = null
    private var elapsedMillis: Long = 0
    private var startTimeMillis: Long = 0
    private var accumulatedZ: Float = 0f
    private var selectedPosition: Int = 0
    private var maxHeartRate: Int = 0
    private var activeIndex: Int = 0
    private var arcProgress: Float = 0f
    private var blockDialog: Dialog? = null
    private var gpsActive: Boolean = false
    private var dataVersion: Int = 0

    /**
     * Assigned only when updateGoalDisplay falls back to a non-zero default goal.
     */
    private var defaultGoal: Number? = null

    private var bleManager: BleConnectionManager? = null
    var demoFileList: List<*>? = null
        private set
    private var timerTask: TimerTask? = null
    private var scheduler: ScheduledExecutorService? = null
    private var scheduler2: ScheduledExecutorService? = null

    private var soundPool: SoundPool? = null
    private var alertDialog: AlertDialog? = null

    private var soundPool2: SoundPool? = null
    private var soundPool3: SoundPool? = null

    private var deviceCallback: GarminDeviceManager.Callback? = null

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
        userGoalLiveData = userGoalViewModel.getUserGoal(
            exerciseType,
            goalItemCode,
            type.code.toString()
        )
        // Observing on viewLifecycleOwner ends delivery when the view is destroyed. Each refresh
        // observes the newly returned LiveData.
        userGoalLiveData?.observe(viewLifecycleOwner) { userGoal ->
            updateGoalDisplay(goalItemCode, userGoal)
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
        val device = bleManager!!.getSavedDevice(requireContext())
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
            .initialize(CrashApplication.getInstance())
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
                val slotInfoId = item[slot] as Int?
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

        val list2 =
            adapter.getGoalItemList(adapter.findSportsType(sportsId.toInt()))

        // updateGoalDisplay's default-goal lookup reads getSportsType() from this same view model.
        userGoalViewModel.setSportsType(list2)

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
        binding.resumeButton.setOnClickListener { onResumeClick(this, it) }
        // The resume listener stays attached, but in heart rate mode the button is hidden and
        // unclickable. heartRateMode must already be set when this runs.
        if (heartRateMode) {
            binding.resumeButton.setVisibility(View.INVISIBLE)
            binding.resumeButton.setClickable(false)
        }
        binding.seekLayout.setOnTouchListener { v, event -> onSeekTouch(this, v, event) }
        binding.finishButton.setOnClickListener { onFinishClick(this, it) }
        binding.stopButton.setOnClickListener { onStopClicked(this, it) }
        binding.deviceLayout.bleSwitchButton.setOnClickListener { onBleSwitchClick(this, it) }
        binding.deviceLayout.hintButton.setOnClickListener { onHintDismissed(this, it) }
        binding.settingsButton.setOnClickListener { onSettingsClicked(this, it) }
        binding.lockButton.setOnClickListener { onLockClicked(this, it) }
        binding.backButton.setOnClickListener { onBackClicked(this, it) }

    }

    /**
     * Estimate the calories burned in one update from the exercise type and
     * current speed, and add them to the running total.
     */
    private fun accumulateDistance(isSportsArt: Boolean) {
        // SportsArt updates zero the running total and skip the estimate.
        if (isSportsArt) {
            calorieCandidate = 0.0F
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
        if (autoRefresh) announcePercent(requireContext(), 50)

    }

    fun announce70Percent(pool: Int) {
        if (autoRefresh) announcePercent(
            requireContext(), 70,
        )

    }

    fun announce90Percent(pool: Int) {
        if (autoRefresh) announcePercent(requireContext(), 90)

    }

    fun announce100Percent(pool: Int) {
        if (autoRefresh) {
            announcePercent(requireContext(), 100)
        }
    }

    // ========================================================================
    //  Notification
    // ========================================================================
    fun showExerciseNotification(notificationTitle: String, notificationContent: String
    ) {
        // The application context is used, so the notification and its intent do not depend on
        // this fragment's context.
        val appContext = CrashApplication.getInstance()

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


}
