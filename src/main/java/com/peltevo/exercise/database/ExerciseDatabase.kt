/*
 * The phone's store of exercise records and of the GPS samples taken during a session: one
 * SQLite file, a row per record (its id, start time, upload flag and the record as JSON) and a
 * row per sample (the record's id and the sample's values as JSON). StartExerciseFragment saves
 * the running record here every minute and at the end, and reads back the last record to resume
 * a session that was cut off.
 */
package com.peltevo.exercise.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.Gson
import com.peltevo.exercise.pojo.ExerciseRecord

class ExerciseDatabase {
    internal class Helper private constructor(context: Context) :
        SQLiteOpenHelper(context, "exercise_record.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE exercise_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, start_date INTEGER, upload TEXT, record TEXT)")
            db.execSQL("CREATE TABLE exercise_point (_id INTEGER PRIMARY KEY AUTOINCREMENT, exercise_id TEXT, point TEXT)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

        companion object {
            @Volatile
            private var instance: Helper? = null

            fun get(context: Context): Helper = instance ?: synchronized(this) {
                instance ?: Helper(context.applicationContext).also { instance = it }
            }
        }
    }

    internal companion object {
        val gson = Gson()

        fun values(record: ExerciseRecord) = ContentValues().apply {
            put("start_date", record.start_date)
            put("upload", record.upload)
            put("record", gson.toJson(record))
        }
    }

    /** Writes the record under its id; without an id it becomes a new row. */
    fun saveRecord(context: Context, recordId: String?, record: ExerciseRecord) {
        if (recordId == null) {
            insert(context, record)
        } else {
            Helper.get(context).writableDatabase.update("exercise_record", values(record), "_id = ?", arrayOf(recordId))
        }
    }

    internal fun insert(context: Context, record: ExerciseRecord): String =
        Helper.get(context).writableDatabase.insert("exercise_record", null, values(record)).toString()

    /** The newest record, or null when none is stored. */
    fun getLatestRecord(context: Context): ExerciseRecord? = query(context, null, emptyArray())

    /** The newest record that has not been uploaded yet, or null. */
    fun getLastRecordInfoIfNotUploaded(context: Context): ExerciseRecord? =
        query(context, "upload IS NULL OR upload != ?", arrayOf("1"))

    private fun query(context: Context, selection: String?, args: Array<String>): ExerciseRecord? {
        Helper.get(context).readableDatabase.query(
            "exercise_record", arrayOf("record"), selection, args, null, null, "_id DESC", "1"
        ).use { cursor ->
            return if (cursor.moveToFirst()) gson.fromJson(cursor.getString(0), ExerciseRecord::class.java) else null
        }
    }

    // part record-detail: the exercise class a synced record was changed to on its detail page
    /** Sets the exercise type (class id) of the stored record recordId names; nothing when it isn't stored. */
    fun updateExerciseClass(context: Context, recordId: String, exerciseClassId: String) {
        Helper.get(context).readableDatabase.query(
            "exercise_record", arrayOf("record"), "_id = ?", arrayOf(recordId), null, null, null
        ).use { cursor ->
            if (!cursor.moveToFirst()) return
            val record = gson.fromJson(cursor.getString(0), ExerciseRecord::class.java)
            record.setType_id(exerciseClassId)
            saveRecord(context, recordId, record)
        }
    }
}
