/*
 * Where screens ask whether an exercise runs now: the flag the exercise screen keeps in
 * UserPreferences.
 */
package com.peltevo.joiisports.fragment

import android.content.Context
import com.peltevo.joiisports.util.UserPreferences

class RunningNavigator {
    companion object {
        @JvmStatic
        fun isRunning(context: Context): Boolean = UserPreferences.getInstance(context).isExerciseRunning()
    }
}
