/*
 * Ids the exercise records are kept under: the profile a user's records belong to, and the
 * exercise info items (ExerciseInfo ids) a goal target can name.
 */
package com.peltevo.joiisports.resolver

import android.content.Context
import com.peltevo.joiisports.pojo.exercise.ExerciseInfo
import com.peltevo.joiisports.util.UserPreferences

class DeviceIdResolver private constructor() {

    /** The profile id the user's exercise records are kept under (the signed-in user's profile, else the user id). */
    fun getDeviceId(context: Context, userId: Int): String {
        val preferences = UserPreferences.getInstance(context)
        return if (preferences.getUserId() == userId.toLong() && preferences.getProfileId() != 0L) {
            preferences.getProfileId().toString()
        } else {
            userId.toString()
        }
    }

    /** Every exercise info item, by id; the heart-rate items only when withHeartRate. */
    fun getExerciseInfos(context: Context, withHeartRate: Boolean): List<ExerciseInfo> {
        val infos = ArrayList<ExerciseInfo>()
        for (id in ExerciseInfo.EXERCISE_INFO_EFFECTIVE_CALORIES..ExerciseInfo.EXERCISE_INFO_CO2_REDUCTION) {
            if (!withHeartRate && id in HEART_RATE_INFOS) continue
            infos.add(ExerciseInfo(id))
        }
        return infos
    }

    /** The key a goal target is stored under, or null for an id that names no info item. */
    fun getExerciseKey(context: Context, infoId: Int): String? =
        if (infoId in ExerciseInfo.EXERCISE_INFO_EFFECTIVE_CALORIES..ExerciseInfo.EXERCISE_INFO_CO2_REDUCTION) {
            "exercise_info_$infoId"
        } else {
            null
        }

    companion object {
        private val HEART_RATE_INFOS = setOf(
            ExerciseInfo.EXERCISE_INFO_EFFECTIVE_CALORIES, ExerciseInfo.EXERCISE_INFO_EFFECTIVE_TIME,
            ExerciseInfo.EXERCISE_INFO_HEART_RATE, ExerciseInfo.EXERCISE_INFO_AVERAGE_HEART_RATE,
            ExerciseInfo.EXERCISE_INFO_HIGHEST_HEART_RATE, ExerciseInfo.EXERCISE_INFO_LOWEST_HEART_RATE
        )
        private val instance = DeviceIdResolver()

        @JvmStatic
        fun getInstance(): DeviceIdResolver = instance
    }
}
