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
import com.peltevo.healthcenter.enums.api.Gender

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

    // part sef-b
    /**
     * Calories burned in one second at this heart rate, from gender, age (years) and weight (kg)
     * by the heart-rate equations of Keytel et al. (kcal/min divided by 60); never below 0.
     */
    fun calculateCalorieRate(gender: Gender?, age: Int, weight: Float, heartRate: Int): Float {
        val perMinute = if (gender == Gender.F) {
            (-20.4022 + 0.4472 * heartRate - 0.1263 * weight + 0.074 * age) / 4.184
        } else {
            (-55.0969 + 0.6309 * heartRate + 0.1988 * weight + 0.2017 * age) / 4.184
        }
        return if (perMinute > 0) (perMinute / 60.0).toFloat() else 0f
    }

    companion object {
        const val REQUEST_BACKGROUND_LOCATION = 9
        private val instance = ExerciseRecordFactory()

        @JvmStatic
        fun getInstance(): ExerciseRecordFactory = instance
    }
}
