/*
 * The signed-in user's body values that heart-rate and body screens work from: gender, age (from
 * the birthday, "yyyy-MM-dd" or "yyyy/MM/dd"), weight, height and resting heart rate, read from the
 * stored profile. With no stored profile every value is null.
 */
package com.peltevo.joiisports.manager

import android.content.Context
import com.peltevo.joiisports.pojo.ExerciseHeartRate
import com.peltevo.joiisports.resolver.ProfileResolver
import com.peltevo.joiisports.util.CrashApplication
import java.util.Calendar

object HeartRateManager {

    @JvmStatic
    fun getExerciseHeartRate(context: Context): ExerciseHeartRate {
        val heartRate = ExerciseHeartRate()
        val profile = CrashApplication.currentUserId.toLongOrNull()?.let { ProfileResolver().getProfile(context, it) }
            ?: return heartRate
        heartRate.gender = profile.gender
        heartRate.weight = profile.weight
        heartRate.height = profile.height
        heartRate.restHeartRate = profile.restHr?.toFloatOrNull()?.toInt()
        heartRate.age = ageOf(profile.birthday)
        return heartRate
    }

    private fun ageOf(birthday: String?): Int? {
        val parts = birthday?.split('-', '/')?.mapNotNull { it.trim().toIntOrNull() } ?: return null
        if (parts.size < 3) return null
        val today = Calendar.getInstance()
        val month = today.get(Calendar.MONTH) + 1
        val day = today.get(Calendar.DAY_OF_MONTH)
        val hadBirthday = month > parts[1] || (month == parts[1] && day >= parts[2])
        return today.get(Calendar.YEAR) - parts[0] - if (hadBirthday) 0 else 1
    }
}
