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

import d3.o;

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
        g3.c_2 database = super.getOpenHelper().V();

        try {
            super.beginTransaction();
            // The delete runs inside a transaction that is marked successful only if it completes
            // without throwing.
            database.k0("DELETE FROM `application_info`");
            super.setTransactionSuccessful();
        } finally {
            // The finally block ends the transaction even if the delete throws, then runs a full
            // WAL checkpoint and closes its result. VACUUM is skipped whenever database.k()
            // returns true.
            super.endTransaction();
            database.W0("PRAGMA wal_checkpoint(FULL)").close();
            if (!database.k()) {
                database.k0("VACUUM");
            }

        }

    }

    protected InvalidationTracker createInvalidationTracker() {
        HashMap shadowTables = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        // Only application_info is watched; there are no shadow or view tables to map.
        return new InvalidationTracker(this, shadowTables, viewTables, new String[]{"application_info"});
    }

    protected g3.d_2 createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 given to the delegate matches the target version of Migration1To2.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            public void a(g3.c_2 database) {
                // The CREATE TABLE statements use IF NOT EXISTS, so running them on a database
                // that already has the tables does not fail.
                database.k0("CREATE TABLE IF NOT EXISTS `application_info` (`packageName` TEXT NOT NULL, `enabled` INTEGER NOT NULL, PRIMARY KEY(`packageName`))");
                database.k0("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the schema identity under a fixed row id; the hash is the same first
                // string passed to RoomOpenHelper below.
                database.k0("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8abdadbb68b32735a33af8cc678999b6')");
            }

            public void b(g3.c_2 database) {
                // Drops the table and then tells every registered callback that a destructive
                // migration happened.
                database.k0("DROP TABLE IF EXISTS `application_info`");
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

            public void c(g3.c_2 database) {
                List callbacks = GNCSApplicationsDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int index = 0;

                    for(int size = callbacks.size(); index < size; ++index) {
                        RoomDatabase.Callback callback = (RoomDatabase.Callback)GNCSApplicationsDatabase_Impl.this.mCallbacks.get(index);
                        callback.onCreate(database);
                    }
                }

            }

            public void d(g3.c_2 database) {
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

            public void e(g3.c_2 database) {
            }

            public void f(g3.c_2 database) {
                d3.b_2.c(database);
            }

            public RoomOpenHelper.ValidationResult g(g3.c_2 database) {
                // The expected column names and types mirror the CREATE TABLE statement in a; no
                // foreign keys or indices are expected.
                HashMap columns = new HashMap(2);
                o.a_2 column = new o.a_2("packageName", "TEXT", true, 1, (String)null, 1);
                columns.put("packageName", column);
                column = new o.a_2("enabled", "INTEGER", true, 0, (String)null, 1);
                columns.put("enabled", column);
                HashSet foreignKeys = new HashSet(0);
                HashSet indices = new HashSet(0);
                o expected = new o("application_info", columns, foreignKeys, indices);
                o found = o.b(database, "application_info");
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
        g3.d_2.b_2 helperConfiguration = g3.d_2.b_2.a(configuration.a).d(configuration.b).c(openHelper).b();
        return configuration.c.a(helperConfiguration);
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
