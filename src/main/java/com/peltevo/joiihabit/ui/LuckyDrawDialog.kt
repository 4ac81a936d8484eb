/*
 * Drives a bear overlay, held in a BearDialogBinding, that runs a lucky draw and shows earned
 * points. initBear wires the cancel button and either hands goalData a blank record or shows a
 * given point total at once. setViewModelObserver registers observers on the view model's
 * LiveData, and their emissions switch the overlay between the idle bear, a conversation message
 * and the point panel. Tapping the idle bear plays a looping frame animation and, two seconds
 * later, asks the view model for points. showPoint, reached from the pointData or exerciseRecord
 * observers, then replaces the bear with the point panel. All state lives in the binding's views
 * and listeners, and closeAction resets them.
 */
package com.peltevo.joiihabit.ui

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import ble.BleDeviceHelper
import com.peltevo.joiihabit.R
import com.peltevo.joiihabit.data.ExerciseHabitPartnerApi
import com.peltevo.joiihabit.viewmodel.JoiiHabitViewModel
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports5.subscriptions.views.PurchaseSubscriptionActivity
import databinding.BearDialogBinding
import helper.ToastHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tyrantgit.explosionfield.ExplosionField

object LuckyDrawDialog {

    private var drawJob: Job? = null

    /**
     * The binding must already be inflated. When doLuckyDraw is false the activity must be
     * non-null, because showPoint is reached through activity!!, and the point is shown as given,
     * without the explosion effect.
     */
    fun initBear(
        activity: Activity?,
        bear: BearDialogBinding,
        joiiHabitViewModel: JoiiHabitViewModel,
        doLuckyDraw: Boolean = true,
        point: Int = 0
    ) {
        // A null listener still leaves the backdrop clickable, so taps on it are consumed instead
        // of reaching views behind the overlay.
        bear.rlBear.setOnClickListener(null)
        bear.llCancel.setOnClickListener {
            closeAction(bear)
        }
        if (doLuckyDraw) {
            // Hands goalData a blank record (all flags false, zero, empty text); the goalData
            // observer ignores the value and only shows the idle bear.
            joiiHabitViewModel.goalData.setValue(ExerciseHabitPartnerApi(false, false, false, false, 0, ""))
        } else {
            showPoint(activity!!, bear, point)
        }
    }

    fun setViewModelObserver(
        activity: Activity,
        viewLifecycleOwner: LifecycleOwner,
        bear: BearDialogBinding,
        joiiHabitViewModel: JoiiHabitViewModel,
        isCalendar: Boolean = false
    ) {
        // Each observer lives as long as viewLifecycleOwner and rewrites the visibility of the
        // same containers, so whichever emission arrives last decides what the overlay shows.
        joiiHabitViewModel.goalData.observe(
            viewLifecycleOwner,
            Observer<ExerciseHabitPartnerApi?> { _ ->
                bear.rlBear.visibility = View.VISIBLE
                bear.llBear.visibility = View.VISIBLE
                bear.imgBear.visibility = View.VISIBLE
                bear.pointContainer.visibility = View.GONE
                bear.bottomContainer.visibility = View.VISIBLE
                bear.txtPoint.visibility = View.VISIBLE
                bear.confirmContainer.visibility = View.GONE
                bear.imgBear.setBackgroundResource(R.drawable.ic_bear_idle_3)
                bear.imgBear.setOnClickListener {
                    // Rapid repeat taps are filtered out, so one draw does not start two
                    // animations and two point loads.
                    if (ToastHelper.isDoubleClick()) return@setOnClickListener

                    val data = HashMap<String, String>()
                    data["function"] = "luckDraw"
                    // The map always holds the function entry here, so every accepted tap is
                    // logged.
                    if (data.isNotEmpty()) {
                        AppUtils.logEvent("Tap Function", data)
                    }

                    // Posting defers the animation until the view's queued work runs, after the
                    // click has been handled.
                    bear.imgBear.post { luckDrawAnimation(activity, bear) }

                    // load the result after the draw animation has run for two seconds
                    drawJob?.cancel()
                    drawJob = CoroutineScope(Dispatchers.Main).launch {
                        delay(2000)
                        if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) return@launch
                        joiiHabitViewModel.loadPoint(activity)
                    }
                }
            })

        // An error replaces the bear with a single confirm button. In calendar mode the button
        // also backs out of the activity when handleClose returns false.
        joiiHabitViewModel.conversationError.observe(viewLifecycleOwner) {
            bear.rlBear.visibility = View.VISIBLE
            bear.llBear.visibility = View.VISIBLE
            bear.imgBear.visibility = View.GONE
            bear.pointContainer.visibility = View.GONE
            bear.bottomContainer.visibility = View.GONE
            bear.txtPoint.visibility = View.GONE
            bear.confirmContainer.visibility = View.VISIBLE
            bear.txtConfirm.text = activity.getString(R.string.message_confirm_button_text)
            bear.txtConfirm.setOnClickListener {
                closeAction(bear)
                if (isCalendar) {
                    if (!BleDeviceHelper.getInstance().handleClose(activity)) {
                        activity.onBackPressed()
                    }
                }
            }
        }

        joiiHabitViewModel.conversationData.observe(
            viewLifecycleOwner,
            Observer<JoiiHabitViewModel.ShowConversation> { conversation ->
                bear.rlBear.visibility = View.VISIBLE
                bear.llBear.visibility = View.VISIBLE
                bear.imgBear.visibility = View.GONE
                bear.pointContainer.visibility = View.GONE
                bear.bottomContainer.visibility = View.GONE
                bear.txtPoint.visibility = View.GONE
                bear.confirmContainer.visibility = View.VISIBLE
                bear.txtConfirm.text = Html.fromHtml(activity.getString(R.string.exercise_habit_2_2_fight_failed_message, conversation.conversation))
                // The check looks for the literal escaped empty anchor <a href=\"\"> in the
                // message. For users without the exercise-habit subscription the whole confirm
                // text becomes a button to the purchase screen, and the early return skips link
                // handling.
                if (conversation.conversation.contains("<a href=\\\"\\\">") && !conversation.hasExerciseHabitSubscribed) {
                    bear.txtConfirm.setOnClickListener {
                        val intent = Intent()
                        intent.setClass(activity, PurchaseSubscriptionActivity::class.java)
                        activity.startActivity(intent)
                        closeAction(bear)
                        if (isCalendar) {
                            BleDeviceHelper.getInstance().handleClose(activity)
                        }
                    }
                    return@Observer
                }
                // Otherwise links in the formatted message stay tappable: the text is set as a
                // Spannable, the transformation method is cleared, and LinkMovementMethod routes
                // touches to its URL spans.
                val text: Spannable = SpannableString(Html.fromHtml(
                    activity.getString(
                        R.string.exercise_habit_2_2_fight_failed_message,
                        conversation.conversation
                    )
                ))
                bear.txtConfirm.setText(text, TextView.BufferType.SPANNABLE)
                bear.txtConfirm.setTransformationMethod(null)
                bear.txtConfirm.setMovementMethod(LinkMovementMethod.getInstance())
            })

        // Records show their point without the explosion, unlike lucky-draw results.
        joiiHabitViewModel.exerciseRecord.observe(
            viewLifecycleOwner,
            Observer<ExerciseHabitPartnerApi> { record ->
                showPoint(activity, bear, record.point)
            })

        // Lucky-draw points arrive here. A null value throws at point!!, and after the panel is
        // shown metsData receives Unit.
        joiiHabitViewModel.pointData.observe(
            viewLifecycleOwner,
            Observer<Int?> { point ->
                showPoint(activity, bear, point!!, true)
                joiiHabitViewModel.metsData.setValue(Unit)
            })
    }

    /**
     * Hides the overlay and drops both background images, which also stops showing any running
     * frame animation. It then clears the texts and the confirm listener, so a stale handler from
     * an earlier message cannot fire.
     */
    private fun closeAction(bear: BearDialogBinding) {
        drawJob?.cancel()
        bear.imgBear.setBackgroundResource(0)
        bear.imgFight.setBackgroundResource(0)
        bear.rlBear.visibility = View.GONE
        bear.llBear.visibility = View.GONE
        bear.txtPoint.text = ""
        bear.txtConfirm.text = ""
        bear.txtConfirm.setOnClickListener(null)
    }

    private fun luckDrawAnimation(activity: Activity, bear: BearDialogBinding) {
        // If the bear's background is already an AnimationDrawable, the three frames are appended
        // to it; otherwise a fresh animation is built. Each frame lasts 100 ms, so one loop takes
        // 300 ms, and it repeats until showPoint or closeAction replaces the background.
        if (bear.imgBear.background is AnimationDrawable) {
            val frameAnimation2: AnimationDrawable? = bear.imgBear.background as AnimationDrawable
            frameAnimation2?.isOneShot = false
            val frameIds = intArrayOf(R.drawable.luckdraw_1, R.drawable.luckdraw_2, R.drawable.luckdraw_3)
            frameIds.map { frameAnimation2?.addFrame(activity.resources.getDrawable(it), 100)}
            bear.imgBear.setBackgroundDrawable(frameAnimation2)
            frameAnimation2?.start()
        } else {
            val frameAnimation: AnimationDrawable = AnimationDrawable()
            frameAnimation.isOneShot = false
            val frameIds = intArrayOf(R.drawable.luckdraw_1, R.drawable.luckdraw_2, R.drawable.luckdraw_3)
            frameIds.map { frameAnimation.addFrame(activity.resources.getDrawable(it), 100)}
            bear.imgBear.setBackgroundDrawable(frameAnimation)
            frameAnimation.start()
        }
    }

    // each frame lasts longer than the one before, so the spin slows down
    private fun rotateAnimation(activity: Activity, bear: BearDialogBinding) {
        // As with the draw animation, an existing AnimationDrawable background gets the frames
        // appended and a new one is built otherwise; either way it plays once.
        if (bear.imgFight.background is AnimationDrawable) {
            val frameAnimation2: AnimationDrawable? =
                bear.imgFight.background as AnimationDrawable
            frameAnimation2?.isOneShot = true
            val frameIds =
                intArrayOf(R.drawable.ic_point_1, R.drawable.ic_point_2, R.drawable.ic_point_3, R.drawable.ic_point_4)
            var duration = 0
            for (i in 0 until 44) {
                // Durations grow by 10 ms: i=0 gives 10 ms and i=43 gives 440 ms. Together the 44
                // frames last 9,900 ms while cycling ic_point_1 to ic_point_4.
                duration = 10 + 10 * i
                val frame: Int = frameIds[i % 4]
                frameAnimation2?.addFrame(activity.resources.getDrawable(frame), duration)
            }
            // The extra 440 ms frame returns to ic_point_1, and because the animation is one-shot
            // it stops there, matching the static image that showPoint sets.
            frameAnimation2?.addFrame(activity.resources.getDrawable(frameIds[0]), duration)
            bear.imgFight.setBackgroundDrawable(frameAnimation2)
            frameAnimation2?.start()
        } else {
            val frameAnimation = AnimationDrawable()
            frameAnimation.isOneShot = true
            val frameIds =
                intArrayOf(R.drawable.ic_point_1, R.drawable.ic_point_2, R.drawable.ic_point_3, R.drawable.ic_point_4)
            var duration = 0
            for (i in 0 until 44) {
                duration = 10 + 10 * i
                val frame: Int = frameIds[i % 4]
                frameAnimation.addFrame(activity.resources.getDrawable(frame), duration)
            }
            frameAnimation.addFrame(activity.resources.getDrawable(frameIds[0]), duration)
            bear.imgFight.setBackgroundDrawable(frameAnimation)
            frameAnimation.start()
        }
    }

    /**
     * isFromLuckDraw only adds the explosion. Every path shows the points text formatted from
     * exercise_habit_point_message and makes the point image tappable to spin again.
     */
    private fun showPoint(activity: Activity, bear: BearDialogBinding, points: Int, isFromLuckDraw: Boolean = false) {
        if (isFromLuckDraw) {
            val explosionField: ExplosionField? = ExplosionField.attach2Window(activity)
            val bitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.ic_bear_idle_3)
            // The bound starts halfway down the bear image and spans llBear's width and bottom,
            // in the explosion field's coordinates.
            val bearLoc = IntArray(2)
            bear.llBear.getLocationOnScreen(bearLoc)
            val imgLoc = IntArray(2)
            bear.imgBear.getLocationOnScreen(imgLoc)
            val fieldLoc = IntArray(2)
            explosionField?.getLocationOnScreen(fieldLoc)
            val bound = Rect(bearLoc[0], imgLoc[1] + bear.imgBear.height / 2, bearLoc[0] + bear.llBear.width, bearLoc[1] + bear.llBear.height)
            bound.offset(-fieldLoc[0], -fieldLoc[1])
            explosionField?.explode(bitmap, bound, 0, 1000)
        }
        // Clearing the background stops the looping draw animation from showing.
        bear.imgBear.setBackgroundResource(0)
        bear.txtPoint.text = Html.fromHtml(activity.getString(R.string.exercise_habit_point_message, points.toString()))
        bear.rlBear.visibility = View.VISIBLE
        bear.llBear.visibility = View.VISIBLE
        bear.pointContainer.visibility = View.VISIBLE
        bear.imgFight.setBackgroundResource(R.drawable.ic_point_1)
        // Each tap resets the image and posts a new spin, so repeated taps restart it.
        bear.imgFight.setOnClickListener {
            bear.imgFight.setBackgroundResource(R.drawable.ic_point_1)
            bear.imgFight.post { rotateAnimation(activity, bear) }
        }
    }
}
