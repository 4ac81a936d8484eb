/*
 * Implements FitDatabase for Room at schema version 8, with the two tables raw_fit_files and
 * fit_file_errors. createOpenHelper supplies a delegate that creates the tables, drops them and
 * notifies callbacks, records the opened database, and checks the on-disk columns against the
 * expected ones. It then wraps that helper through the configuration's factory. The DAO getters
 * build each DAO once on first use and share it afterwards, and clearAllTables empties both tables
 * in one transaction.
 */
package com.garmin.health.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garmin.health.FitFileErrorDao;
import com.garmin.health.FitFileErrorDao_Impl;
import com.garmin.health.RawFitFileDao;
import com.garmin.health.RawFitFileDao_Impl;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AbstractGHDatabaseManager_FitDatabase_Impl extends AbstractGHDatabaseManager.FitDatabase {
    /**
     * volatile so that a DAO written under the lock in its getter is visible to threads that read
     * it without the lock.
     */
    private volatile RawFitFileDao rawFitFileDao;
    private volatile FitFileErrorDao fitFileErrorDao;

    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 8 passed to the delegate is the schema version this helper creates and validates
        // against.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The column sets created here must stay in step with those checked in onValidateSchema below;
                // uid comes last in this statement but is still the AUTOINCREMENT primary key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `raw_fit_files` (`content` BLOB, `device_id` INTEGER NOT NULL, `start_timestamp` INTEGER NOT NULL, `end_timestamp` INTEGER NOT NULL, `processed` INTEGER NOT NULL, `local_date_begin` INTEGER NOT NULL, `local_date_end` INTEGER NOT NULL, `is_encrypted` INTEGER NOT NULL, `is_logging_file` INTEGER NOT NULL, `is_compressed` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `fit_file_errors` (`content` BLOB, `device_id` INTEGER NOT NULL, `start_timestamp` INTEGER NOT NULL, `end_timestamp` INTEGER NOT NULL, `local_date_begin` INTEGER NOT NULL, `local_date_end` INTEGER NOT NULL, `id_timestamp` INTEGER NOT NULL, `error` TEXT, `is_encrypted` INTEGER NOT NULL, `is_logging_file` INTEGER NOT NULL, `is_compressed` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity hash written here is the same string passed as the first hash
                // argument where the delegate construction ends.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8b1e00d6b0142ec365c3e427570edc5e')");
            }

            // Drops both tables, tolerating their absence, then calls onDestructiveMigration on
            // each registered callback; with a null callback list only the drops happen.
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `raw_fit_files`");
                _db.execSQL("DROP TABLE IF EXISTS `fit_file_errors`");
                if (AbstractGHDatabaseManager_FitDatabase_Impl.this.mCallbacks != null) {
                    Iterator iterator = AbstractGHDatabaseManager_FitDatabase_Impl.this.mCallbacks.iterator();

                    while(iterator.hasNext()) {
                        RoomDatabase.Callback _cb = (RoomDatabase.Callback)iterator.next();
                        _cb.onDestructiveMigration(_db);
                    }
                }

            }

            // Only notifies callbacks through onCreate; creating the tables is done in createAllTables.
            public void onCreate(SupportSQLiteDatabase _db) {
                if (AbstractGHDatabaseManager_FitDatabase_Impl.this.mCallbacks != null) {
                    Iterator iterator = AbstractGHDatabaseManager_FitDatabase_Impl.this.mCallbacks.iterator();

                    while(iterator.hasNext()) {
                        RoomDatabase.Callback _cb = (RoomDatabase.Callback)iterator.next();
                        _cb.onCreate(_db);
                    }
                }

            }

            // mDatabase is set before the invalidation tracker starts and before the onOpen
            // callbacks, so both of them see the opened database.
            public void onOpen(SupportSQLiteDatabase _db) {
                AbstractGHDatabaseManager_FitDatabase_Impl.this.mDatabase = _db;
                AbstractGHDatabaseManager_FitDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AbstractGHDatabaseManager_FitDatabase_Impl.this.mCallbacks != null) {
                    Iterator iterator = AbstractGHDatabaseManager_FitDatabase_Impl.this.mCallbacks.iterator();

                    while(iterator.hasNext()) {
                        RoomDatabase.Callback _cb = (RoomDatabase.Callback)iterator.next();
                        _cb.onOpen(_db);
                    }
                }

            }

            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            public void onPostMigrate(SupportSQLiteDatabase _connection) {
                DBUtil.dropFtsSyncTriggers(_connection);
            }

            // Checks raw_fit_files first and returns at the first mismatch, so fit_file_errors is
            // compared only when raw_fit_files matched. The third argument is false only for
            // content and error, the two columns created without NOT NULL.
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsRawFitFiles = new HashMap(11);
                _columnsRawFitFiles.put("content", new TableInfo.Column("content", "BLOB", false, 0, (String)null, 1));
                _columnsRawFitFiles.put("device_id", new TableInfo.Column("device_id", "INTEGER", true, 0, (String)null, 1));
                _columnsRawFitFiles.put("start_timestamp", new TableInfo.Column("start_timestamp", "INTEGER", true, 0, (String)null, 1));
                _columnsRawFitFiles.put("end_timestamp", new TableInfo.Column("end_timestamp", "INTEGER", true, 0, (String)null, 1));
                _columnsRawFitFiles.put("processed", new TableInfo.Column("processed", "INTEGER", true, 0, (String)null, 1));
                _columnsRawFitFiles.put("local_date_begin", new TableInfo.Column("local_date_begin", "INTEGER", true, 0, (String)null, 1));
                _columnsRawFitFiles.put("local_date_end", new TableInfo.Column("local_date_end", "INTEGER", true, 0, (String)null, 1));
                _columnsRawFitFiles.put("is_encrypted", new TableInfo.Column("is_encrypted", "INTEGER", true, 0, (String)null, 1));
                _columnsRawFitFiles.put("is_logging_file", new TableInfo.Column("is_logging_file", "INTEGER", true, 0, (String)null, 1));
                _columnsRawFitFiles.put("is_compressed", new TableInfo.Column("is_compressed", "INTEGER", true, 0, (String)null, 1));
                _columnsRawFitFiles.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, (String)null, 1));
                HashSet _foreignKeysRawFitFiles = new HashSet(0);
                HashSet _indicesRawFitFiles = new HashSet(0);
                TableInfo _infoRawFitFiles = new TableInfo("raw_fit_files", _columnsRawFitFiles, _foreignKeysRawFitFiles, _indicesRawFitFiles);
                // The description read from _db for this table is compared with the expected one
                // as a whole; on a mismatch, both go into the failure message.
                TableInfo _existingRawFitFiles = TableInfo.read(_db, "raw_fit_files");
                if (!_infoRawFitFiles.equals(_existingRawFitFiles)) {
                    return new RoomOpenHelper.ValidationResult(false, "raw_fit_files(com.garmin.health.database.dtos.FitFile).\n Expected:\n" + _infoRawFitFiles + "\n Found:\n" + _existingRawFitFiles);
                } else {
                    HashMap<String, TableInfo.Column> _columnsFitFileErrors = new HashMap(12);
                    _columnsFitFileErrors.put("content", new TableInfo.Column("content", "BLOB", false, 0, (String)null, 1));
                    _columnsFitFileErrors.put("device_id", new TableInfo.Column("device_id", "INTEGER", true, 0, (String)null, 1));
                    _columnsFitFileErrors.put("start_timestamp", new TableInfo.Column("start_timestamp", "INTEGER", true, 0, (String)null, 1));
                    _columnsFitFileErrors.put("end_timestamp", new TableInfo.Column("end_timestamp", "INTEGER", true, 0, (String)null, 1));
                    _columnsFitFileErrors.put("local_date_begin", new TableInfo.Column("local_date_begin", "INTEGER", true, 0, (String)null, 1));
                    _columnsFitFileErrors.put("local_date_end", new TableInfo.Column("local_date_end", "INTEGER", true, 0, (String)null, 1));
                    _columnsFitFileErrors.put("id_timestamp", new TableInfo.Column("id_timestamp", "INTEGER", true, 0, (String)null, 1));
                    _columnsFitFileErrors.put("error", new TableInfo.Column("error", "TEXT", false, 0, (String)null, 1));
                    _columnsFitFileErrors.put("is_encrypted", new TableInfo.Column("is_encrypted", "INTEGER", true, 0, (String)null, 1));
                    _columnsFitFileErrors.put("is_logging_file", new TableInfo.Column("is_logging_file", "INTEGER", true, 0, (String)null, 1));
                    _columnsFitFileErrors.put("is_compressed", new TableInfo.Column("is_compressed", "INTEGER", true, 0, (String)null, 1));
                    _columnsFitFileErrors.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, (String)null, 1));
                    HashSet _foreignKeysFitFileErrors = new HashSet(0);
                    HashSet _indicesFitFileErrors = new HashSet(0);
                    TableInfo _infoFitFileErrors = new TableInfo("fit_file_errors", _columnsFitFileErrors, _foreignKeysFitFileErrors, _indicesFitFileErrors);
                    TableInfo _existingFitFileErrors = TableInfo.read(_db, "fit_file_errors");
                    if (!_infoFitFileErrors.equals(_existingFitFileErrors)) {
                        return new RoomOpenHelper.ValidationResult(false, "fit_file_errors(com.garmin.health.database.dtos.FitErrorFile).\n Expected:\n" + _infoFitFileErrors + "\n Found:\n" + _existingFitFileErrors);
                    } else {
                        // Both tables matched, so validation passes with no message.
                        return new RoomOpenHelper.ValidationResult(true, (String)null);
                    }
                }
            }
        }, "8b1e00d6b0142ec365c3e427570edc5e", "4952529d6eb65c1133e30b4ad0af1903");
        // Builds the helper configuration from the configuration's context and name plus the open
        // helper above; the configuration's factory then turns it into the returned helper.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap(0);
        HashMap<String, Set<String>> _viewTables = new HashMap(0);
        // Only the two fit tables are tracked; no shadow tables or views are mapped.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"raw_fit_files", "fit_file_errors"});
    }

    public void clearAllTables() {
        // Rejects calls from the main thread before any delete is issued.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();

        try {
            // Both DELETE statements share one transaction, so on a throw neither change is
            // committed.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `raw_fit_files`");
            _db.execSQL("DELETE FROM `fit_file_errors`");
            super.setTransactionSuccessful();
        } finally {
            // The finally block always ends the transaction and runs a full WAL checkpoint,
            // closing the returned cursor; VACUUM follows only outside a transaction.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }

        }

    }

    /**
     * Maps each DAO interface to the converters its implementation reports as required.
     */
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap();
        _typeConvertersMap.put(RawFitFileDao.class, RawFitFileDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(FitFileErrorDao.class, FitFileErrorDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    public Set getRequiredAutoMigrationSpecs() {
        HashSet _requiredAutoMigrationSpecs = new HashSet();
        return _requiredAutoMigrationSpecs;
    }

    /**
     * Empty, so version changes come only from the hand-written steps supplied by
     * AbstractGHDatabaseManager.
     */
    public List getAutoMigrations(Map autoMigrationSpecs) {
        List _autoMigrations = new ArrayList();
        return _autoMigrations;
    }

    /**
     * Double-checked creation: the unlocked read returns an existing DAO, and the second check
     * under the lock makes racing threads still build only one RawFitFileDao_Impl.
     */
    public RawFitFileDao getRawFitFileDao() {
        if (this.rawFitFileDao != null) {
            return this.rawFitFileDao;
        } else {
            synchronized(this) {
                if (this.rawFitFileDao == null) {
                    this.rawFitFileDao = new RawFitFileDao_Impl(this);
                }

                return this.rawFitFileDao;
            }
        }
    }

    /**
     * Same once-only creation as getRawFitFileDao, locking on this database instance.
     */
    public FitFileErrorDao getFitFileErrorDao() {
        if (this.fitFileErrorDao != null) {
            return this.fitFileErrorDao;
        } else {
            synchronized(this) {
                if (this.fitFileErrorDao == null) {
                    this.fitFileErrorDao = new FitFileErrorDao_Impl(this);
                }

                return this.fitFileErrorDao;
            }
        }
    }
}
