/*
 * Takes live workout readings from the server and pushes each one into StartExerciseFragment
 * through its static setters, skipping any reading that arrived null.
 */
package com.peltevo.joiisports.fragment

import com.peltevo.gymsystem.listener.RealTimeInfoFromServerListener
import com.peltevo.gymsystem.pojo.RealTimeInfo
import kotlin.math.ln

class RealTimeInfoListener(private val fragment: StartExerciseFragment) : RealTimeInfoFromServerListener {
    override fun onGetRealTimeInfoFromServer(realTimeInfo: RealTimeInfo) {
        if (realTimeInfo.cadenceRPM != null) {
            StartExerciseFragment.setPressureLevel(fragment, realTimeInfo.cadenceRPM!!.toInt())
        }

        if (realTimeInfo.powerWat != null) {
            StartExerciseFragment.setHumanWatt(fragment, realTimeInfo.powerWat!!.toInt())
        }

        if (realTimeInfo.resistancePercent != null) {
            // The value is converted to Float and then truncated to Int, so any fraction is
            // dropped.
            StartExerciseFragment.setResistanceLevel(fragment, realTimeInfo.resistancePercent!!.toFloat().toInt())
        } else {
            // 沒有阻尼資訊時 自行估算阻尼值
            if (StartExerciseFragment.getCadenceStat(fragment) > 40 && StartExerciseFragment.getCalorieValue(fragment) > 20) {
                // Computed as (log2(calorie / (cadence * 0.16)) - 1) / 0.054 and truncated toward
                // zero; e.g. cadence 50 and calorie 32 give 32/8 = 4, log2 4 = 2, (2 - 1)/0.054 ≈
                // 18.5, so 18.
                StartExerciseFragment.setResistanceLevel(
                    fragment,
                    (((ln(
                        StartExerciseFragment.getCalorieValue(fragment).toDouble() / (StartExerciseFragment.getCadenceStat(
                            fragment
                        ) * 0.16)
                    ) / ln(2.0)) - 1) / 0.054).toInt()
                )
            }
        }
    }

    // Nothing to do
    override fun onErrorOccur() {
    }
}
