/*
 * Moves the schema from version 2 to 3 by dropping the partial_file table inside a transaction.
 */
package com.garmin.health.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/** Simple database migration from version 2 to version 3 */
internal class Migration2To3 : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        // Without IF EXISTS, the drop throws when the table is absent. The transaction then ends
        // unmarked and the migration fails.
        try {
            // Remove the partial file table.
            database.execSQL("DROP TABLE partial_file")
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
