/*
 * Moves the schema from version 3 to 4 by adding respiration_log, whose value column is REAL
 * rather than INTEGER.
 */
package com.garmin.health.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/** Simple database migration from version 3 to version 4 */
internal class Migration3To4 : Migration(3, 4) {
    /**
     * setTransactionSuccessful comes after every statement, so any failing statement leaves the
     * transaction unmarked and it rolls back.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        try {
            // Respiration Rate
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS respiration_log (mac_address TEXT NOT NULL, unix_timestamp INTEGER NOT NULL, respiration_value REAL NOT NULL, PRIMARY KEY(mac_address, unix_timestamp))")
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
