/*
 * Drives one HIIT session's timing and sensor input for the activity passed in. A Garmin callback
 * passes heart rate and positive cadence readings to SensorDataHolder and logs disconnects.
 * WorkoutCountDownTimer ticks every 200 ms over a pose or a break, updating both progress bars,
 * the cumulative elapsed time shown as a subtitle, and the spoken countdown cues. When it
 * finishes, it stores the workout value on the current pose and then either starts a break timer,
 * hands completion to the session manager, ends the workout, or marks the pose done. Its flags
 * choose which of these happens, and the IntRef counters keep voice state between ticks.
 */
package com.peltevo.joiiplan.hiit

import android.os.CountDownTimer
import android.util.Log
import android.view.View
import com.peltevo.joiiplan.R
import com.peltevo.joiiplan.data.JoiiWorkoutPose
import com.peltevo.joiiplan.views.PoseSelectorView
import com.peltevo.joiisports.util.AppUtils
import d5.GarminDeviceManager
import kotlin.jvm.internal.Ref
import la.ToastHelper
import t8.AppSession

class JoiiPlanHIITActivity {

    companion object {
        private const val TAG = "JoiiPlanHIITActivity"
    }

    // Garmin 裝置監聽器
    private val garminListener = object : GarminDeviceManager.ExerciseCallback {
        override fun onHeartRateChanged(heartRate: Int) {
            SensorDataHolder.instance().heartRate().m(heartRate)
        }

        override fun onConnectionChanged(isConnected: Boolean) {
            if (!isConnected) {
                Log.w(TAG, "Garmin 裝置已斷線")
            }
        }

        override fun onCadenceChanged(cadence: Int) {
            // Readings of zero or less are not forwarded.
            if (cadence > 0) {
                SensorDataHolder.instance().cadence().m(cadence)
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
            activity.subtitleData.m(AppUtils.formatDuration(activity.elapsedTime / 1000))

            if (!AppSession.isVoiceMuted()) {
                // The timer ticks about five times per second, so several ticks can share one
                // tickSeconds. Setting the stop cue to -999 and decrementing the countdown counter
                // keep each cue from repeating on the following ticks.
                if (tickSeconds == stopAnnounceTick.element) {
                    stopAnnounceTick.element = -999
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

            item.setWorkoutValue(AppSession.workoutValue())

            // Exactly one branch runs, checked in this order, so isPoseStep takes precedence over
            // the completion flags.
            if (isPoseStep) {
                val nextWorkoutStartMs = activity.poseIndex * (poseSeconds + count) * 1000L
                activity.elapsedTime = totalMillis + nextWorkoutStartMs

                activity.binding.tvStatus.setTextColor(
                    activity.resources.getColor(R.color.controlColorPurple)
                )

                val restTime = activity.getString(R.string.break_time, count)
                AppSession.statusText().m(restTime)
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

                AppSession.poseCompleted().m(true)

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
                .m(AppUtils.formatDuration(activity.elapsedTime / 1000))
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
