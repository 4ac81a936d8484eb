/*
 * The HIIT session screen: it runs the poses of the stored workout setting, timing each pose and
 * its break, and takes the watch's readings. A Garmin callback
 * passes heart rate and positive cadence readings to SensorDataHolder and logs disconnects.
 * WorkoutCountDownTimer ticks every 200 ms over a pose or a break, updating both progress bars,
 * the cumulative elapsed time shown as a subtitle, and the spoken countdown cues. When it
 * finishes, it stores the workout value on the current pose and then either starts a break timer,
 * hands completion to the session manager, ends the workout, or marks the pose done. Its flags
 * choose which of these happens, and the IntRef counters keep voice state between ticks.
 */
package com.peltevo.joiiplan.hiit

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.peltevo.joiiplan.R
import com.peltevo.joiiplan.data.ExerciseSet
import com.peltevo.joiiplan.data.JoiiWorkoutPose
import com.peltevo.joiiplan.data.WorkoutSettingRepository
import com.peltevo.joiiplan.viewmodels.JoiiWorkoutSettingViewModel
import com.peltevo.joiiplan.views.PoseSelectorView
import com.peltevo.joiisports.data.ExerciseMaxAbility.TTSManager
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity
import databinding.ActivityJoiiplanHiitBinding
import format.ChartNumberFormats
import service.GarminDeviceManager
import kotlin.jvm.internal.Ref
import helper.ToastHelper
import session.AppSession

class JoiiPlanHIITActivity : SecurityBaseAppCompatActivity() {

    companion object {
        private const val TAG = "JoiiPlanHIITActivity"

        /** The HIIT user plan the session counts for, as the record page reads it; none outside a plan. */
        const val KEY_HIIT_USER_PLAN_ID = "KEY_HIIT_USER_PLAN_ID"

        /** Speaks a cue through the app's voice prompts (the caller checks that voice is on). */
        private fun speakMessage(activity: JoiiPlanHIITActivity, message: String) {
            TTSManager.getInstance().playMessage(activity, message)
        }
    }

    // the session the timers drive. The poses are the stored workout setting
    // (JoiiWorkoutSettingViewModel), one round; each pose runs its requiredDuration, then a break
    // of its interval; the break after the last pose ends the session.
    lateinit var binding: ActivityJoiiplanHiitBinding
    var isAiPoseMode = false
    var elapsedTime = 0L
    var poseIndex = 0
    val subtitleData = MutableLiveData<String>()
    var isVoiceSuppressed = false
    var joiiWorkPoseList: List<JoiiWorkoutPose> = emptyList()
    val poseCountPerRound: Int get() = joiiWorkPoseList.size
    val totalPoseCount: Int get() = joiiWorkPoseList.size
    /** Takes over the end of a session when set; without one the session just finishes. */
    var sessionManager: HiitSessionManager? = null
    private var timer: CountDownTimer? = null
    /** What is left of the running step, in milliseconds. */
    private var remainingMillis = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityJoiiplanHiitBinding.inflate(layoutInflater)
        setContentView(binding.root)
        subtitleData.observe(this) { supportActionBar?.subtitle = it }
        AppSession.statusText().observe(this) { binding.tvStatus.text = it }
        AppSession.poseCompleted().observe(this) { completed ->
            if (completed) {
                AppSession.poseCompleted().value = false
                // after the break's timer is done with its bar
                binding.root.post {
                    poseIndex++
                    startPose()
                }
            }
        }
        GarminDeviceManager.setExerciseCallback(garminListener)
        TTSManager.getInstance().initTTS(this)
        JoiiWorkoutSettingViewModel().observeSettings(WorkoutSettingRepository(this)).observe(this) { settings ->
            if (joiiWorkPoseList.isEmpty() && settings.isNotEmpty()) {
                joiiWorkPoseList = settings.map {
                    JoiiWorkoutPose(exerciseSet = ExerciseSet(it.hiitExerciseId, it.exercisePlanId, it.setId, it.joiiGymItem,
                        it.sort, it.requiredCnt, it.requiredDuration, it.interval), isAIDetect = it.isAIDetect)
                }
                startPose()
            }
        }
    }

    override fun onDestroy() {
        stopTimers()
        GarminDeviceManager.setExerciseCallback(null)
        super.onDestroy()
    }

    private fun startPose() {
        AppSession.setResting(false)
        binding.tvStatus.setTextColor(resources.getColor(android.R.color.black))
        AppSession.statusText().value = joiiWorkPoseList[poseIndex % poseCountPerRound].guideMsg ?: ""
        startPoseTimer(joiiWorkPoseList[poseIndex % poseCountPerRound].exerciseSet!!.requiredDuration, isBreak = false)
    }

    /**
     * Times a pose, or the break of the given seconds after it. A pose counts down 3, 2 and then
     * says stop. A break goes on from its pose (its elapsed time and bar include the pose), except
     * the break after the last pose, which ends the session.
     */
    fun startPoseTimer(seconds: Int, isBreak: Boolean) {
        stopTimers()
        val set = joiiWorkPoseList[poseIndex % poseCountPerRound].exerciseSet!!
        val millis = seconds * 1000L
        val last = isBreak && poseIndex == totalPoseCount - 1
        val total = if (isBreak && !last) (set.requiredDuration + seconds) * 1000L else millis
        val bar = if (isAiPoseMode) binding.aiProgressBar else binding.progressBar
        bar.max = total.toInt()
        bar.visibility = View.VISIBLE
        timer = WorkoutCountDownTimer(millis, total, set.requiredDuration, this,
            finishOnComplete = last && sessionManager == null, showCompletion = last && sessionManager != null,
            count = set.interval, stopAnnounceTick = Ref.IntRef().apply { element = if (isBreak) -999 else 1 },
            countdownTick = Ref.IntRef().apply { element = 3 }, isPoseStep = !isBreak).also { it.start() }
    }

    fun setElapsedOffset(millisUntilFinished: Long) {
        remainingMillis = millisUntilFinished
    }

    fun stopTimers() {
        timer?.cancel()
        timer = null
    }

    /** A session counts for the HIIT plan it was started from. */
    fun isProjectMode(): Boolean = intent.getLongExtra(KEY_HIIT_USER_PLAN_ID, -1L) != -1L

    /** Ends the session; a completed one answers RESULT_OK with the time it took. */
    fun finishWorkout(completed: Boolean) {
        AppSession.setResting(false)
        setResult(if (completed) RESULT_OK else RESULT_CANCELED, Intent().putExtra("elapsedTime", elapsedTime))
        finish()
    }

    // Garmin 裝置監聽器
    private val garminListener = object : GarminDeviceManager.ExerciseCallback {
        override fun onHeartRateReceived(heartRate: Int) {
            SensorDataHolder.instance().heartRate().setValue(heartRate)
        }

        override fun onRriReceived(rri: Int) {}

        override fun onConnectionChanged(isConnected: Boolean) {
            if (!isConnected) {
                Log.w(TAG, "Garmin 裝置已斷線")
            }
        }

        override fun onCadenceChanged(cadence: Int) {
            // Readings of zero or less are not forwarded.
            if (cadence > 0) {
                SensorDataHolder.instance().cadence().setValue(cadence)
            }
        }
    }

    /**
     * 非 AI 姿勢模式時顯示載入提示
     */
    suspend fun LoadingMessageLambda(activity: JoiiPlanHIITActivity) {
        if (!activity.isAiPoseMode) { // 判斷是否為 AiPose
            activity.binding.tvStatus.setText("載入中，請稍後")
        }
    }

    /**
     * 動作／休息倒數計時器：更新進度條、已運動時間與語音倒數
     */
    private class WorkoutCountDownTimer internal constructor(
        millisInFuture: Long,
        private val totalMillis: Long,
        private val poseSeconds: Int,
        private val activity: JoiiPlanHIITActivity,
        private val finishOnComplete: Boolean,
        private val showCompletion: Boolean,
        private val count: Int,
        private val stopAnnounceTick: Ref.IntRef,
        private val countdownTick: Ref.IntRef,
        private val isPoseStep: Boolean
    ) : CountDownTimer(millisInFuture, 200L) {
        override fun onTick(millisUntilFinished: Long) {
            // Time already spent in this step; for example, totalMillis 30000 with 24600 left
            // gives 5400.
            val elapsedMillis = totalMillis - millisUntilFinished

            // Whole seconds remaining in the pose: with poseSeconds 30 and 5400 elapsed, 30 - 5 =
            // 25. This value is compared against the voice cue counters.
            val tickSeconds = (poseSeconds - elapsedMillis / 1000).toInt()
            activity.setElapsedOffset(millisUntilFinished)

            activity.binding.progressBar.setProgress(elapsedMillis.toInt())
            activity.binding.aiProgressBar?.setProgress(elapsedMillis.toInt())

            // Cumulative session time, where each earlier pose adds poseSeconds plus count seconds
            // of rest. With poseIndex 2, poseSeconds 30, count 10 and 5000 elapsed this gives
            // 85000; the other branch also adds one full pose, giving 115000.
            if (!finishOnComplete && !showCompletion) {
                activity.elapsedTime =
                    activity.poseIndex * (poseSeconds + count) * 1000L +
                            elapsedMillis
            } else {
                activity.elapsedTime =
                    activity.poseIndex * (poseSeconds + count) * 1000L +
                            poseSeconds * 1000L +
                            elapsedMillis
            }
            activity.subtitleData.setValue(ChartNumberFormats.formatDuration((activity.elapsedTime / 1000).toInt()))

            if (!AppSession.isVoiceMuted()) {
                // The timer ticks about five times per second, so several ticks can share one
                // tickSeconds. Setting the stop cue to -999 and decrementing the countdown counter
                // keep each cue from repeating on the following ticks.
                if (tickSeconds == stopAnnounceTick.element) {
                    stopAnnounceTick.element = -999
                    countdownTick.element = -999
                    activity.isVoiceSuppressed = true
                    val voiceText = activity.getString(ToastHelper.resolveStringRes(activity, R.string.countdown_stop))
                    speakMessage(activity, voiceText)
                    // Returning here skips the countdown check on the tick that spoke the stop
                    // cue.
                    return
                } else if (tickSeconds == countdownTick.element) {
                    activity.isVoiceSuppressed = true
                    countdownTick.element -= 1
                    val msg = tickSeconds.toString()
                    speakMessage(activity, msg)
                    if (countdownTick.element == 0) {
                        speakMessage(activity, "1")
                    }
                } else {
                    // Only ticks with no cue clear the suppression flag.
                    activity.isVoiceSuppressed = false
                }
            }
        }

        override fun onFinish() {
            val poseList = activity.joiiWorkPoseList
            // Wraps the running pose index into the per-round list; for example, poseIndex 7 with
            // 5 poses per round reads item 2.
            val itemIndex = activity.poseIndex % activity.poseCountPerRound
            val item: JoiiWorkoutPose = poseList.get(itemIndex)

            item.workoutValue = AppSession.workoutValue()

            // Exactly one branch runs, checked in this order, so isPoseStep takes precedence over
            // the completion flags.
            if (isPoseStep) {
                val nextWorkoutStartMs = activity.poseIndex * (poseSeconds + count) * 1000L
                activity.elapsedTime = totalMillis + nextWorkoutStartMs

                activity.binding.tvStatus.setTextColor(
                    activity.resources.getColor(R.color.controlColorPurple)
                )

                val restTime = activity.getString(R.string.break_time, count)
                AppSession.statusText().setValue(restTime)
                AppSession.setResting(true)

                val voiceText = activity.getString(ToastHelper.resolveStringRes(activity, R.string.break_time), count)
                speakMessage(activity, voiceText)

                // Chains into a break timer of count seconds, so pose and break timers alternate.
                activity.startPoseTimer(count, isBreak = true)
            } else if (showCompletion) {
                // Jumps elapsed time to the full session length; for example, 8 poses of 30 + 10
                // seconds gives 320000.
                activity.elapsedTime = activity.totalPoseCount * (poseSeconds + count) * 1000L

                // 停止所有計時器後交由 sessionManager 處理完成流程
                activity.stopTimers()

                val sessionManager = activity.sessionManager
                // Without a session manager, no finish or summary is triggered, although the
                // timers are already stopped.
                if (sessionManager != null) {
                    sessionManager.onWorkoutFinished(activity)
                    val currentPose = activity.joiiWorkPoseList.get(activity.poseIndex % activity.poseCountPerRound)
                    val isProjectMode = activity.isProjectMode()
                    sessionManager.showSummary(
                        activity,
                        currentPose,
                        isFinished = true,
                        isProjectMode = isProjectMode,
                        poseList = activity.joiiWorkPoseList
                    )
                }
            } else if (finishOnComplete) {
                activity.elapsedTime = activity.totalPoseCount * (poseSeconds + count) * 1000L

                activity.stopTimers()

                activity.finishWorkout(true)
            } else {
                val nextWorkoutStartMs = activity.poseIndex * (poseSeconds + count) * 1000L
                activity.elapsedTime = totalMillis + nextWorkoutStartMs

                AppSession.poseCompleted().setValue(true)

                // Only the bar for the current mode is filled and then hidden.
                if (activity.isAiPoseMode) {
                    activity.binding.aiProgressBar?.setProgress(totalMillis.toInt())
                    activity.binding.aiProgressBar?.visibility = View.GONE
                } else {
                    activity.binding.progressBar.setProgress(totalMillis.toInt())
                    activity.binding.progressBar.visibility = View.GONE
                }
            }

            // Refreshes the subtitle after whichever branch changed elapsedTime.
            activity.subtitleData
                .setValue(ChartNumberFormats.formatDuration((activity.elapsedTime / 1000).toInt()))
        }
    }

    // 不處理任何事件的姿勢選擇監聽器
    private class EmptyPoseListener internal constructor()
        : PoseSelectorView.PoseSelectorListener {
        override fun onSelectionChanged(selected: Boolean, position: Int?) {}

        override fun onPoseMoved(from: Int, to: Int) {}

        override fun onPoseStateChanged(position: Int, checked: Boolean, fromUser: Boolean) {}
    }
}
