/*
 * The exercise records' helper; here, the background-location permission that outdoor
 * exercise recording needs while the screen is off (Android 10 on; request code 9, which the
 * main screen hands to the sport or team page that asked).
 */
package com.peltevo.joiisports.manager

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.peltevo.healthcenter.enums.api.ExerciseUploadStatus
import com.peltevo.healthcenter.enums.api.Gender
import com.peltevo.joiisports.R
import com.peltevo.joiisports.pojo.ExerciseRecord
import com.peltevo.joiisports.pojo.SyncExerciseData
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.DialogCallback
import java.util.TimeZone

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

        private val EXERCISE_URI: Uri = Uri.parse("content://com.peltevo.joiisports.database.ExerciseDbProvider/Exercise")
    }

    // the exercise records a watch hands over (HNViewModel)
    /** True when an exercise of this device starting at startTime (ms) is stored already. */
    fun isRecordExists(context: Context, startTime: Long, deviceName: String?): Boolean {
        context.contentResolver.query(EXERCISE_URI, arrayOf("_id"), "start_date=? AND ble_device=?",
            arrayOf(startTime.toString(), deviceName ?: ""), null).use { return it != null && it.moveToFirst() }
    }

    /**
     * A new exercise of a device (not yet stored): type, time span, user, the phone's device id
     * (the record keeps none of its own), whether its data came from a heart-rate device ("1"),
     * the device's address, and whether the device was connected.
     */
    fun createExerciseRecord(
        context: Context, startTime: Long, endTime: Long, timeZone: TimeZone, typeId: String, userId: Long,
        deviceId: String?, fromHeartRateDevice: String, bleDevice: String, connected: Boolean
    ): ExerciseRecord {
        val record = ExerciseRecord()
        record.setType_id(typeId)
        record.setStart_date(startTime)
        record.setEnd_date(endTime)
        record.setStart_date_timezone(timeZone.id)
        record.setProfile_id(userId.toString())
        record.setTotalTime((endTime - startTime) / 1000)
        record.setDataFromHeartrateDevice(fromHeartRateDevice == "1")
        record.setBleDevice(bleDevice)
        record.setIs_connect_ble(if (connected) "1" else "0")
        record.setUpload(ExerciseUploadStatus.NOT_READY_TO_UPLOAD.code.toString())
        return record
    }

    /** Stores a new exercise; its local id, null when it could not be stored. */
    fun insertExerciseRecord(context: Context, record: ExerciseRecord): String? {
        val values = ContentValues()
        values.put("type_id", record.type_id)
        values.put("start_date", record.start_date.toString())
        values.put("end_date", record.end_date.toString())
        values.put("startdate_timezone", record.start_date_timezone)
        values.put("time_zone_id", record.start_date_timezone)
        values.put("profile_id", record.profile_id)
        values.put("total_time", record.totalTime.toString())
        values.put("data_from_heartrate_device", if (record.isDataFromHeartrateDevice) "1" else "0")
        values.put("ble_device", record.bleDevice)
        values.put("is_connect_device", record.is_connect_ble)
        values.put("upload", record.upload)
        val uri = context.contentResolver.insert(EXERCISE_URI, values) ?: return null
        return uri.lastPathSegment.also { record.set_id(it) }
    }

    /** Writes the exercise's measured figures: heart-rate summary, duration (s), distance (km) and speed (km/h). */
    fun updateExerciseRecord(context: Context, data: SyncExerciseData, id: String, durationInSec: Int, distance: Float, speed: Float) {
        val values = ContentValues()
        values.put("total_time", durationInSec.toString())
        values.put("distance", distance.toString())
        values.put("average_speed", speed.toString())
        values.put("average_heart_rate", data.averageHR.toString())
        values.put("max_heart_rate", data.exerciseMaxHeartrate.toString())
        values.put("min_hr", data.exerciseMinHeartrate.toString())
        values.put("calorie", data.totalCalorie.toString())
        values.put("effective_calorie", data.effectiveCalories.toString())
        values.put("effective_time", data.effectiveTime.toString())
        values.put("zone_0", data.z0Count.toString())
        values.put("zone_1", data.z1Count.toString())
        values.put("zone_15", data.z15Count.toString())
        values.put("zone_2", data.z2Count.toString())
        values.put("zone_3", data.z3Count.toString())
        context.contentResolver.update(EXERCISE_URI, values, "_id=?", arrayOf(id))
    }

    /** Tells, under title, how many weight, HRV, blood-pressure and other records a company sync brought; onClose runs when it is closed. */
    fun showSyncResultDialog(context: Context, weights: Int, hrvs: Int, bloodPressures: Int, others: Int, title: String, onClose: DialogCallback) {
        AppUtils.showMessageDialog(
            context, title,
            context.getString(R.string.body_sync_result_counts, weights, hrvs, bloodPressures, others), onClose
        )
    }

    /** Tells how many workouts, step, heart-rate and sleep records a sync brought; onClose runs when it is closed. */
    fun showSyncResult(context: Context, workouts: Int, steps: Int, heartRates: Int, sleeps: Int, onClose: DialogCallback) {
        AppUtils.showMessageDialog(
            context, context.getString(R.string.sync_result_title),
            context.getString(R.string.sync_result_counts, workouts, steps, heartRates, sleeps), onClose
        )
    }
}
