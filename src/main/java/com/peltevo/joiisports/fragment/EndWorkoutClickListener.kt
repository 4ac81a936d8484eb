/*
 * Confirms ending a workout: clears the stored workout state, then clicks the end button in code
 * so its own handler runs.
 */
package com.peltevo.joiisports.fragment

import android.view.View
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports.util.UserPreferences

class EndWorkoutClickListener(private val fragment: StartExerciseFragment) : DialogCallback {
    override fun finish(responsor: View) {
        UserPreferences.getInstance(fragment.requireActivity()).setExerciseRunning(false)
        fragment.binding.finishButton.performClick()
    }
}
