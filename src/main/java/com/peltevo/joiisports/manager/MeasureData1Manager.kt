/*
 * The user's age and height that a measurement typed in on the body data screen is stored with,
 * read from the profile (HeartRateManager.getExerciseHeartRate) when the screen saves.
 */
package com.peltevo.joiisports.manager

import android.content.Context

class MeasureData1Manager private constructor(val age: Int, val height: Float) {

    companion object {
        @JvmStatic
        fun getInstance(context: Context): MeasureData1Manager {
            val rate = HeartRateManager.getExerciseHeartRate(context)
            return MeasureData1Manager(rate?.age ?: 0, rate?.height ?: 0f)
        }
    }
}
