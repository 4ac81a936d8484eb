/*
 * Upgrades the schema from version 1 to 2 by creating the stress, step and pulse-ox tables in one
 * transaction, so either all three are kept or none.
 */
package com.garmin.health.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/** Simple database migration from version 1 to version 2 */
internal class Migration1To2 : Migration(1, 2) {
    /**
     * Each table is keyed by address plus timestamp. That key is what lets insertRecords'
     * replace-on-conflict overwrite a repeated reading. IF NOT EXISTS leaves a table that is
     * already present unchanged.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        try {
            // Added Stress.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS stress_log (mac_address TEXT NOT NULL, unix_timestamp INTEGER NOT NULL, stress_score INTEGER NOT NULL, PRIMARY KEY(mac_address, unix_timestamp))")
            // Added Steps.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS step_log (mac_address TEXT NOT NULL, unix_timestamp INTEGER NOT NULL, step_count INTEGER NOT NULL, total_steps INTEGER NOT NULL, duration_sec INTEGER NOT NULL, PRIMARY KEY(mac_address, unix_timestamp))")
            // Added Pulse OX.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS pulse_ox_log (mac_address TEXT NOT NULL, unix_timestamp INTEGER NOT NULL, pulse_ox INTEGER NOT NULL, PRIMARY KEY(mac_address, unix_timestamp))")
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
