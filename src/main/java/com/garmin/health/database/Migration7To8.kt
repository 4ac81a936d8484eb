/*
 * Moves the schema from version 7 to 8 by adding gyroscope_log inside a transaction.
 */
package com.garmin.health.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/** Simple database migration from version 7 to version 8 */
internal class Migration7To8 : Migration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        try {
            // Same layout as accelerometer_log, so gyroscope bounds are also given in
            // milliseconds.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS gyroscope_log (mac_address TEXT NOT NULL, unix_timestamp_ms INTEGER NOT NULL, interval_value INTEGER NOT NULL, gyro_array_json TEXT NOT NULL, PRIMARY KEY(mac_address, unix_timestamp_ms))")
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
