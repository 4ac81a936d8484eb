/*
 * Shows a modal dialog with the user's habit level and daily step, distance and calorie targets,
 * and keeps it in step with the view model's user-goal state. init builds the dialog, binds its
 * views and registers one observer. Each emission first rewrites the level line through
 * refreshUserLevel, then the target figures through refreshHabitGoalUI. Either button removes that
 * observer before dismissing, so a closed dialog stops receiving updates.
 */
package com.peltevo.joiihabit.ui

import habit.ExerciseHabitKey
import databinding.DialogHabitTargetBinding
import level.HabitLevelResolver

import android.app.Dialog
import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.peltevo.joiihabit.R
import com.peltevo.joiihabit.room.entity.ExerciseHabitUserGoal
import com.peltevo.joiihabit.viewmodel.JoiiHabitViewModel
import com.peltevo.joiisports.pojo.GlobalPojoFunction

class JoiiHabitTargetDialog {
    val TAG: String = JoiiHabitTargetDialog::class.java.simpleName

    /**
     * Stays null until init runs.
     */
    private var dialog: Dialog? = null
    var dialogListener: DialogListener? = null
    /**
     * Assigned only in init, so calling either refresh method before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialogBinding: DialogHabitTargetBinding

    private fun refreshHabitGoalUI(
        context: Context,
        habitUserGoal: ExerciseHabitUserGoal? = null,
        habitUserGoalList: List<ExerciseHabitUserGoal>? = null
    ) {
        // A given goal supplies the level through its code, and an unmatched code gives null.
        // Without a goal, the level comes from the stored profile.
        val habitLevel = if (habitUserGoal != null) {
            ExerciseHabitKey.entries.find { it.code == habitUserGoal.habitLevel }
        } else {
            val profile = GlobalPojoFunction.getProfile(context)
            HabitLevelResolver.resolve(profile.level)
        }
        if (!habitUserGoalList.isNullOrEmpty()) {
           // When no entry matches the level, or the level is null, the four fields keep whatever
           // text they already showed.
           habitUserGoalList.find { habitLevel != null && it.habitLevel == habitLevel.code }?.let { v ->
               dialogBinding.tvStep.text = v.step.toString()
               dialogBinding.tvDistance.text = v.distance.toString()
               dialogBinding.tvCalorie.text = v.calorie.toString()
               // The weekly goal is only known from the matching list entry, so it is formatted
               // into the string resource here.
               dialogBinding.tvWeeklyGoal.text = context.getString(R.string.str_weekly_goal, v.weeklyGoal.toString())
           }
        } else {
            // Default targets per level when no goal list is available
            when (habitLevel) {
                ExerciseHabitKey.JUNIOR -> {
                    dialogBinding.tvStep.text = "4500"
                    dialogBinding.tvDistance.text = "1.5"
                    dialogBinding.tvCalorie.text = "150"
                }
                ExerciseHabitKey.SENIOR -> {
                    dialogBinding.tvStep.text = "6600"
                    dialogBinding.tvDistance.text = "3"
                    dialogBinding.tvCalorie.text = "250"
                }
                ExerciseHabitKey.EXPERT -> {
                    dialogBinding.tvStep.text = "10000"
                    dialogBinding.tvDistance.text = "5"
                    dialogBinding.tvCalorie.text = "350"
                }
                else -> {}
            }
            // Runs even when no branch above matched, so a null level still gets the default
            // weekly goal of 6 while the other three fields stay unchanged.
            dialogBinding.tvWeeklyGoal.text = context.getString(R.string.str_weekly_goal, "6")
        }
    }

    private fun refreshUserLevel(
        context: Context,
        userLevel: Int? = null
    ) {
        val profile = GlobalPojoFunction.getProfile(context)
        // A non-null userLevel from the emission takes precedence over the profile level when
        // picking the category.
        val habitLevel = userLevel?.let {
            HabitLevelResolver.resolve(it)
        } ?: run {
            HabitLevelResolver.resolve(profile.level)
        }
        // This when is used as a value without an else branch, so it must cover every
        // ExerciseHabitKey value returned by resolve.
        val habitLevelString = when (habitLevel) {
            ExerciseHabitKey.JUNIOR -> {
                context.getString(R.string.str_junior)
            }
            ExerciseHabitKey.SENIOR -> {
                context.getString(R.string.str_senior)
            }
            ExerciseHabitKey.EXPERT -> {
                context.getString(R.string.str_expert)
            }
        }

        // The number shown comes from the same source as the category: userLevel when given,
        // otherwise the profile.
        dialogBinding.tvUserLevel.text = context.getString(
            R.string.str_user_level, (userLevel ?: profile.level).toString(), habitLevelString
        )
    }

    fun init(
        context: Context,
        viewLifecycleOwner: LifecycleOwner,
        joiiHabitViewModel: JoiiHabitViewModel
    ) {
        dialog = Dialog(context, R.style.CustomAlertDialog)
        // The content view must be set before the findViewById call below can find R.id.v_bg.
        dialog!!.setContentView(R.layout.dialog_habit_target)
        // With cancelling turned off, the back key and outside taps do nothing, so only the two
        // buttons close the dialog.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        dialogBinding = DialogHabitTargetBinding.bind(dialog!!.findViewById(R.id.v_bg))

        // The level text is refreshed before the target figures on every emission.
        val onChanged = Observer<JoiiHabitViewModel.ShowExerciseHabitUserGoal> {
            refreshUserLevel(context, it.userLevel)
            refreshHabitGoalUI(
                context,
                it.exerciseHabitUserGoal,
                it.exerciseHabitUserGoalList
            )
        }
        // Tying the observer to viewLifecycleOwner also detaches it when that owner is destroyed,
        // even if no button is pressed.
        joiiHabitViewModel.userGoalState.observe(viewLifecycleOwner, onChanged)
        dialogBinding.btnClose.setOnClickListener {
            joiiHabitViewModel.userGoalState.removeObserver(onChanged)
            dialog?.dismiss()
        }
        dialogBinding.btnConfirm.setOnClickListener {
            joiiHabitViewModel.userGoalState.removeObserver(onChanged)
            dialog?.dismiss()
            dialogListener?.onClick()
        }
        dialog?.show()
    }

    interface DialogListener {
        fun onClick()
    }
}
