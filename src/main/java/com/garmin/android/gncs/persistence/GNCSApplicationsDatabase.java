/*
 * Keeps one lazily built Room database of per-application records. init creates it from the
 * application context, and getInstance returns it or fails if init has not run. Migration1To2
 * rebuilds the application_info table when upgrading from schema 1 to 2.
 */
package com.garmin.android.gncs.persistence;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.garmin.health.ApplicationInfoDao;

public abstract class GNCSApplicationsDatabase extends RoomDatabase {
    private static volatile GNCSApplicationsDatabase instance;

    /**
     * Double-checked locking on the class object, with a volatile field so other threads see a
     * fully built instance. Calls after the first ignore their context.
     */
    public static void init(Context context) {
        if (instance == null) {
            Class<GNCSApplicationsDatabase> databaseClass = GNCSApplicationsDatabase.class;
            synchronized(databaseClass) {
                if (instance == null) {
                    // The application context is stored, so the database never holds on to a
                    // shorter-lived context passed in.
                    context = context.getApplicationContext();
                    instance = (GNCSApplicationsDatabase)Room.databaseBuilder(context, databaseClass, "applications-database")
                            .addMigrations(new Migration1To2()).fallbackToDestructiveMigration().build();
                }
            }

        }
    }

    public abstract ApplicationInfoDao applicationInfoDao();

    public static GNCSApplicationsDatabase getInstance() {
        GNCSApplicationsDatabase current = instance;
        // Fails fast with IllegalStateException when init has not yet run.
        if (current == null) {
            throw new IllegalStateException("Must call init before obtaining instance.");
        } else {
            return instance;
        }
    }

    // Rebuilds application_info with only the packageName and enabled columns.
    private static class Migration1To2 extends androidx.room.migration.Migration {
        Migration1To2() {
            // From version 1 to version 2.
            super(1, 2);
        }

        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE application_info_tmp (`packageName` TEXT NOT NULL, `enabled` INTEGER NOT NULL, PRIMARY KEY(`packageName`))");
            // INSERT OR REPLACE means rows that share a packageName collapse into one, with the
            // last row copied winning; every column other than packageName and enabled is dropped.
            database.execSQL("INSERT OR REPLACE INTO application_info_tmp (`packageName`, `enabled`) SELECT `packageName`, `enabled` FROM application_info");
            database.execSQL("DROP TABLE application_info");
            database.execSQL("ALTER TABLE application_info_tmp RENAME TO application_info");
        }
    }
}
