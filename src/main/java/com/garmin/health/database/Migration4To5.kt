/*
 * Moves the schema from version 4 to 5 by adding the accelerometer and PPG tables. Both are keyed
 * by address and millisecond timestamp, and both store their samples as JSON text with an interval
 * value.
 */
package com.garmin.health.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/** Simple database migration from version 4 to version 5 */
internal class Migration4To5 : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        try {
            // These tables use unix_timestamp_ms, which is why the manager multiplies second
            // bounds by 1000 before counting, querying or deleting in them.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS accelerometer_log (mac_address TEXT NOT NULL, unix_timestamp_ms INTEGER NOT NULL, interval_value INTEGER NOT NULL, accel_array_json TEXT NOT NULL, PRIMARY KEY(mac_address, unix_timestamp_ms))")
            // PPG
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS ppg_log (mac_address TEXT NOT NULL, unix_timestamp_ms INTEGER NOT NULL, interval_value INTEGER NOT NULL, ppg_array_json TEXT NOT NULL, PRIMARY KEY(mac_address, unix_timestamp_ms))")
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
