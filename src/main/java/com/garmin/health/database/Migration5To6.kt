/*
 * Moves the schema from version 5 to 6 by creating ecg_log inside a transaction.
 */
package com.garmin.health.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/** Migration from v5 to v6 - adds ECG table */
internal class Migration5To6 : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        try {
            // sample_id is stored but is not part of the key, so two rows with the same
            // millisecond for one address replace each other on insert.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS ecg_log (mac_address TEXT NOT NULL, unix_timestamp_ms INTEGER NOT NULL, fractional_ms FLOAT NOT NULL, interval_value FLOAT NOT NULL, sample_id INTEGER NOT NULL, ecg_array_json TEXT NOT NULL, PRIMARY KEY(mac_address, unix_timestamp_ms))")
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
