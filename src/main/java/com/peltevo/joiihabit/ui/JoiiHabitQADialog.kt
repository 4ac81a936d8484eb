/*
 * Shows a hint dialog whose text lists the weekly goal and the per-level habit goals taken from
 * the view model's userGoalState. showHintDialog builds the dialog and registers an observer, and
 * every emission calls refreshHabitGoalUI, which fills in the formatted text and calls show. The
 * dialog therefore appears only once userGoalState has a value, which LiveData passes at once to a
 * new observer if one is already set. Dismissing the dialog removes the observer, and
 * refreshHabitGoalUI relies on hintDialog having been created first.
 */
package com.peltevo.joiihabit.ui

import habit.ExerciseHabitKey
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.SpannableString
import android.text.method.ScrollingMovementMethod
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.peltevo.joiihabit.R
import com.peltevo.joiihabit.room.entity.ExerciseHabitUserGoal
import com.peltevo.joiihabit.viewmodel.JoiiHabitViewModel
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import level.HabitLevelResolver

class JoiiHabitQADialog {

    /**
     * Replaced on every showHintDialog call; refreshHabitGoalUI always works on the current one.
     */
    private var hintDialog: Dialog? = null

    fun showHintDialog(
        context: Context,
        viewLifecycleOwner: LifecycleOwner,
        joiiHabitViewModel: JoiiHabitViewModel
    ) {
        hintDialog = Dialog(context, R.style.Theme_Dialog)
        hintDialog!!.setContentView(R.layout.joii_exercise_habit_hint)
        hintDialog!!.setCancelable(true)
        hintDialog!!.setCanceledOnTouchOutside(true)

        val observer = Observer<JoiiHabitViewModel.ShowExerciseHabitUserGoal> {
            refreshHabitGoalUI(context, it.exerciseHabitUserGoal, it.exerciseHabitUserGoalList)
        }
        joiiHabitViewModel.userGoalState.observe(viewLifecycleOwner, observer)

        hintDialog!!.findViewById<ImageView>(R.id.close_dialog)!!.setOnClickListener {
            hintDialog?.dismiss()
        }

        // Removing the observer on dismiss stops later emissions from showing the closed dialog
        // again while the owner is still active.
        hintDialog!!.setOnDismissListener {
            joiiHabitViewModel.userGoalState.removeObserver(observer)
        }
    }

    private fun refreshHabitGoalUI(
        context: Context,
        habitUserGoal: ExerciseHabitUserGoal? = null,
        habitUserGoalList: List<ExerciseHabitUserGoal>? = null
    ) {
        // The level comes from the selected goal when one is given, matched on its habitLevel
        // code, and otherwise from the stored profile's level; if nothing matches, habitKey is
        // null.
        val habitKey: ExerciseHabitKey? = if (habitUserGoal != null) {
            ExerciseHabitKey.values().find {
                it.code == habitUserGoal.habitLevel
            }
        } else {
            val profile = GlobalPojoFunction.getProfile(context)
            HabitLevelResolver.resolve(profile.level)
        }

        // Fallback values for any figure the list does not supply, including when the list is
        // null.
        var weekStep = "6"
        var juniorSteps = "4500"
        var juniorDistance = "1.5"
        var juniorCalorie = "150"
        var seniorSteps = "6600"
        var seniorDistance = "3"
        var seniorCalorie = "250"
        var additionalSteps = "10000"
        var additionalDistance = "5"
        var additionalCalorie = "350"

        habitUserGoalList?.apply {

            (firstOrNull {
                habitKey?.let { habitKey ->
                    it.habitLevel == habitKey.code
                } ?: false
            })?.apply {
                weekStep = this.weeklyGoal.toString()
            }

            // Every entry overwrites its group's figures, so duplicates at a level keep the last
            // one, and all levels other than JUNIOR and SENIOR share the additional slots, where
            // the last such entry wins.
            forEach { exerciseHabitUserGoal ->
                when(exerciseHabitUserGoal.habitLevel) {
                    ExerciseHabitKey.JUNIOR.code -> {
                        juniorSteps = exerciseHabitUserGoal.step.toString()
                        juniorDistance = exerciseHabitUserGoal.distance.toString()
                        juniorCalorie = exerciseHabitUserGoal.calorie.toString()
                    }
                    ExerciseHabitKey.SENIOR.code -> {
                        seniorSteps = exerciseHabitUserGoal.step.toString()
                        seniorDistance = exerciseHabitUserGoal.distance.toString()
                        seniorCalorie = exerciseHabitUserGoal.calorie.toString()
                    }
                    else -> {
                        additionalSteps = exerciseHabitUserGoal.step.toString()
                        additionalDistance = exerciseHabitUserGoal.distance.toString()
                        additionalCalorie = exerciseHabitUserGoal.calorie.toString()
                    }
                }
            }
        }

        // The ten values must be passed in the order the string resource's placeholders expect;
        // Html.fromHtml turns the markup into spans.
        val content = hintDialog!!.findViewById<TextView>(R.id.content)!!
        content.transformationMethod = null
        val takeTagsOffContent =
            SpannableString(Html.fromHtml(context.getString(R.string.joii_exercise_habit_hint_content,
                               weekStep,
                               juniorSteps,
                               juniorDistance,
                               juniorCalorie,
                               seniorSteps,
                               seniorDistance,
                               seniorCalorie,
                               additionalSteps,
                               additionalDistance,
                               additionalCalorie)))
        val d: Drawable = context.getResources().getDrawable(R.drawable.token)
        d.setBounds(0, 0, d.intrinsicWidth / 2, d.intrinsicWidth / 2)
        content.setText(takeTagsOffContent, TextView.BufferType.SPANNABLE)
        // ScrollingMovementMethod lets long content scroll inside the TextView.
        content.movementMethod = ScrollingMovementMethod()
        // Called on every emission, and this call is what first makes the dialog visible.
        hintDialog?.show()


    }
}
