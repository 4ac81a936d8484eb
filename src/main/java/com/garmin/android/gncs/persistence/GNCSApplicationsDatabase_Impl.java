/*
 * Room's concrete database for the single application_info table at schema version 2.
 * createOpenHelper supplies a delegate that creates the table and Room's identity record, runs the
 * registered callbacks at creation, destructive migration and open, and checks the on-disk table
 * against the expected columns. clearAllTables empties the table, and applicationInfoDao lazily
 * builds one shared DAO.
 */
package com.garmin.android.gncs.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import com.garmin.health.ApplicationInfoDao;
import com.garmin.health.ApplicationInfoDao_Impl;

import androidx.room.util.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GNCSApplicationsDatabase_Impl extends GNCSApplicationsDatabase {
    /**
     * Volatile so that applicationInfoDao's unlocked first check sees a DAO fully built by another
     * thread.
     */
    private volatile ApplicationInfoDao applicationInfoDao;

    public void clearAllTables() {
        // Must not be called on the main thread.
        super.assertNotMainThread();
        androidx.sqlite.db.SupportSQLiteDatabase database = super.getOpenHelper().getWritableDatabase();

        try {
            super.beginTransaction();
            // The delete runs inside a transaction that is marked successful only if it completes
            // without throwing.
            database.execSQL("DELETE FROM `application_info`");
            super.setTransactionSuccessful();
        } finally {
            // The finally block ends the transaction even if the delete throws, then runs a full
            // WAL checkpoint and closes its result. VACUUM is skipped whenever database.inTransaction()
            // returns true.
            super.endTransaction();
            database.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!database.inTransaction()) {
                database.execSQL("VACUUM");
            }

        }

    }

    protected InvalidationTracker createInvalidationTracker() {
        HashMap shadowTables = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        // Only application_info is watched; there are no shadow or view tables to map.
        return new InvalidationTracker(this, shadowTables, viewTables, new String[]{"application_info"});
    }

    protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 given to the delegate matches the target version of Migration1To2.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase database) {
                // The CREATE TABLE statements use IF NOT EXISTS, so running them on a database
                // that already has the tables does not fail.
                database.execSQL("CREATE TABLE IF NOT EXISTS `application_info` (`packageName` TEXT NOT NULL, `enabled` INTEGER NOT NULL, PRIMARY KEY(`packageName`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the schema identity under a fixed row id; the hash is the same first
                // string passed to RoomOpenHelper below.
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8abdadbb68b32735a33af8cc678999b6')");
            }

            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase database) {
                // Drops the table and then tells every registered callback that a destructive
                // migration happened.
                database.execSQL("DROP TABLE IF EXISTS `application_info`");
                List callbacks = GNCSApplicationsDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int index = 0;

                    for(int size = callbacks.size(); index < size; ++index) {
                        // The loop reads the list size once, so callbacks added during the loop
                        // are not run in this pass.
                        RoomDatabase.Callback callback = (RoomDatabase.Callback)GNCSApplicationsDatabase_Impl.this.mCallbacks.get(index);
                        callback.onDestructiveMigration(database);
                    }
                }

            }

            public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase database) {
                List callbacks = GNCSApplicationsDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int index = 0;

                    for(int size = callbacks.size(); index < size; ++index) {
                        RoomDatabase.Callback callback = (RoomDatabase.Callback)GNCSApplicationsDatabase_Impl.this.mCallbacks.get(index);
                        callback.onCreate(database);
                    }
                }

            }

            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase database) {
                // The opened database is stored and the invalidation tracker is set up before any
                // onOpen callback runs, so callbacks see a ready database.
                GNCSApplicationsDatabase_Impl.this.mDatabase = database;
                GNCSApplicationsDatabase_Impl.this.internalInitInvalidationTracker(database);
                List callbacks = GNCSApplicationsDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int index = 0;

                    for(int size = callbacks.size(); index < size; ++index) {
                        RoomDatabase.Callback callback = (RoomDatabase.Callback)GNCSApplicationsDatabase_Impl.this.mCallbacks.get(index);
                        callback.onOpen(database);
                    }
                }

            }

            public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            }

            public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
                androidx.room.util.DBUtil.dropFtsSyncTriggers(database);
            }

            public RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase database) {
                // The expected column names and types mirror the CREATE TABLE statement in a; no
                // foreign keys or indices are expected.
                HashMap columns = new HashMap(2);
                TableInfo.Column column = new TableInfo.Column("packageName", "TEXT", true, 1, (String)null, 1);
                columns.put("packageName", column);
                column = new TableInfo.Column("enabled", "INTEGER", true, 0, (String)null, 1);
                columns.put("enabled", column);
                HashSet foreignKeys = new HashSet(0);
                HashSet indices = new HashSet(0);
                TableInfo expected = new TableInfo("application_info", columns, foreignKeys, indices);
                TableInfo found = TableInfo.read(database, "application_info");
                RoomOpenHelper.ValidationResult result;
                // On a mismatch the result is invalid and its message lists both the expected and
                // the found table, naming the mapped class so the schema difference can be read
                // from the log.
                if (!expected.equals(found)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("application_info(com.garmin.android.gncs.GNCSApplicationInfo).\n Expected:\n");
                    builder.append(expected);
                    builder.append("\n Found:\n");
                    builder.append(found);
                    String message = builder.toString();
                    result = new RoomOpenHelper.ValidationResult(false, message);
                } else {
                    result = new RoomOpenHelper.ValidationResult(true, (String)null);
                }

                return result;
            }
        }, "8abdadbb68b32735a33af8cc678999b6", "e1153d86fc68b1b88d829e987407296e");
        androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration helperConfiguration = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    /**
     * There are no automatic migrations, so upgrades rely only on the migration passed in
     * GNCSApplicationsDatabase.init.
     */
    public List getAutoMigrations(Map autoMigrationSpecs) {
        ArrayList migrations = new ArrayList();
        return migrations;
    }

    public Set getRequiredAutoMigrationSpecs() {
        HashSet specs = new HashSet();
        return specs;
    }

    protected Map getRequiredTypeConverters() {
        HashMap converters = new HashMap();
        // Registers the converters that the DAO implementation reports it needs, keyed by the DAO
        // interface.
        converters.put(ApplicationInfoDao.class, ApplicationInfoDao_Impl.getRequiredConverters());
        return converters;
    }

    @Override
    public ApplicationInfoDao applicationInfoDao() {
        if (this.applicationInfoDao != null) {
            return this.applicationInfoDao;
        }
        ApplicationInfoDao dao;
        synchronized (this) {
            if (this.applicationInfoDao == null) {
                this.applicationInfoDao = new ApplicationInfoDao_Impl(this);
            }
            dao = this.applicationInfoDao;
        }
        return dao;
    }
}
