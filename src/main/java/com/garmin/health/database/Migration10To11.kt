/*
 * Moves the schema from version 10 to 11 by adding the actigraphy and enhanced BBI tables in one
 * transaction.
 */
package com.garmin.health.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal class Migration10To11 : Migration(10, 11) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        try {
            // instance_value is part of the key, so rows for instances 1 to 3 with the same start
            // time can coexist. The manager's actigraphy queries filter on that column.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS actigraphy_log (mac_address TEXT NOT NULL, unix_start_timestamp INTEGER NOT NULL, unix_end_timestamp INTEGER NOT NULL, instance_value INTEGER NOT NULL, total_energy INTEGER NOT NULL, zero_crossing_count INTEGER NOT NULL, time_above_threshold REAL NOT NULL, PRIMARY KEY(mac_address, unix_start_timestamp, instance_value))")
            // Keyed by address and unix_timestamp, with a time value and a status value on each
            // row.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS enhanced_bbi_log (mac_address TEXT NOT NULL, unix_timestamp INTEGER NOT NULL, time INTEGER NOT NULL, status_value INTEGER NOT NULL, PRIMARY KEY(mac_address, unix_timestamp))")
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }

    }
}
