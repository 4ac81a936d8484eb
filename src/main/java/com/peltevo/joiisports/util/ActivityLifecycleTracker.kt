// part data: members my files call
package com.peltevo.joiisports.util

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle

/** Keeps the open activities, so a forced logout can close them all and restart the app. */
class ActivityLifecycleTracker(private val application: Application) : Application.ActivityLifecycleCallbacks {
    private val activities = mutableListOf<Activity>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { activities.add(activity) }
    override fun onActivityDestroyed(activity: Activity) { activities.remove(activity) }
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    /** Closes every open screen and starts the app again from its launcher. */
    fun reset() {
        activities.toList().forEach { it.finish() }
        application.packageManager.getLaunchIntentForPackage(application.packageName)?.let {
            application.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }

    fun handleForceLogout() {
        AppUtils.clearAccountData(application)
        AppUtils.clearSessionData(application)
        reset()
    }
}
