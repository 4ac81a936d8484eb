/*
 * Implements the Room database for the single UserVo2Max table. The open delegate creates, drops
 * and validates the schema. The invalidation tracker watches only that table, and getUserVo2MaxDao
 * lazily builds one DAO bound to this database.
 */
package com.peltevo.joiisports.bodydashboard.vo2max.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import dao.UserVo2MaxDao;
import dao.UserVo2MaxDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UserVo2MaxDatabase_Impl extends UserVo2MaxDatabase {
  /**
   * Volatile so a DAO written inside the synchronized block is seen by threads that read it
   * without taking the lock.
   */
  private volatile UserVo2MaxDao _userVo2MaxDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 1 plus two identity hashes; the first must equal the hash inserted into
    // room_master_table below, since Room compares the stored hash on open.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "c8069f11e7b42b7c11191b064e529ae8", "abaa6ae5abf664ce3193383984b41e0a") {
      @Override
      public void createAllTables(SQLiteConnection db) {
        // recordTime is the primary key, so two measurements with the same recordTime cannot both
        // be stored; fitnessAge and vO2Max may be NULL.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `UserVo2Max` (`recordTime` INTEGER NOT NULL, `measureType` INTEGER NOT NULL, `fitnessAge` INTEGER, `vO2Max` REAL, PRIMARY KEY(`recordTime`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row for this fixed id, so running creation again
        // overwrites the hash instead of failing.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c8069f11e7b42b7c11191b064e529ae8')");
      }

      @Override
      public void dropAllTables(SQLiteConnection db) {
        // Drops only UserVo2Max; room_master_table is left in place.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `UserVo2Max`");
      }

      @Override
      public void onCreate(SQLiteConnection db) {
      }

      @Override
      public void onOpen(SQLiteConnection db) {
        // Starts change tracking on the opened connection, which the InvalidationTracker built
        // below depends on.
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(SQLiteConnection db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SQLiteConnection db) {
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection db) {
        // Must mirror the CREATE statement above, because any difference in a column's type,
        // nullability or primary-key position makes validation fail.
        final HashMap<String, TableInfo.Column> _columnsUserVo2Max = new HashMap<String, TableInfo.Column>(4);
        _columnsUserVo2Max.put("recordTime", new TableInfo.Column("recordTime", "INTEGER", true, 1, null, 1));
        _columnsUserVo2Max.put("measureType", new TableInfo.Column("measureType", "INTEGER", true, 0, null, 1));
        _columnsUserVo2Max.put("fitnessAge", new TableInfo.Column("fitnessAge", "INTEGER", false, 0, null, 1));
        _columnsUserVo2Max.put("vO2Max", new TableInfo.Column("vO2Max", "REAL", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserVo2Max = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserVo2Max = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserVo2Max = new TableInfo("UserVo2Max", _columnsUserVo2Max, _foreignKeysUserVo2Max, _indicesUserVo2Max);
        final TableInfo _existingUserVo2Max = TableInfo.read(db, "UserVo2Max");
        // Compares against what TableInfo.read found in the live database. On a mismatch, the
        // message puts the expected and found descriptions side by side.
        if (!_infoUserVo2Max.equals(_existingUserVo2Max)) {
          return new RoomOpenDelegate.ValidationResult(false, "UserVo2Max(com.peltevo.joiisports.bodydashboard.vo2max.vo.UserVo2Max).\n"
                  + " Expected:\n" + _infoUserVo2Max + "\n"
                  + " Found:\n" + _existingUserVo2Max);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // Deletes rows from UserVo2Max only; the table itself stays.
    super.performClear(false, "UserVo2Max");
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only UserVo2Max is observed; there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserVo2Max");
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserVo2MaxDao.class, UserVo2MaxDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public UserVo2MaxDao getUserVo2MaxDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check inside stops two threads from each building one.
    if (_userVo2MaxDao != null) {
      return _userVo2MaxDao;
    } else {
      synchronized(this) {
        if(_userVo2MaxDao == null) {
          _userVo2MaxDao = new UserVo2MaxDao_Impl(this);
        }
        return _userVo2MaxDao;
      }
    }
  }
}
