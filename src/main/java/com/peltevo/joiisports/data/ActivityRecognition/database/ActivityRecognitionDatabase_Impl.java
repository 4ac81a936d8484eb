/*
 * Supplies the concrete Room database behind ActivityRecognitionDatabase: it creates, drops and
 * validates the DetectedActivity and ActivityTransitionEvent tables, registers them for change
 * tracking and clearing, and lazily creates one DAO of each kind. Room drives the open delegate
 * when the file is opened: createAllTables on a fresh file, onValidateSchema to compare the
 * on-disk columns with the expected ones, and onOpen to start the invalidation tracker. No type
 * converters beyond what each DAO reports and no auto-migrations are registered.
 */
package com.peltevo.joiisports.data.ActivityRecognition.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;

import com.peltevo.joiisports.data.ActivityRecognition.dao.ActivityTransitionEventDao;
import com.peltevo.joiisports.data.ActivityRecognition.dao.ActivityTransitionEventDao_Impl;
import com.peltevo.joiisports.data.ActivityRecognition.dao.DetectedActivityDao;
import com.peltevo.joiisports.data.ActivityRecognition.dao.DetectedActivityDao_Impl;

import androidx.room.util.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ActivityRecognitionDatabase_Impl extends ActivityRecognitionDatabase {
    private volatile ActivityTransitionEventDao _activityTransitionEventDao;

    private volatile DetectedActivityDao _detectedActivityDao;

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Schema version 1 with two hash strings; the first is the same value written into
        // room_master_table below, so the two must change together.
        return new RoomOpenDelegate(1, "a7ad2ead7df803caf47ec14fe3106ced", "186aed333079764ff205957f57521557") {
            @Override
            public void createAllTables(androidx.sqlite.SQLiteConnection connection) {
                // id may be left null on insert and SQLite then assigns the next value; updateTime
                // is the only nullable data column.
                androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `DetectedActivity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `Type` INTEGER NOT NULL, `Confidence` INTEGER NOT NULL, `updateTime` INTEGER)");
                // Same layout as DetectedActivity, with TransitionType and ElapsedRealTime as
                // required columns in place of Confidence.
                androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ActivityTransitionEvent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `Type` INTEGER NOT NULL, `TransitionType` INTEGER NOT NULL, `ElapsedRealTime` INTEGER NOT NULL, `updateTime` INTEGER)");
                androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The row with the fixed id 42 is replaced on every run, so repeated creation
                // leaves a single hash row.
                androidx.sqlite.SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a7ad2ead7df803caf47ec14fe3106ced')");
            }

            @Override
            public void dropAllTables(androidx.sqlite.SQLiteConnection connection) {
                // Only the two entity tables are dropped; room_master_table stays.
                androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DetectedActivity`");
                androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ActivityTransitionEvent`");
            }

            @Override
            public void onCreate(androidx.sqlite.SQLiteConnection connection) {
            }

            @Override
            public void onOpen(androidx.sqlite.SQLiteConnection connection) {
                // Hands the open connection to the invalidation tracker set up in
                // createInvalidationTracker.
                ActivityRecognitionDatabase_Impl.this.internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(androidx.sqlite.SQLiteConnection connection) {
                androidx.room.util.DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public void onPostMigrate(androidx.sqlite.SQLiteConnection connection) {
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(androidx.sqlite.SQLiteConnection connection) {
                // Each expected column mirrors the CREATE statement: the boolean is true exactly
                // for the NOT NULL columns and the fourth argument is 1 only for id. A column
                // change in createAllTables therefore needs a matching change here.
                HashMap detectedColumns = new HashMap(4);
                detectedColumns.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                detectedColumns.put("Type", new TableInfo.Column("Type", "INTEGER", true, 0, null, 1));
                detectedColumns.put("Confidence", new TableInfo.Column("Confidence", "INTEGER", true, 0, null, 1));
                detectedColumns.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", false, 0, null, 1));
                TableInfo detectedExpected = new TableInfo("DetectedActivity", detectedColumns, new HashSet(0), new HashSet(0));
                TableInfo detectedFound = TableInfo.read(connection, "DetectedActivity");
                // The first mismatching table ends validation, so if both differ only
                // DetectedActivity is reported; the message shows the expected and found
                // descriptions side by side.
                if (!detectedExpected.equals(detectedFound)) {
                    return new RoomOpenDelegate.ValidationResult(false, "DetectedActivity(com.peltevo.joiisports.data.ActivityRecognition.model.DetectedActivity).\n Expected:\n" + detectedExpected + "\n Found:\n" + detectedFound);
                }
                HashMap transitionColumns = new HashMap(5);
                transitionColumns.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                transitionColumns.put("Type", new TableInfo.Column("Type", "INTEGER", true, 0, null, 1));
                transitionColumns.put("TransitionType", new TableInfo.Column("TransitionType", "INTEGER", true, 0, null, 1));
                transitionColumns.put("ElapsedRealTime", new TableInfo.Column("ElapsedRealTime", "INTEGER", true, 0, null, 1));
                transitionColumns.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", false, 0, null, 1));
                TableInfo transitionExpected = new TableInfo("ActivityTransitionEvent", transitionColumns, new HashSet(0), new HashSet(0));
                TableInfo transitionFound = TableInfo.read(connection, "ActivityTransitionEvent");
                if (!transitionExpected.equals(transitionFound)) {
                    return new RoomOpenDelegate.ValidationResult(false, "ActivityTransitionEvent(com.peltevo.joiisports.data.ActivityRecognition.model.ActivityTransitionEvent).\n Expected:\n" + transitionExpected + "\n Found:\n" + transitionFound);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views; only the two entity tables are
        // tracked.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "DetectedActivity", "ActivityTransitionEvent");
    }

    @Override
    public void clearAllTables() {
        // Empties both tables in one call; false is passed because neither table declares a
        // foreign key.
        super.performClear(false, "DetectedActivity", "ActivityTransitionEvent");
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO reports its own converter classes, keyed by its DAO interface.
        HashMap converters = new HashMap();
        converters.put(ActivityTransitionEventDao.class, ActivityTransitionEventDao_Impl.getRequiredConverters());
        converters.put(DetectedActivityDao.class, DetectedActivityDao_Impl.getRequiredConverters());
        return converters;
    }

    @Override
    public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty because the schema has only version 1 and no auto-migration steps.
        return new HashSet();
    }

    @Override
    public List<androidx.room.migration.Migration> getAutoMigrations(Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> map) {
        return new ArrayList();
    }

    @Override
    public DetectedActivityDao detectedActivityDao() {
        DetectedActivityDao detectedActivityDao;
        // Lazy, double-checked creation: the unlocked read returns the cached DAO, and the lock on
        // this ensures only one DetectedActivityDao_Impl is made per database object.
        if (this._detectedActivityDao != null) {
            return this._detectedActivityDao;
        }
        synchronized (this) {
            if (this._detectedActivityDao == null) {
                this._detectedActivityDao = new DetectedActivityDao_Impl(this);
            }
            detectedActivityDao = this._detectedActivityDao;
        }
        return detectedActivityDao;
    }

    @Override
    public ActivityTransitionEventDao activityTransitionEventDao() {
        ActivityTransitionEventDao activityTransitionEventDao;
        // Same lazy pattern as detectedActivityDao, guarded by the same lock on this.
        if (this._activityTransitionEventDao != null) {
            return this._activityTransitionEventDao;
        }
        synchronized (this) {
            if (this._activityTransitionEventDao == null) {
                this._activityTransitionEventDao = new ActivityTransitionEventDao_Impl(this);
            }
            activityTransitionEventDao = this._activityTransitionEventDao;
        }
        return activityTransitionEventDao;
    }
}
