/*
 * The exercise records' helper; here, the background-location permission that outdoor
 * exercise recording needs while the screen is off (Android 10 on; request code 9, which the
 * main screen hands to the sport or team page that asked).
 */
package com.peltevo.joiisports.manager

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

class ExerciseRecordFactory private constructor() {

    /**
     * Asks for background location unless it is held: through fragment when one is given, else
     * through activity. With onlyIfForeground the request is made only once fine location is held,
     * as Android requires.
     */
    @Suppress("DEPRECATION")
    fun requestBackgroundLocation(activity: Activity, fragment: Fragment?, onlyIfForeground: Boolean) {
        if (Build.VERSION.SDK_INT < 29) return
        val background = Manifest.permission.ACCESS_BACKGROUND_LOCATION
        if (ContextCompat.checkSelfPermission(activity, background) == PackageManager.PERMISSION_GRANTED) return
        if (onlyIfForeground && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) return
        if (fragment != null) {
            fragment.requestPermissions(arrayOf(background), REQUEST_BACKGROUND_LOCATION)
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(background), REQUEST_BACKGROUND_LOCATION)
        }
    }

    companion object {
        const val REQUEST_BACKGROUND_LOCATION = 9
        private val instance = ExerciseRecordFactory()

        @JvmStatic
        fun getInstance(): ExerciseRecordFactory = instance
    }
}
