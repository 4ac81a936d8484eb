/*
 * Supplies the concrete UserECGDatabase that Room instantiates. It creates the UserEasyDoctorECG
 * table, records the schema identity hash, checks on open that the on-disk table matches the
 * expected columns, and lazily hands out one UserEasyDoctorECGDao per database object. Room calls
 * the open delegate when the file is created, opened or migrated, and the invalidation tracker
 * built here notifies observers when the one table changes.
 */
package com.peltevo.joiisports5.data.users.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.peltevo.joiisports5.data.users.dao.UserEasyDoctorECGDao;
import com.peltevo.joiisports5.data.users.dao.UserEasyDoctorECGDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserECGDatabase_Impl extends UserECGDatabase {
    // Volatile so the unsynchronised fast-path read in userEasyDoctorECGDao sees a fully built DAO
    // published by another thread.
    private volatile UserEasyDoctorECGDao _userEasyDoctorECGDao;

    @Override
    @NonNull
    protected RoomOpenDelegate createOpenDelegate() {
        // Version 1 must match the @Database version. The first hash is the one stored in
        // room_master_table at creation and compared on later opens to detect a changed schema.
        final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "b19ce5baf595f549f47db86771345dcb", "989aa5e525781d9db091e132bb24830d") {
            @Override
            public void createAllTables(@NonNull final SQLiteConnection db) {
                // recordTime alone is the primary key, so each recordTime value holds at most one
                // row.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `UserEasyDoctorECG` (`recordTime` INTEGER, `measureType` INTEGER, `severityLevel` TEXT, `measurementResult` INTEGER, `ecgPicUrl` TEXT, `recordTimeStr` TEXT, `ecgSamplingRate` INTEGER, `heartRate` INTEGER, `qrsDuration` INTEGER, `stLevel` INTEGER, `prInterval` INTEGER, `qtInterval` INTEGER, PRIMARY KEY(`recordTime`))");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row id 42 is the fixed slot for the identity hash, and INSERT OR REPLACE keeps a
                // single row there.
                SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b19ce5baf595f549f47db86771345dcb')");
            }

            @Override
            public void dropAllTables(@NonNull final SQLiteConnection db) {
                // Drops only the entity table; room_master_table stays.
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `UserEasyDoctorECG`");
            }

            @Override
            public void onCreate(@NonNull final SQLiteConnection db) {
            }

            @Override
            public void onOpen(@NonNull final SQLiteConnection db) {
                // Starts change tracking on each open so observers of UserEasyDoctorECG are told
                // about writes.
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(@NonNull final SQLiteConnection db) {
                // Clears full-text-search sync triggers before a migration runs; this schema
                // declares no FTS table.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull final SQLiteConnection db) {
            }

            @Override
            @NonNull
            public ValidationResult onValidateSchema(
                    @NonNull final SQLiteConnection db) {
                // Builds the expected schema. Each Column gives name, affinity, not-null flag,
                // position in the primary key (0 when not part of it), default value and origin.
                final HashMap<String, TableInfo.Column> _columnsUserEasyDoctorECG = new HashMap<String, TableInfo.Column>(12);
                // Position 1 marks recordTime as the sole primary-key column, matching PRIMARY
                // KEY(`recordTime`) in createAllTables.
                _columnsUserEasyDoctorECG.put("recordTime", new TableInfo.Column("recordTime", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserEasyDoctorECG.put("measureType", new TableInfo.Column("measureType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserEasyDoctorECG.put("severityLevel", new TableInfo.Column("severityLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserEasyDoctorECG.put("measurementResult", new TableInfo.Column("measurementResult", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserEasyDoctorECG.put("ecgPicUrl", new TableInfo.Column("ecgPicUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserEasyDoctorECG.put("recordTimeStr", new TableInfo.Column("recordTimeStr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserEasyDoctorECG.put("ecgSamplingRate", new TableInfo.Column("ecgSamplingRate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserEasyDoctorECG.put("heartRate", new TableInfo.Column("heartRate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserEasyDoctorECG.put("qrsDuration", new TableInfo.Column("qrsDuration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserEasyDoctorECG.put("stLevel", new TableInfo.Column("stLevel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserEasyDoctorECG.put("prInterval", new TableInfo.Column("prInterval", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserEasyDoctorECG.put("qtInterval", new TableInfo.Column("qtInterval", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserEasyDoctorECG = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserEasyDoctorECG = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserEasyDoctorECG = new TableInfo("UserEasyDoctorECG", _columnsUserEasyDoctorECG, _foreignKeysUserEasyDoctorECG, _indicesUserEasyDoctorECG);
                // Reads the actual columns, foreign keys and indices of the table from the open
                // connection.
                final TableInfo _existingUserEasyDoctorECG = TableInfo.read(db, "UserEasyDoctorECG");
                // Any difference, such as a column added to the entity without a version bump,
                // fails validation, and the message prints both descriptions. Room then refuses to
                // open the database.
                if (! _infoUserEasyDoctorECG.equals(_existingUserEasyDoctorECG)) {
                    return new ValidationResult(false, "UserEasyDoctorECG(com.peltevo.joiisports5.data.users.model.UserEasyDoctorECG).\n"
                            + " Expected:\n" + _infoUserEasyDoctorECG + "\n"
                            + " Found:\n" + _existingUserEasyDoctorECG);
                }
                return new ValidationResult(true, null);
            }
        };
        return _openDelegate;
    }

    @Override
    public void clearAllTables() {
        // false tells the clear step that the schema has no foreign keys to handle while the table
        // is emptied.
        super.performClear(false, "UserEasyDoctorECG");
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // There are no shadow tables or views, so only writes to UserEasyDoctorECG itself trigger
        // invalidation.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserEasyDoctorECG");
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(
            @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Empty because the schema has no automatic migrations.
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Reports, for this DAO, the converter classes it needs so Room can check they are
        // supplied when the database is built.
        _typeConvertersMap.put(UserEasyDoctorECGDao.class, UserEasyDoctorECGDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public UserEasyDoctorECGDao userEasyDoctorECGDao() {
        if (_userEasyDoctorECGDao != null) {
            return _userEasyDoctorECGDao;
        } else {
            // Locks on this database object, so each instance gets exactly one DAO even when
            // several threads call at once.
            synchronized(this) {
                if(_userEasyDoctorECGDao == null) {
                    _userEasyDoctorECGDao = new UserEasyDoctorECGDao_Impl(this);
                }
                return _userEasyDoctorECGDao;
            }
        }
    }
}
