/*
 * Backs UserRespirationDatabase with one table, UserRespiration, where each row stores a
 * respiration reading's minimum, maximum and average along with its measureType and startTime.
 * Every column except id is NOT NULL, and id is a plain INTEGER primary key without AUTOINCREMENT.
 * Room calls the delegate hooks on open, and the validation map, the tracker and the clear call
 * all name the same table.
 */
package com.peltevo.joiisports.data.Users.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;

import com.peltevo.joiisports.data.Users.dao.UserRespirationDao;
import com.peltevo.joiisports.data.Users.dao.UserRespirationDao_Impl;

import androidx.room.util.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UserRespirationDatabase_Impl extends UserRespirationDatabase {
  private volatile UserRespirationDao _userRespirationDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "6d6aeabce23ae80d103f504d6b7dcdec", "20e7d82c8c8786167380e2ee9f84572c") {
      @Override
      public void createAllTables(androidx.sqlite.SQLiteConnection _db) {
        // Because id has no AUTOINCREMENT, a null id gets the next rowid, which can reuse the
        // value of a deleted highest row. Inserts must supply all six NOT NULL values or they
        // fail.
        androidx.sqlite.SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `UserRespiration` (`id` INTEGER, `respirationId` INTEGER NOT NULL, `minVal` REAL NOT NULL, `maxVal` REAL NOT NULL, `avgVal` REAL NOT NULL, `measureType` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        androidx.sqlite.SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Overwrites row 42, so after an open the table records this schema's identity even if an
        // older row was present.
        androidx.sqlite.SQLite.execSQL(_db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6d6aeabce23ae80d103f504d6b7dcdec')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.SQLiteConnection _db) {
        androidx.sqlite.SQLite.execSQL(_db, "DROP TABLE IF EXISTS `UserRespiration`");
      }

      @Override
      public void onCreate(androidx.sqlite.SQLiteConnection _db) {
      }

      @Override
      public void onOpen(androidx.sqlite.SQLiteConnection _db) {
        internalInitInvalidationTracker(_db);
      }

      @Override
      public void onPreMigrate(androidx.sqlite.SQLiteConnection _db) {
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(androidx.sqlite.SQLiteConnection _db) {
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(androidx.sqlite.SQLiteConnection _db) {
        // The third argument is true for the six NOT NULL columns and false for id, matching the
        // CREATE statement column for column, and only id has 1 in the fourth.
        final HashMap<String, TableInfo.Column> _columnsUserRespiration = new HashMap<String, TableInfo.Column>(7);
        _columnsUserRespiration.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsUserRespiration.put("respirationId", new TableInfo.Column("respirationId", "INTEGER", true, 0, null, 1));
        _columnsUserRespiration.put("minVal", new TableInfo.Column("minVal", "REAL", true, 0, null, 1));
        _columnsUserRespiration.put("maxVal", new TableInfo.Column("maxVal", "REAL", true, 0, null, 1));
        _columnsUserRespiration.put("avgVal", new TableInfo.Column("avgVal", "REAL", true, 0, null, 1));
        _columnsUserRespiration.put("measureType", new TableInfo.Column("measureType", "INTEGER", true, 0, null, 1));
        _columnsUserRespiration.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, 1));
        // No foreign keys or indices are declared, so both sets are empty.
        final HashSet _foreignKeysUserRespiration = new HashSet(0);
        final HashSet _indicesUserRespiration = new HashSet(0);
        final TableInfo _infoUserRespiration = new TableInfo("UserRespiration", _columnsUserRespiration, _foreignKeysUserRespiration, _indicesUserRespiration);
        final TableInfo _existingUserRespiration = TableInfo.read(_db, "UserRespiration");
        // Room treats this false result as a failed open, and the message prints both descriptions
        // so the differing column can be found.
        if (!_infoUserRespiration.equals(_existingUserRespiration)) {
          return new RoomOpenDelegate.ValidationResult(false, "UserRespiration(com.peltevo.joiisports.data.Users.model.UserRespiration).\n"
                  + " Expected:\n" + _infoUserRespiration + "\n"
                  + " Found:\n" + _existingUserRespiration);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // Removes all rows of UserRespiration; the table itself and room_master_table remain.
    super.performClear(false, "UserRespiration");
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers can subscribe to UserRespiration only, and the empty maps mean no shadow tables or
    // views are tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserRespiration");
  }

  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(
      final Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecsMap) {
    return new ArrayList<androidx.room.migration.Migration>();
  }

  @Override
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Registered under the DAO interface class and keyed to the converter list that
    // UserRespirationDao_Impl reports.
    _typeConvertersMap.put(UserRespirationDao.class, UserRespirationDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public UserRespirationDao userRespirationDao() {
    // The volatile read avoids locking after the DAO is first created, and the locked recheck
    // keeps exactly one UserRespirationDao_Impl per database.
    if (_userRespirationDao != null) {
      return _userRespirationDao;
    } else {
      synchronized(this) {
        if(_userRespirationDao == null) {
          _userRespirationDao = new UserRespirationDao_Impl(this);
        }
        return _userRespirationDao;
      }
    }
  }
}
