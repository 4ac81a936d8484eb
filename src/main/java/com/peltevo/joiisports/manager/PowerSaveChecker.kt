/*
 * The runtime permissions the step counter and outdoor exercise need: activity recognition
 * (Android 10 on), notifications (Android 13 on), camera, and location, which
 * requestLocationPermission asks for (request code 1) when it is missing.
 */
package com.peltevo.joiisports.manager

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PowerSaveChecker {
    private fun granted(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun hasActivityRecognitionPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < 29 || granted(context, Manifest.permission.ACTIVITY_RECOGNITION)

    fun hasNotificationPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < 33 || granted(context, Manifest.permission.POST_NOTIFICATIONS)

    fun hasCameraPermission(context: Context): Boolean = granted(context, Manifest.permission.CAMERA)

    /** True when fine location is held; otherwise asks for it with request code 1 and answers false. */
    fun requestLocationPermission(context: Context, activity: Activity): Boolean {
        if (granted(context, Manifest.permission.ACCESS_FINE_LOCATION)) return true
        ActivityCompat.requestPermissions(activity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 1)
        return false
    }

    companion object {
        private val instance = PowerSaveChecker()

        @JvmStatic
        fun getInstance(): PowerSaveChecker = instance
    }
}
