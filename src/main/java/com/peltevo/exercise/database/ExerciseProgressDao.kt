/*
 * The last saved progress of a running workout (steps, distance, calories, speed and when), kept
 * under its record id so that an interrupted workout can be picked up again. Kept in the
 * "exercise_progress" preferences, one JSON entry a record. Written from its caller,
 * StartExerciseFragment's persistExerciseProgress.
 */
package com.peltevo.exercise.database

import android.content.Context
import org.json.JSONObject

class ExerciseProgressDao {

    fun saveProgress(context: Context, recordId: String?, time: String, steps: Int, distance: Float, calories: Float, speed: Float) {
        if (recordId == null) return
        val progress = JSONObject()
            .put("time", time)
            .put("steps", steps)
            .put("distance", distance.toDouble())
            .put("calories", calories.toDouble())
            .put("speed", speed.toDouble())
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(recordId, progress.toString()).apply()
    }

    companion object {
        private const val PREFS = "exercise_progress"
    }
}
