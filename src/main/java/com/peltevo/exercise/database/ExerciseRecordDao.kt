/*
 * Writes the running session into ExerciseDatabase: the record when it starts (its row id is the
 * session's recordId), the record again as it goes on, and each GPS sample under the record's id.
 */
package com.peltevo.exercise.database

import android.content.ContentValues
import android.content.Context
import com.peltevo.exercise.pojo.ExerciseRecord

class ExerciseRecordDao {
    private val database = ExerciseDatabase()

    /** Stores a new record and returns its id. */
    fun insertRecord(context: Context, record: ExerciseRecord): String = database.insert(context, record)

    fun updateRecord(context: Context, recordId: String?, record: ExerciseRecord) {
        database.saveRecord(context, recordId, record)
    }

    /** One GPS sample; its "exercise_id" value names the record it belongs to. */
    fun saveLocationData(context: Context, sample: Map<String, String?>) {
        val values = ContentValues().apply {
            put("exercise_id", sample["exercise_id"])
            put("point", ExerciseDatabase.gson.toJson(sample))
        }
        ExerciseDatabase.Helper.get(context).writableDatabase.insert("exercise_point", null, values)
    }
}
