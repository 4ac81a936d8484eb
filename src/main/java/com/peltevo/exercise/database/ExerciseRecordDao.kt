/*
 * Writes the running session into the exercise store: the record when it starts (its row id in
 * ExerciseDbProvider's Exercise table is the session's recordId), the record again as it goes
 * on, and each GPS sample as a row of GpsDbProvider's Gps table under the record's id.
 */
package com.peltevo.exercise.database

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import com.peltevo.exercise.pojo.ExerciseRecord

class ExerciseRecordDao {
    private val database = ExerciseDatabase()

    /** Stores a new record and returns its id. */
    fun insertRecord(context: Context, record: ExerciseRecord): String = database.insert(context, record)

    fun updateRecord(context: Context, recordId: String?, record: ExerciseRecord) {
        database.saveRecord(context, recordId, record)
    }

    /** One GPS sample, its keys the Gps table's columns; its "exercise_id" value names the record it belongs to. */
    fun saveLocationData(context: Context, sample: Map<String, String?>) {
        val values = ContentValues().apply { sample.forEach { (column, value) -> put(column, value) } }
        context.contentResolver.insert(GPS_URI, values)
    }

    private companion object {
        val GPS_URI: Uri = Uri.parse("content://com.peltevo.joiisports.database.GpsDbProvider/Gps")
    }
}
