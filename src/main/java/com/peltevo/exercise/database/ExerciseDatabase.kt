/*
 * The phone's store of exercise records, seen from the live session: the rows of
 * ExerciseDbProvider's Exercise table, which the record list, the record detail and
 * ExerciseRecordUploadWorker read too. Each field of the record goes to the column of its name,
 * or of the name COLUMNS gives it (as ExerciseRecordFactory writes them); flags are "1"/"0".
 * StartExerciseFragment saves the running record here every minute and at the end, and reads
 * back the last record to resume a session that was cut off.
 */
package com.peltevo.exercise.database

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.peltevo.exercise.pojo.ExerciseRecord

class ExerciseDatabase {
    internal companion object {
        val gson = GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").serializeSpecialFloatingPointValues().create()
        val EXERCISE_URI: Uri = Uri.parse("content://com.peltevo.joiisports.database.ExerciseDbProvider/Exercise")

        /** The record's fields whose column has another name. */
        private val COLUMNS = mapOf(
            "start_date_date" to "start_date_string", "end_date_date" to "end_date_string",
            "start_date_timezone" to "startdate_timezone", "timeZoneId" to "time_zone_id", "totalTime" to "total_time",
            "is_connect_ble" to "is_connect_device", "isDataFromHeartrateDevice" to "data_from_heartrate_device",
            "isMigratedData" to "is_migrated_data", "isQualify333150" to "is_qualify_333150", "hasYouBikeRecord" to "has_youbike_record",
            "connectTime" to "connect_time", "minHeartRate" to "min_hr", "metsMin" to "mets_min",
            "elevationGain" to "elevation_gain", "minElevation" to "min_elevation", "maxElevation" to "max_elevation",
            "gymJoiiServerId" to "gym_joii_server_id", "gymJoiiServerIp" to "gym_joii_server_ip",
            "gymClassroomId" to "gym_classroom_id", "gymSeatId" to "gym_seat_id",
            "spinningBikeName" to "spinning_bike_name", "spinningBikeAddress" to "spinning_bike_address",
            "totalWorkKJ" to "total_work_kj", "avgCadenceRPM" to "cadence_average_rpm", "maxCadenceRPM" to "cadence_max_rpm",
            "avgResistancePercent" to "resistance_average_percent", "maxResistancePercent" to "resistance_max_percent",
            "powerAvgWat" to "power_average_watt", "powerMaxWat" to "power_max_watt",
            "lowerBoundZone2" to "lower_bound_zone_2", "lowerBoundZone25" to "lower_bound_zone_25",
            "lowerBoundZone3" to "lower_bound_zone_3", "lowerBoundZone4" to "lower_bound_zone_4",
            "achievedEventList" to "achieved_event_list", "hrDeviceInfo" to "hr_device_info", "hrDeviceVendorId" to "device_vendor_id",
            "privacyLevel" to "postPrivacyLevel", "userPostId" to "user_post_id", "likeUserLatest" to "like_user_latest",
            "exerciseDate" to "exercise_date"
        )
        private val FLAGS = setOf("isDataFromHeartrateDevice", "isMigratedData", "isQualify333150", "hasYouBikeRecord")
        private val JSON_FIELDS = setOf("achievedEventList", "userHiitPlanData")
        private val FIELDS = COLUMNS.entries.associate { (field, column) -> column to field }

        fun values(context: Context, record: ExerciseRecord): ContentValues {
            val columns = context.contentResolver.query(EXERCISE_URI, null, "_id=?", arrayOf("-1"), null)
                .use { it!!.columnNames.toSet() }
            return ContentValues().apply {
                for ((field, value) in gson.toJsonTree(record).asJsonObject.entrySet()) {
                    val column = COLUMNS[field] ?: field
                    if (column == "_id" || column !in columns || value.isJsonNull) continue
                    put(column, when {
                        value.isJsonPrimitive && value.asJsonPrimitive.isBoolean -> if (value.asBoolean) "1" else "0"
                        value.isJsonPrimitive -> value.asString
                        else -> value.toString()
                    })
                }
            }
        }

        /** The record of the cursor's row. */
        fun record(cursor: android.database.Cursor): ExerciseRecord {
            val json = JsonObject()
            for (i in 0 until cursor.columnCount) {
                val value = cursor.getString(i)
                if (value.isNullOrEmpty()) continue
                val field = FIELDS[cursor.getColumnName(i)] ?: cursor.getColumnName(i)
                json.add(field, when {
                    field in JSON_FIELDS -> JsonParser.parseString(value)
                    field in FLAGS -> JsonPrimitive(value == "1")
                    else -> JsonPrimitive(value)
                })
            }
            return gson.fromJson(json, ExerciseRecord::class.java)
        }
    }

    /** Writes the record under its id; without an id it becomes a new row. */
    fun saveRecord(context: Context, recordId: String?, record: ExerciseRecord) {
        if (recordId == null) {
            insert(context, record)
        } else {
            context.contentResolver.update(EXERCISE_URI, values(context, record), "_id = ?", arrayOf(recordId))
        }
    }

    internal fun insert(context: Context, record: ExerciseRecord): String =
        context.contentResolver.insert(EXERCISE_URI, values(context, record))!!.lastPathSegment!!.also { record.set_id(it) }

    /** The newest record, or null when none is stored. */
    fun getLatestRecord(context: Context): ExerciseRecord? = query(context, null, null)

    /** The newest record that has not been uploaded yet, or null. */
    fun getLastRecordInfoIfNotUploaded(context: Context): ExerciseRecord? =
        query(context, "upload IS NULL OR upload != ?", arrayOf("1"))

    private fun query(context: Context, selection: String?, args: Array<String>?): ExerciseRecord? {
        context.contentResolver.query(EXERCISE_URI, null, selection, args, "_id DESC LIMIT 1").use { cursor ->
            return if (cursor != null && cursor.moveToFirst()) record(cursor) else null
        }
    }

    // the exercise class a synced record was changed to on its detail page
    /** Sets the exercise type (class id) of the stored record recordId names; nothing when it isn't stored. */
    fun updateExerciseClass(context: Context, recordId: String, exerciseClassId: String) {
        context.contentResolver.update(EXERCISE_URI, ContentValues().apply { put("type_id", exerciseClassId) }, "_id = ?", arrayOf(recordId))
    }
}
