/*
 * Pairs a health condition with its advice text and turns the condition into a localized title
 * taken from string resources.
 */
package com.peltevo.joiisports.viewmodel

import android.content.Context

import androidx.annotation.Keep

import com.peltevo.joiisports.R

@Keep
data class AdviceDescriptionApi(
    val condition: ConditionType,
    val description: String,
) {
    /**
     * Each listed ConditionType is resolved to its string resource through the given Context. Any
     * other condition falls to the else branch and yields an empty string, so callers may get a
     * blank title.
     */
    fun getConditionTitle(context: Context): String {
        return when (condition) {
            ConditionType.BloodPressure -> context.getString(R.string.pressure)
            ConditionType.BodyFat -> context.getString(R.string.body_fat)
            ConditionType.BodyFatAndBone -> context.getString(R.string.calorie)
            ConditionType.ECG -> context.getString(R.string.ecg)
            ConditionType.Sleep -> context.getString(R.string.sleep)
            ConditionType.PulseOximetry -> context.getString(R.string.blood_oxygen)
            ConditionType.Stress -> context.getString(R.string.pressure_test)
            else -> ""
        }
    }
}
