/*
 * Keeps what a device measurement handed back to the resting heart rate screen:
 * the heart rate as the day's resting heart rate measured by a device, and the
 * blood pressure, with the heart rate as its pulse, as a blood pressure record to upload. A value
 * of 0 was not measured and is not kept. The heart rate variability, SpO2 and respiration rate
 * have no store on this screen and are not kept here.
 */
package com.peltevo.joiisports.util

import android.app.Activity
import android.content.Context
import com.peltevo.healthcenter.api.user.GetUserDailyBloodPressureApi
import com.peltevo.healthcenter.enums.api.HRMeasureWay
import com.peltevo.joiisports.pojo.dailyinfo.DailyRestHeartRate
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver
import com.peltevo.joiisports.resolver.RestHeartRateResolver

object MeasureResultSaver {
    fun saveResult(context: Context, activity: Activity, hr: Int, hrv: Double, dbp: Int, sbp: Int, spo2: Float, rr: Float) {
        val now = System.currentTimeMillis()
        if (hr > 0) {
            val record = DailyRestHeartRate()
            record.measureWay = HRMeasureWay.HR_DEVICE
            record.restHR = hr
            record.datelong = now
            record.upload = 0
            RestHeartRateResolver().saveDailyRestHeartRate(context, record)
        }
        if (sbp > 0 && dbp > 0) {
            val pressure = GetUserDailyBloodPressureApi.Record()
            pressure.setSystolic(sbp)
            pressure.setDiastolic(dbp)
            pressure.setPulse(if (hr > 0) hr else null)
            pressure.setRecordTime(now)
            PhysiologicalInfoResolver().saveBloodPressure(context, listOf(pressure), false)
        }
    }
}
