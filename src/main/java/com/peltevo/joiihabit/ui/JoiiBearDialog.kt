/*
 * Drives the bear speech-bubble overlay in a view binding, switching it between a conversation, a
 * luck-draw box and a point award as view-model LiveData emits. initBear wires the bear taps,
 * which request a conversation, and the close button, and it stores fromHomePage.
 * setViewModelObserver subscribes to five LiveData streams, and each one resets the bubble's
 * visibility set and content. A luck-draw tap plays the box animation and requests points two
 * seconds later. The result comes back through pointData into showPoint, which explodes the box
 * and shows the coin, while closeAction is the shared reset used by the close button, error taps
 * and the purchase link.
 */
package com.peltevo.joiihabit.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import databinding.BearDialogBinding
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.text.Html
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.peltevo.joiihabit.R
import com.peltevo.joiihabit.viewmodel.JoiiHabitViewModel
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports5.subscriptions.views.PurchaseSubscriptionActivity
import helper.ToastHelper
import tyrantgit.explosionfield.ExplosionField

object JoiiBearDialog {

    /**
     * Shared by every caller because the holder is a singleton; the last initBear call decides, at
     * tap time, whether the purchase link set up in setViewModelObserver also closes the bubble.
     */
    var fromHomePage = false

    fun initBear(
        activity: Activity?,
        bear: BearDialogBinding,
        joiiHabitViewModel: JoiiHabitViewModel,
        fromHomePage: Boolean = false
    ) {
        // Removes any click handler that a previous initBear call may have left on the container.
        bear.conversationContainer.setOnClickListener(null)

        // Deferred with post so the start runs from the view's message queue rather than during
        // setup; the cast assumes the layout gives bearImage an AnimationDrawable background.
        bear.bearImage.post {
            (bear.bearImage.background as AnimationDrawable).start()
        }

        val listener = View.OnClickListener {
            // Taps are ignored while ToastHelper.isSomeBodyThere is set; otherwise a conversation
            // is requested, and its result comes back through the conversationData or
            // conversationError observers.
            if (!ToastHelper.isSomeBodyThere) {
                val params: MutableMap<String, String> = HashMap()
                joiiHabitViewModel.loadConversation(activity!!)
                params["function"] = "bear"

                if (params.isNotEmpty()) {
                    AppUtils.logEvent("Tap Function", params)
                }
            }
        }

        // The layout and the image share one listener, so a tap anywhere on the bear has the same
        // effect.
        bear.bearLayout.setOnClickListener(listener)
        bear.bearImage.setOnClickListener(listener)

        // closeAction runs exactly once per tap: the first branch covers a null activity and the
        // let block covers a non-null one.
        bear.closeButton.setOnClickListener {
            if (activity == null) {
                closeAction(bear)
            }
            activity?.let {
                closeAction(bear)
            }
        }

        // The purchase-link handler reads this field when it is tapped, not when it is attached.
        this.fromHomePage = fromHomePage
    }

    fun setViewModelObserver(
        activity: Activity,
        viewLifecycleOwner: LifecycleOwner,
        bear: BearDialogBinding,
        joiiHabitViewModel: JoiiHabitViewModel,
        isCalendar: Boolean = false
    ) {

        /**
         * fetch goal and prepare luck draw
         */
        joiiHabitViewModel.goalData.observe(viewLifecycleOwner) {
            // Luck-draw state: the bubble shows the draw box and its title, and the point and
            // conversation areas stay hidden until the draw resolves.
            bear.conversationContainer.visibility = View.VISIBLE
            bear.conversationBubble.visibility = View.VISIBLE
            bear.luckDrawImage.visibility = View.VISIBLE
            bear.pointLayout.visibility = View.GONE

            bear.luckDrawTitle.visibility = View.VISIBLE
            bear.pointText.visibility = View.VISIBLE
            bear.conversationLayout.visibility = View.GONE
            // Restores the box image on every goal emission, because closeAction and showPoint
            // clear this background to 0.
            bear.luckDrawImage.setBackgroundResource(R.drawable.draw_box)
            bear.luckDrawImage.setOnClickListener(View.OnClickListener {
                if (ToastHelper.isSomeBodyThere) {
                    return@OnClickListener
                }
                bear.luckDrawImage.setOnClickListener(null)
                val params = HashMap<String, String>()
                params["function"] = "luckDraw"
                if (params.isNotEmpty()) {
                    AppUtils.logEvent("Tap Function", params)
                }

                // Posted so the animation is built after the current click dispatch finishes.
                bear.luckDrawImage.post {
                    luckDrawAnimation(activity, bear)
                }

                // load the point two seconds later
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    // The box keeps cycling for 2000 ms before points are requested; the result
                    // reaches pointData and then showPoint, which replaces the box.
                    delay(2000)
                    joiiHabitViewModel.loadPoint(activity)
                }
            })
        }

        // Error state: only the conversation area is shown, with a fixed message that closes the
        // bubble when tapped.
        joiiHabitViewModel.conversationError.observe(viewLifecycleOwner) {
            bear.conversationContainer.visibility = View.VISIBLE
            bear.conversationBubble.visibility = View.VISIBLE
            bear.luckDrawImage.visibility = View.GONE
            bear.pointLayout.visibility = View.GONE
            bear.luckDrawTitle.visibility = View.GONE
            bear.pointText.visibility = View.GONE
            bear.conversationLayout.visibility = View.VISIBLE
            bear.conversationText.text =
                activity.getString(R.string.joii_exercise_habit_conversation_error)
            bear.conversationText.setOnClickListener {
                closeAction(bear)
            }
        }

        // Conversation state; the text is the string resource formatted with the conversation HTML
        // and rendered through Html.fromHtml.
        joiiHabitViewModel.conversationData.observe(viewLifecycleOwner) {
            bear.conversationContainer.visibility = View.VISIBLE
            bear.conversationBubble.visibility = View.VISIBLE
            bear.luckDrawImage.visibility = View.GONE
            bear.pointLayout.visibility = View.GONE
            bear.luckDrawTitle.visibility = View.GONE
            bear.pointText.visibility = View.GONE
            bear.conversationLayout.visibility = View.VISIBLE
            bear.conversationText.text =
                Html.fromHtml(activity.getString(R.string.joii_exercise_habit_conversation, it.conversation))

            // A plain substring match on the anchor markup exactly as written in the literal, so
            // any other href form takes the else branch; for unsubscribed users the whole text
            // becomes a tap target that opens the purchase screen.
            if (it.conversation.contains("<a href=\\\"\\\">") && !it.hasExerciseHabitSubscribed) {
                bear.conversationText.setOnClickListener {
                    val intent = Intent()
                    intent.setClass(activity, PurchaseSubscriptionActivity::class.java)
                    activity.startActivity(intent)

                    if (fromHomePage) {
                        closeAction(bear)
                    }
                }
            } else {
                // Re-set as a spannable buffer with LinkMovementMethod so URL spans inside the
                // text respond to taps.
                val takeTagsOffConversation =
                    SpannableString(Html.fromHtml(activity.getString(R.string.joii_exercise_habit_conversation,
                        it.conversation)))
                bear.conversationText.setText(takeTagsOffConversation, TextView.BufferType.SPANNABLE)
                bear.conversationText.transformationMethod = null
                bear.conversationText.movementMethod = LinkMovementMethod.getInstance()
            }
        }

        // A recorded exercise shows its points without the explosion; a luck-draw result from
        // pointData shows them with it.
        joiiHabitViewModel.exerciseRecord.observe(viewLifecycleOwner) {
            showPoint(activity, bear, it.point)
        }

        joiiHabitViewModel.pointData.observe(viewLifecycleOwner) {
            showPoint(activity, bear, it, true)
        }
    }

    /**
     * Resource 0 removes the draw-box and coin backgrounds along with any animation they held; the
     * text listener is dropped so a stale close or purchase handler cannot fire on the next
     * content.
     */
    private fun closeAction(bearBinding: BearDialogBinding) {
        bearBinding.luckDrawImage.setBackgroundResource(0)
        bearBinding.coinImage.setBackgroundResource(0)
        bearBinding.conversationContainer.visibility = View.GONE
        bearBinding.conversationBubble.visibility = View.GONE
        bearBinding.pointText.text = ""
        bearBinding.conversationText.text = ""
        bearBinding.conversationText.setOnClickListener(null)
    }

    /**
     * Reuses the box's current background when it is already an AnimationDrawable and appends the
     * three frames to it, otherwise builds a new one; at 100 ms per frame with looping on, one
     * cycle lasts 300 ms and repeats until the background is replaced.
     */
    private fun luckDrawAnimation(activity: Activity, bearBinding: BearDialogBinding) {
        val luckDrawAnimation =
            if (bearBinding.luckDrawImage.background is AnimationDrawable) {
                bearBinding.luckDrawImage.background as AnimationDrawable
            } else {
                AnimationDrawable()
            }
        luckDrawAnimation.isOneShot = false
        val framesDrawable = intArrayOf(
            R.drawable.frame_0,
            R.drawable.frame_1,
            R.drawable.frame_2
        )
        luckDrawAnimation.addFrame(activity.resources.getDrawable(framesDrawable[0]), 100)
        luckDrawAnimation.addFrame(activity.resources.getDrawable(framesDrawable[1]), 100)
        luckDrawAnimation.addFrame(activity.resources.getDrawable(framesDrawable[2]), 100)

        bearBinding.luckDrawImage.setBackgroundDrawable(luckDrawAnimation)
        luckDrawAnimation.start()
    }

    /**
     * One-shot coin spin that slows down: frame i of 44 cycles through the four coin images and
     * lasts 10 + 10·i ms, rising from 10 ms to 440 ms, about 9.9 s in all.
     */
    private fun rotateAnimation(activity: Activity, bearBinding: BearDialogBinding) {
        val rotateAnimation =
            if (bearBinding.coinImage.background is AnimationDrawable) {
                bearBinding.coinImage.background as AnimationDrawable
            } else {
                AnimationDrawable()
            }

        rotateAnimation.isOneShot = true
        val framesDrawable = intArrayOf(
            R.drawable.coin_00,
            R.drawable.coin_01,
            R.drawable.coin_02,
            R.drawable.coin_03
        )

        var duration: Int = 0
        for (i in 0..43) {
            duration = 10 + 10 * i
            rotateAnimation.addFrame(activity.resources.getDrawable(framesDrawable[i % 4]),
                duration)
        }
        // After the loop, duration still holds 440, so a final coin_00 frame rests for 440 ms and
        // the spin ends on the same image showPoint sets as the resting background.
        rotateAnimation.addFrame(activity.resources.getDrawable(framesDrawable[0]), duration)
        bearBinding.coinImage.setBackgroundDrawable(rotateAnimation)
        rotateAnimation.start()
    }

    fun showBearConversation(
        activity: Activity,
        joiiHabitViewModel: JoiiHabitViewModel
    ) {
        // Only triggers the load; the result is displayed by the conversationData or
        // conversationError observers registered in setViewModelObserver.
        joiiHabitViewModel.loadConversation(activity, true)
    }

    private fun showPoint(
        activity: Activity,
        bearBinding: BearDialogBinding,
        point: Int,
        isFromLuckDraw: Boolean = false
    ) {
        // Only the luck-draw path explodes a bitmap of the draw box on the activity window, with
        // no start delay and a 1000 ms duration, inside a rectangle built from the bubble's and
        // the box's positions in the explosion field's coordinates.
        if (isFromLuckDraw) {
            // Explosion
            val explosionField = ExplosionField.attach2Window(activity)
            val bitmap =
                BitmapFactory.decodeResource(activity.resources, R.drawable.draw_box)
            val bubbleLoc = IntArray(2)
            bearBinding.conversationBubble.getLocationOnScreen(bubbleLoc)
            val boxLoc = IntArray(2)
            bearBinding.luckDrawImage.getLocationOnScreen(boxLoc)
            val fieldLoc = IntArray(2)
            explosionField?.getLocationOnScreen(fieldLoc)
            val bound = Rect(bubbleLoc[0],
                boxLoc[1] + bearBinding.luckDrawImage.height / 2 ,
                bubbleLoc[0] + bearBinding.conversationBubble.width,
                bubbleLoc[1] + bearBinding.conversationBubble.height)
            bound.offset(-fieldLoc[0], -fieldLoc[1])
            explosionField?.explode(bitmap,
                bound,
                0L,
                1000L
            )
        }

        // Clears the box, which may still hold the looping draw animation.
        bearBinding.luckDrawImage.setBackgroundResource(0)
        bearBinding.pointText.text =
            Html.fromHtml(activity.getString(R.string.joii_exercise_habit_get_point,
                point.toString()))
        bearBinding.conversationContainer.visibility = View.VISIBLE
        bearBinding.conversationBubble.visibility = View.VISIBLE
        bearBinding.pointLayout.visibility = View.VISIBLE
        bearBinding.coinImage.setBackgroundResource(R.drawable.coin_00)
        // Each coin tap resets the image to coin_00 and rebuilds the spin from the view's queue.
        bearBinding.coinImage.setOnClickListener(View.OnClickListener { view ->
            bearBinding.coinImage.setBackgroundResource(R.drawable.coin_00)
            bearBinding.coinImage.post { rotateAnimation(activity, bearBinding) }
        })
    }
}
