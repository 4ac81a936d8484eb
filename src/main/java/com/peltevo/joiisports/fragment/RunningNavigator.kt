/*
 * Where screens ask whether an exercise runs now (the flag the exercise screen keeps in
 * UserPreferences), and how the launcher shortcut starts a run: the main screen opens with the
 * exerciseType extra "running", which its handleExerciseTypeExtra turns into the running exercise.
 */
package com.peltevo.joiisports.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.peltevo.joiisports.util.AppConfig
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.UserPreferences

class RunningNavigator {
    companion object {
        @JvmStatic
        fun isRunning(context: Context): Boolean = UserPreferences.getInstance(context).isExerciseRunning()

        /** The exercise type (sports id) of the workout the exercise screen runs. */
        @JvmStatic
        fun getType(): Int = UserPreferences.getInstance(CrashApplication.instance).getSportsId().toInt()

        @JvmStatic
        fun openRunning(activity: Activity) {
            val intent = Intent(activity, AppConfig.mainActivityClass)
            intent.putExtra("exerciseType", "running")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        }
    }
}
