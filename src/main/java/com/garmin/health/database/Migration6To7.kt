/*
 * Moves the schema from version 6 to 7 by adding logging_settings: one row per address and logging
 * type name, holding the settings as JSON with a timestamp.
 */
package com.garmin.health.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/** Simple database migration from version 6 to version 7 */
internal class Migration6To7 : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        try {
            // The key leaves out the timestamp, so each address keeps only one settings row per
            // type.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS logging_settings (mac_address TEXT NOT NULL, logging_type_name TEXT NOT NULL, unix_timestamp INTEGER NOT NULL, settings_json TEXT NOT NULL, PRIMARY KEY(mac_address, logging_type_name))")
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
