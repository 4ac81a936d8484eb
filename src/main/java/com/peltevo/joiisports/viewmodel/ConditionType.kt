/*
 * A fixed set of seven condition kinds that code can switch over.
 */
package com.peltevo.joiisports.viewmodel

enum class ConditionType {
    Stress, Sleep, PulseOximetry, ECG, BodyFat, BodyFatAndBone, BloodPressure
}
