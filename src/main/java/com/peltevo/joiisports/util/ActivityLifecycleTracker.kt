/*
 * Follows the app's activities for CrashApplication: keeps them in start order, counts the ones
 * that are started, and ends them all on a forced logout, reopening the launcher so that the user
 * signs in again.
 */
package com.peltevo.joiisports.util

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle

class ActivityLifecycleTracker(private val application: Application) :
    Application.ActivityLifecycleCallbacks {

    private val activities = ArrayList<Activity>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        CrashApplication.incrementActiveActivityCount()
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        CrashApplication.decrementActiveActivityCount()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    /** Finishes every tracked activity. */
    fun reset() {
        for (activity in ArrayList(activities)) {
            activity.finish()
        }
        activities.clear()
    }

    /** Ends the signed-in session's screens and opens the launcher to sign in again. */
    fun handleForceLogout() {
        reset()
        val launch = application.packageManager.getLaunchIntentForPackage(application.packageName) ?: return
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        application.startActivity(launch)
    }
}
