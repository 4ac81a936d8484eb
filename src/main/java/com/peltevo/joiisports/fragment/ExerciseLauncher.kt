/*
 * Starts an exercise from the main screen: a JoiiGym (camera) exercise opens the JoiiGym page, any
 * other sport is saved as the chosen sport and the workout tab then opens the exercise page
 * (StartExerciseFragment) through the main screen's startStepTimer.
 */
package com.peltevo.joiisports.fragment

import com.peltevo.joiisports.activity.MainWithDynamicTabActivity
import com.peltevo.joiisports.util.UserPreferences
import java.lang.ref.WeakReference

object ExerciseLauncher {
    /** The battery-optimisation whitelist screen's request; its result turns background sync on (request 1010). */
    private const val WHITELIST_REQUEST_CODE = 1010

    private var lastActivity: WeakReference<MainWithDynamicTabActivity>? = null

    /**
     * isFromDeepLink and isAutoStart tell where the start came from (a link, a finished device
     * screen); the exercise page starts the same way for each.
     */
    @JvmStatic
    @JvmOverloads
    fun startExercise(
        activity: MainWithDynamicTabActivity,
        sportId: Int,
        isJoiiGym: Boolean = false,
        isFromDeepLink: Boolean = false,
        isAutoStart: Boolean = false
    ) {
        lastActivity = WeakReference(activity)
        if (isJoiiGym) {
            UserPreferences.getInstance(activity).setJoiiGymId(sportId.toString())
            activity.showFragment(JoiiGymFragment.newInstance())
            return
        }
        UserPreferences.getInstance(activity).setSportsId(sportId.toString())
        activity.startStepTimer()
    }

    @JvmStatic
    fun getWhitelistRequestCode(): Int = WHITELIST_REQUEST_CODE

    /** True while the main screen shows a sport page (the fragment tagged SportFragment). */
    @JvmStatic
    fun isSportFragmentShowing(): Boolean {
        val fragment = lastActivity?.get()?.supportFragmentManager?.findFragmentByTag("SportFragment")
        return fragment != null && fragment.isVisible
    }
}
