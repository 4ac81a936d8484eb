/*
 * The HIIT session's latest sensor readings: heart rate and cadence from the watch,
 * as JoiiPlanHIITActivity's Garmin listener hands them on.
 */
package com.peltevo.joiiplan.hiit

import androidx.lifecycle.MutableLiveData

class SensorDataHolder private constructor() {
    private val heartRate = MutableLiveData<Int>()
    private val cadence = MutableLiveData<Int>()

    fun heartRate(): MutableLiveData<Int> = heartRate

    fun cadence(): MutableLiveData<Int> = cadence

    companion object {
        private val INSTANCE = SensorDataHolder()

        fun instance(): SensorDataHolder = INSTANCE
    }
}
