/*
 * Builds the record a workout starts with (StartExerciseFragment's createExerciseRecord): its
 * start (time, date and time zone), exercise type, the signed-in profile, the heart-rate device it
 * is measured with, not yet uploaded, at the given privacy level. The sport's id, name and the
 * indoor flag are the caller's: the record keeps the exercise type alone.
 */
package com.peltevo.joiisports.manager

import android.content.Context
import com.peltevo.exercise.pojo.ExerciseRecord
import com.peltevo.joiisports.util.UserPreferences
import java.util.Date
import java.util.TimeZone

class ExerciseRecordManager private constructor() {

    fun getBeginExerciseRecord(
        context: Context,
        startDate: Long,
        beginTimeMillis: Long,
        timeZone: TimeZone,
        exerciseTypeCode: String,
        sportsType: String,
        sportName: String?,
        indoor: String,
        deviceName: String?,
        isMigratedData: Boolean,
        privacyLevel: Int
    ): ExerciseRecord {
        val record = ExerciseRecord()
        record.setStart_date(beginTimeMillis)
        record.setStart_date_date(Date(startDate))
        record.setStart_date_timezone(timeZone.id)
        record.setTimeZoneId(timeZone.id)
        record.setType_id(exerciseTypeCode)
        record.setProfile_id(UserPreferences.getInstance(context).getProfileId().toString())
        record.setBleDevice(deviceName)
        record.setIs_connect_ble(if (deviceName == null) "0" else "1")
        record.setIsMigratedData(isMigratedData)
        record.setPrivacyLevel(privacyLevel)
        record.setUpload("0")
        return record
    }

    companion object {
        private val instance = ExerciseRecordManager()

        @JvmStatic
        fun getInstance(): ExerciseRecordManager = instance
    }
}
