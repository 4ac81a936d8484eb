/*
 * Moves the schema from version 8 to 9 by remapping stored heart-rate status codes and adding a
 * column to the accelerometer table, both in one transaction.
 */
package com.garmin.health.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.garmin.health.customlog.LoggedHeartRateData

/** Simple database migration from version 8 to version 9 */
internal class Migration8To9 : Migration(8, 9) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        // The CASE writes enum ordinals, so reordering LoggedHeartRateData.Status would change the
        // stored values. For example, a row holding 5 gets the LOCKED ordinal.
        try {
            // Status 0 and 1 become SEARCHING, any other status becomes LOCKED.
            database.execSQL(
                "UPDATE heart_rate_log SET status_value = CASE WHEN status_value == 0 THEN " +
                    LoggedHeartRateData.Status.SEARCHING.ordinal +
                    " WHEN status_value == 1 THEN " +
                    LoggedHeartRateData.Status.SEARCHING.ordinal +
                    " ELSE " +
                    LoggedHeartRateData.Status.LOCKED.ordinal +
                    " END")

            // Existing rows get 0 through the default. SQLite accepts adding a NOT NULL column to
            // a filled table only when it has such a non-null default.
            database.execSQL(
                "ALTER TABLE accelerometer_log ADD micro_fractional REAL DEFAULT 0 NOT NULL")

            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
