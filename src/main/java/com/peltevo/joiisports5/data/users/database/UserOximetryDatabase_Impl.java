/*
 * Implements the oximetry database on top of Room. The open delegate creates, drops and validates
 * the UserOximetry and UserOximetryDetail tables at schema version 3, and the class hands out one
 * lazily built DAO per table. When the file is opened, Room calls the delegate in order: table
 * creation on a fresh file, migration hooks around upgrades, schema validation against the
 * expected layout, then onOpen to start change tracking. The invalidation tracker, the clear
 * routine and the converter map all name the same two tables, so a renamed or added table must
 * change in every list here and in the CREATE, DROP and validation code together.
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

import com.peltevo.joiisports5.data.users.dao.UserOximetryDao;
import com.peltevo.joiisports5.data.users.dao.UserOximetryDao_Impl;
import com.peltevo.joiisports5.data.users.dao.UserOximetryDetailDao;
import com.peltevo.joiisports5.data.users.dao.UserOximetryDetailDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserOximetryDatabase_Impl extends UserOximetryDatabase {
  // Volatile so that a DAO written under the lock in userOximetryDao is fully visible to threads
  // that read it on the unlocked fast path.
  private volatile UserOximetryDao _userOximetryDao;

  private volatile UserOximetryDetailDao _userOximetryDetailDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The first argument is the schema version. Room compares the first hash string with the one
    // stored in room_master_table, so it must stay identical to the value inserted by
    // createAllTables and change whenever a table definition below changes.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(3, "10ab829a83e1d13fb1908de1a7f19d1e", "ad3567417e8a4b9f372b609b02236191") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection db) {
        // measureTime alone is the primary key, so two rows with the same measureTime cannot
        // coexist even when their measureType differs. Every value column is NOT NULL.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `UserOximetry` (`measureTime` INTEGER NOT NULL, `measureType` INTEGER NOT NULL, `pulseOximetry` REAL NOT NULL, `maxPulseOximetry` REAL NOT NULL, `minPulseOximetry` REAL NOT NULL, `maxPo2Timestamp` INTEGER NOT NULL, `minPo2Timestamp` INTEGER NOT NULL, `duration` INTEGER NOT NULL, PRIMARY KEY(`measureTime`))");
        // The unique index covers (measureTime, measureType). Its name, uniqueness and column list
        // must match the index entry built in onValidateSchema exactly, or validation fails.
        SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_UserOximetry_measureTime_measureType` ON `UserOximetry` (`measureTime`, `measureType`)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `UserOximetryDetail` (`measureTime` INTEGER NOT NULL, `measureType` INTEGER NOT NULL, `offset` TEXT NOT NULL, PRIMARY KEY(`measureTime`))");
        SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_UserOximetryDetail_measureTime_measureType` ON `UserOximetryDetail` (`measureTime`, `measureType`)");
        // Room's bookkeeping table. The single row with id 42 holds the identity hash, and INSERT
        // OR REPLACE keeps it to one row even if creation runs again.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '10ab829a83e1d13fb1908de1a7f19d1e')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection db) {
        // Drops only the two entity tables. room_master_table stays, and createAllTables rewrites
        // its row through INSERT OR REPLACE.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `UserOximetry`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `UserOximetryDetail`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection db) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection db) {
        // Runs on every open so the tracker built by createInvalidationTracker can observe writes
        // made through this connection.
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection db) {
        // Runs before any migration step, so FTS sync triggers are removed before the schema
        // changes.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection db) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection db) {
        // Builds the expected layout of each table and compares it with what TableInfo.read finds
        // in the file. The tables are checked in order, and the first mismatch is returned with
        // both layouts in its message, so UserOximetryDetail is never examined when UserOximetry
        // already fails.
        final HashMap<String, TableInfo.Column> _columnsUserOximetry = new HashMap<String, TableInfo.Column>(8);
        // The fourth argument is the column's position in the primary key, with 0 meaning not part
        // of it. Here measureTime is position 1 and the only key column, matching PRIMARY
        // KEY(`measureTime`).
        _columnsUserOximetry.put("measureTime", new TableInfo.Column("measureTime", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserOximetry.put("measureType", new TableInfo.Column("measureType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserOximetry.put("pulseOximetry", new TableInfo.Column("pulseOximetry", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserOximetry.put("maxPulseOximetry", new TableInfo.Column("maxPulseOximetry", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserOximetry.put("minPulseOximetry", new TableInfo.Column("minPulseOximetry", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserOximetry.put("maxPo2Timestamp", new TableInfo.Column("maxPo2Timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserOximetry.put("minPo2Timestamp", new TableInfo.Column("minPo2Timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserOximetry.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserOximetry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserOximetry = new HashSet<TableInfo.Index>(1);
        // Unique flag true with both columns ascending, mirroring the CREATE UNIQUE INDEX
        // statement.
        _indicesUserOximetry.add(new TableInfo.Index("index_UserOximetry_measureTime_measureType", true, Arrays.asList("measureTime", "measureType"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoUserOximetry = new TableInfo("UserOximetry", _columnsUserOximetry, _foreignKeysUserOximetry, _indicesUserOximetry);
        final TableInfo _existingUserOximetry = TableInfo.read(db, "UserOximetry");
        if (!_infoUserOximetry.equals(_existingUserOximetry)) {
          return new RoomOpenDelegate.ValidationResult(false, "UserOximetry(com.peltevo.joiisports5.data.users.model.UserOximetry).\n"
                  + " Expected:\n" + _infoUserOximetry + "\n"
                  + " Found:\n" + _existingUserOximetry);
        }
        final HashMap<String, TableInfo.Column> _columnsUserOximetryDetail = new HashMap<String, TableInfo.Column>(3);
        _columnsUserOximetryDetail.put("measureTime", new TableInfo.Column("measureTime", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserOximetryDetail.put("measureType", new TableInfo.Column("measureType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // offset is TEXT and not null, so every detail row must carry a non-null string.
        _columnsUserOximetryDetail.put("offset", new TableInfo.Column("offset", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserOximetryDetail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserOximetryDetail = new HashSet<TableInfo.Index>(1);
        _indicesUserOximetryDetail.add(new TableInfo.Index("index_UserOximetryDetail_measureTime_measureType", true, Arrays.asList("measureTime", "measureType"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoUserOximetryDetail = new TableInfo("UserOximetryDetail", _columnsUserOximetryDetail, _foreignKeysUserOximetryDetail, _indicesUserOximetryDetail);
        final TableInfo _existingUserOximetryDetail = TableInfo.read(db, "UserOximetryDetail");
        if (!_infoUserOximetryDetail.equals(_existingUserOximetryDetail)) {
          return new RoomOpenDelegate.ValidationResult(false, "UserOximetryDetail(com.peltevo.joiisports5.data.users.model.UserOximetryDetail).\n"
                  + " Expected:\n" + _infoUserOximetryDetail + "\n"
                  + " Found:\n" + _existingUserOximetryDetail);
        }
        // Reached only when both tables match, and the null message means no error.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // Deletes the rows of both tables but keeps their structure. The false flag matches the empty
    // foreign-key sets declared in onValidateSchema.
    super.performClear(false, "UserOximetry", "UserOximetryDetail");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because neither table has a shadow table or a view built on it.
    // Observers of either table name are notified when that table changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserOximetry","UserOximetryDetail");
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Returns a fresh empty list, so Room gets no automatic upgrade steps from this class.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps each DAO interface to the converter classes its implementation needs, so Room can check
    // that every one was registered when the database is built.
    _typeConvertersMap.put(UserOximetryDao.class, UserOximetryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserOximetryDetailDao.class, UserOximetryDetailDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public UserOximetryDao userOximetryDao() {
    // Double-checked locking: the unlocked read serves every call once the DAO exists, and the
    // second null test under the lock keeps two racing threads from creating two instances.
    if (_userOximetryDao != null) {
      return _userOximetryDao;
    } else {
      synchronized(this) {
        if(_userOximetryDao == null) {
          _userOximetryDao = new UserOximetryDao_Impl(this);
        }
        return _userOximetryDao;
      }
    }
  }

  @Override
  public UserOximetryDetailDao userOximetryDetailDao() {
    // Same lazy single-instance scheme as userOximetryDao, using this database as the lock.
    if (_userOximetryDetailDao != null) {
      return _userOximetryDetailDao;
    } else {
      synchronized(this) {
        if(_userOximetryDetailDao == null) {
          _userOximetryDetailDao = new UserOximetryDetailDao_Impl(this);
        }
        return _userOximetryDetailDao;
      }
    }
  }
}
