/*
 * Moves the schema from version 12 to 13 by adding skin_temperature_log inside a transaction.
 */
package com.garmin.health.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal class Migration12To13 : Migration(12, 13) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        try {
            // temperature and status are NOT NULL with no default, so every insert must supply
            // both.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS skin_temperature_log (mac_address TEXT NOT NULL, unix_timestamp INTEGER NOT NULL, temperature FLOAT NOT NULL, status INT NOT NULL, PRIMARY KEY(mac_address, unix_timestamp))")
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }

    }
}
