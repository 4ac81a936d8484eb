/*
 * Confirms a pause: logs the event, pauses the fragment's workout, then refreshes its layout to
 * reflect the pause.
 */
package com.peltevo.joiisports.fragment

import android.view.View
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.DialogCallback

class PauseWorkoutClickListener(private val fragment: StartExerciseFragment) : DialogCallback {
    override fun finish(responsor: View) {
        AppUtils.logEvent("Pause Workout")
        fragment.pauseWorkout()
        fragment.refreshLayout()
    }
}
