/*
 * Supplies the concrete UserHrRriDatabase. It creates the UserHrRriInfo table and its unique
 * index, stores the schema identity hash, and on open validates the on-disk table, index included,
 * against the expected layout. It also lazily hands out one UserHrRriInfoDao per database object,
 * and the invalidation tracker built here notifies observers whenever that table is written.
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

import com.peltevo.joiisports5.data.users.dao.UserHrRriInfoDao;
import com.peltevo.joiisports5.data.users.dao.UserHrRriInfoDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserHrRriDatabase_Impl extends UserHrRriDatabase {
    // Volatile so the lock-free first check in userHrRriInfoDao only sees a fully constructed DAO.
    private volatile UserHrRriInfoDao _userHrRriInfoDao;

    @Override
    @NonNull
    protected RoomOpenDelegate createOpenDelegate() {
        // The first hash must equal the one written to room_master_table at creation; a mismatch
        // on a later open means the schema changed.
        final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "3806dff27a4213bbe7e9b909f5b9828a", "8201089d0c3403a62f67953b41c79fbf") {
            @Override
            public void createAllTables(@NonNull final SQLiteConnection db) {
                // measureTime and sourceName are NOT NULL. measureTime alone is the primary key,
                // so each measureTime holds one row whatever its sourceName.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `UserHrRriInfo` (`measureTime` INTEGER NOT NULL, `sourceName` TEXT NOT NULL, `hr` INTEGER, `rri` INTEGER, PRIMARY KEY(`measureTime`))");
                SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_UserHrRriInfo_measureTime_sourceName` ON `UserHrRriInfo` (`measureTime`, `sourceName`)");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Fixed row id 42 holds the hash, and INSERT OR REPLACE leaves a single row.
                SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3806dff27a4213bbe7e9b909f5b9828a')");
            }

            @Override
            public void dropAllTables(@NonNull final SQLiteConnection db) {
                // Only the entity table is dropped, and its index goes with it.
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `UserHrRriInfo`");
            }

            @Override
            public void onCreate(@NonNull final SQLiteConnection db) {
            }

            @Override
            public void onOpen(@NonNull final SQLiteConnection db) {
                // Begins change tracking on every open so observers of UserHrRriInfo see writes.
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(@NonNull final SQLiteConnection db) {
                // Runs before migrating and removes full-text-search sync triggers, though this
                // schema declares no FTS table.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull final SQLiteConnection db) {
            }

            @Override
            @NonNull
            public ValidationResult onValidateSchema(
                    @NonNull final SQLiteConnection db) {
                final HashMap<String, TableInfo.Column> _columnsUserHrRriInfo = new HashMap<String, TableInfo.Column>(4);
                // true marks NOT NULL, and 1 is the column's position in the primary key, 0 for
                // columns outside it.
                _columnsUserHrRriInfo.put("measureTime", new TableInfo.Column("measureTime", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserHrRriInfo.put("sourceName", new TableInfo.Column("sourceName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserHrRriInfo.put("hr", new TableInfo.Column("hr", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserHrRriInfo.put("rri", new TableInfo.Column("rri", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserHrRriInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserHrRriInfo = new HashSet<TableInfo.Index>(1);
                // Must match the CREATE UNIQUE INDEX statement exactly in name, uniqueness, column
                // order and ASC ordering, or validation fails.
                _indicesUserHrRriInfo.add(new TableInfo.Index("index_UserHrRriInfo_measureTime_sourceName", true, Arrays.<String>asList("measureTime", "sourceName"), Arrays.<String>asList("ASC", "ASC")));
                final TableInfo _infoUserHrRriInfo = new TableInfo("UserHrRriInfo", _columnsUserHrRriInfo, _foreignKeysUserHrRriInfo, _indicesUserHrRriInfo);
                final TableInfo _existingUserHrRriInfo = TableInfo.read(db, "UserHrRriInfo");
                // Any mismatch in columns or the index fails validation with both descriptions in
                // the message, and Room refuses to open the database.
                if (! _infoUserHrRriInfo.equals(_existingUserHrRriInfo)) {
                    return new ValidationResult(false, "UserHrRriInfo(com.peltevo.joiisports5.data.users.model.UserHrRriInfo).\n"
                            + " Expected:\n" + _infoUserHrRriInfo + "\n"
                            + " Found:\n" + _existingUserHrRriInfo);
                }
                return new ValidationResult(true, null);
            }
        };
        return _openDelegate;
    }

    @Override
    public void clearAllTables() {
        // false tells the clear step the schema has no foreign keys to handle.
        super.performClear(false, "UserHrRriInfo");
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Tracks only UserHrRriInfo, since there are no shadow tables or views to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserHrRriInfo");
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(
            @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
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
        // Reports the converter classes the DAO needs so Room can check them when the database is
        // built.
        _typeConvertersMap.put(UserHrRriInfoDao.class, UserHrRriInfoDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public UserHrRriInfoDao userHrRriInfoDao() {
        if (_userHrRriInfoDao != null) {
            return _userHrRriInfoDao;
        } else {
            // Locking on this database object guarantees one DAO per instance even with concurrent
            // first calls.
            synchronized(this) {
                if(_userHrRriInfoDao == null) {
                    _userHrRriInfoDao = new UserHrRriInfoDao_Impl(this);
                }
                return _userHrRriInfoDao;
            }
        }
    }
}
