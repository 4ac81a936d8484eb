/*
 * The info items an exercise session can show (ExerciseInfo's EXERCISE_INFO_* ids): builds them
 * for an id or a sport, and decides which are shown while exercising. Heart-rate items need a
 * heart-rate source; cadence, power, resistance, work and efficiency need a bike's readings.
 */
package com.peltevo.joiisports.resolver

import android.content.Context
import com.peltevo.joiisports.pojo.exercise.ExerciseInfo

class ExerciseInfoResolver private constructor() {
    companion object {
        private val instance = ExerciseInfoResolver()

        @JvmStatic
        fun getInstance(): ExerciseInfoResolver = instance

        private val heartRateInfoIds = setOf(
            ExerciseInfo.EXERCISE_INFO_EFFECTIVE_CALORIES,
            ExerciseInfo.EXERCISE_INFO_EFFECTIVE_TIME,
            ExerciseInfo.EXERCISE_INFO_HEART_RATE,
            ExerciseInfo.EXERCISE_INFO_AVERAGE_HEART_RATE,
            ExerciseInfo.EXERCISE_INFO_HIGHEST_HEART_RATE,
            ExerciseInfo.EXERCISE_INFO_LOWEST_HEART_RATE,
            ExerciseInfo.EXERCISE_INFO_PCI,
            ExerciseInfo.EXERCISE_INFO_ANAEROBIC_PERCENT
        )

        private val bikeInfoIds = setOf(
            ExerciseInfo.EXERCISE_INFO_CADENCE,
            ExerciseInfo.EXERCISE_INFO_POWER,
            ExerciseInfo.EXERCISE_INFO_RESISTANCE,
            ExerciseInfo.EXERCISE_INFO_AVERAGE_CADENCE,
            ExerciseInfo.EXERCISE_INFO_TOTAL_WORK,
            ExerciseInfo.EXERCISE_INFO_EFFICIENCY
        )
    }

    /** A fresh item for one info id, with no value yet. */
    fun resolve(context: Context, infoId: Int): ExerciseInfo = ExerciseInfo(infoId)

    /**
     * Marks whether the item is shown while exercising: heart-rate items only with a heart-rate
     * source, bike items only with bike readings, every other item always.
     */
    fun resolve(info: ExerciseInfo, hasHeartRate: Boolean, hasBikeData: Boolean) {
        info.isShownInExercising = when (info.infoId) {
            in heartRateInfoIds -> hasHeartRate
            in bikeInfoIds -> hasBikeData
            else -> true
        }
    }

    /** Every info item a session of the sport can show, in id order. */
    fun getSportInfoList(context: Context, isShare: Boolean, sportsId: Int): ArrayList<ExerciseInfo> {
        val list = ArrayList<ExerciseInfo>()
        for (id in ExerciseInfo.EXERCISE_INFO_EFFECTIVE_CALORIES..ExerciseInfo.EXERCISE_INFO_CO2_REDUCTION) {
            list.add(resolve(context, id))
        }
        return list
    }

    fun getExerciseInfos(context: Context, isShare: Boolean, sportsId: Int): ArrayList<ExerciseInfo> =
        getSportInfoList(context, isShare, sportsId)
}
