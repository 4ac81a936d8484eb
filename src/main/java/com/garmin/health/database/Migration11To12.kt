/*
 * Moves the schema from version 11 to 12 by adding wrist_events_log inside a transaction.
 */
package com.garmin.health.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal class Migration11To12 : Migration(11, 12) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        try {
            // A second event with the same address and timestamp replaces the first one on insert.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS wrist_events_log (mac_address TEXT NOT NULL, unix_timestamp INTEGER NOT NULL, event INTEGER NOT NULL, PRIMARY KEY(mac_address, unix_timestamp))")
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }

    }
}
