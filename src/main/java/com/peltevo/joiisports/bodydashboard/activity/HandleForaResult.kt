/*
 * Turns a scale reading into a stored body measurement. It acknowledges the scale, copies the
 * reading into BodyFat, takes BMI, age and height either from the reading or from the user's
 * stored profile, and saves the result. When the reading supplies its own BMI, the profile is also
 * checked against the reading, and the dashboard refresh waits on birthdayFlag. Results of any
 * other type are ignored.
 */
package com.peltevo.joiisports.bodydashboard.activity

import com.peltevo.bluetooth.pojo.ForaPackageOperation
import com.peltevo.healthcenter.enums.api.Gender
import com.peltevo.healthcenter.enums.api.MeasureType
import com.peltevo.joiisports.R
import com.peltevo.joiisports.bodydashboard.pojo.BodyFat
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.manager.HeartRateManager
import com.peltevo.joiisports.util.AppUtils
import androidx.lifecycle.Observer
import helper.ToastHelper

internal fun handleForaResult(activity: CollectionBodyInfoActivity, result: Any?) {
    if (result is ForaPackageOperation.UserForaData) {
        ToastHelper.show(activity, activity.getString(R.string.fora_send_details_to_scale))
        activity.foraViewModel?.sendCommand(0x50.toByte(), null)
        val userInfo = HeartRateManager.getExerciseHeartRate(activity)
        // The destructuring is positional, so the names must follow the data class's component
        // order; the thirteenth component is discarded.
        val (dateTime, weight, height, age, gender, bmi, bmr, bodyFat, bodyMuscle, bodyBone, bodyWater, visceralFat, _, bodyAge) = result
        val androidData = BodyFat()
        androidData.weight = weight
        androidData.bodyFat = bodyFat
        androidData.bodyAge = bodyAge?.toInt()
        androidData.visceralFat = visceralFat
        androidData.bmr = bmr?.toInt()
        androidData.bodyMuscle = bodyMuscle
        androidData.bodyWater = bodyWater
        androidData.bodyBone = bodyBone
        // The reading's own BMI is used only when the selected device string matches exactly and
        // the reading includes a BMI; otherwise BMI is computed, e.g. 70 kg at 175 cm gives 70 /
        // (1.75 × 1.75) ≈ 22.9.
        if (activity.selectedDevice == "FORA W600" && bmi != null) {
            androidData.bmi = bmi
        } else {
            // BMI from the stored weight and the user's height in centimetres
            androidData.bmi = androidData.weight / (userInfo.height / 100f * (userInfo.height / 100f))
        }
        val model = if (activity.selectedDevice == "FORA W600" && bmi != null) {
            // Age and height come from the same source as BMI: from the reading, with missing
            // values stored as 0, or from the stored profile.
            MeasureManualDataToStore(androidData, dateTime, 1, age ?: 0, height ?: 0f, MeasureType.FORA.code.toInt())
        } else {
            MeasureManualDataToStore(androidData, dateTime, 1, userInfo.age.toInt(), userInfo.height.toFloat(), MeasureType.FORA.code.toInt())
        }
        activity.dataResolver.saveMeasureData(activity, model, 1)
        if (activity.selectedDevice == "FORA W600" && bmi != null) {
            // The refresh and navigation run once, when the view model posts true after this
            // profile check; a false value or a value left from an earlier reading does nothing.
            val flag = activity.foraViewModel?.birthdayFlag
            var armed = false
            flag?.removeObservers(activity)
            flag?.observe(activity, object : Observer<Boolean> {
                override fun onChanged(value: Boolean) {
                    if (armed && value) {
                        flag?.removeObserver(this)
                        AppUtils.notifyBodyDataChanged(activity)
                        activity.triggerInbodyClick()
                    }
                }
            })
            armed = true
            // A gender of 0 maps to female; any other value, or null, maps to male.
            activity.foraViewModel?.validateProfile(activity, userInfo, height ?: 0f, weight ?: 0f, if (gender == null || gender != 0) Gender.M else Gender.F, age ?: 0)
        } else {
            AppUtils.notifyBodyDataChanged(activity)
            activity.triggerInbodyClick()
        }
    }
}
