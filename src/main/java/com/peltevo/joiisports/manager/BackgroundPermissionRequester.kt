/*
 * Asks, once, for the permissions the step counter runs on: activity recognition (request code 8)
 * and then notifications (request code 13); the main screen's onRequestPermissionsResult
 * continues from each answer.
 */
package com.peltevo.joiisports.manager

import android.Manifest
import android.app.Activity
import androidx.core.app.ActivityCompat
import com.peltevo.joiisports.util.UserPreferences

object BackgroundPermissionRequester {
    @JvmStatic
    fun requestIfNeeded(activity: Activity) {
        val checker = PowerSaveChecker.getInstance()
        val prefs = UserPreferences.getInstance(activity)
        if (!checker.hasActivityRecognitionPermission(activity)) {
            if (!prefs.isActivityRecognitionAsked()) {
                prefs.setRequestingActivityRecognition(true)
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACTIVITY_RECOGNITION), 8)
            }
            return
        }
        if (!checker.hasNotificationPermission(activity) && !prefs.isNotificationPermissionAsked()) {
            prefs.setRequestingNotification(true)
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 13)
        }
    }
}
