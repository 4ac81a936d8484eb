/*
 * Moves the schema from version 9 to 10 by adding a deadband column to zero_crossing_log.
 */
package com.garmin.health.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal class Migration9To10 : Migration(9, 10) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        try {
            // Nullable, with a NULL default, so rows from before this version have no deadband
            // value.
            database.execSQL("ALTER TABLE zero_crossing_log ADD deadband INTEGER DEFAULT NULL")
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
