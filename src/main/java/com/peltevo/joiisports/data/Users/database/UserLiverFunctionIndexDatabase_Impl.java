/*
 * Backs UserLiverFunctionIndexDatabase with the single table UserLiverFunctionIndex, which stores
 * GOT and GPT readings per measureTime along with measureType and uploadTime. createOpenDelegate
 * gives Room the table's DDL, its drop statement, and the expected column map used to check an
 * existing file. createInvalidationTracker and clearAllTables name the same table, and
 * userLiverFunctionIndexDao shares one DAO per database object. Every table-name string here must
 * stay identical for these pieces to agree.
 */
package com.peltevo.joiisports.data.Users.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;

import com.peltevo.joiisports.data.Users.dao.UserLiverFunctionIndexDao;
import com.peltevo.joiisports.data.Users.dao.UserLiverFunctionIndexDao_Impl;

import androidx.room.util.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UserLiverFunctionIndexDatabase_Impl extends UserLiverFunctionIndexDatabase {
  private volatile UserLiverFunctionIndexDao _userLiverFunctionIndexDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "9a7002e5f9a3cb2a4fe5c524919e8333", "2feea9b1dc9f4a5efb28ae32b9a127c9") {
      @Override
      public void createAllTables(androidx.sqlite.SQLiteConnection _db) {
        // measureTime doubles as the primary key, so there is one row per measureTime value, while
        // GOT, GPT, measureType and uploadTime may all be null.
        androidx.sqlite.SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `UserLiverFunctionIndex` (`measureTime` INTEGER PRIMARY KEY AUTOINCREMENT, `GOT` REAL, `GPT` REAL, `measureType` INTEGER, `uploadTime` INTEGER)");
        androidx.sqlite.SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the same identity string the constructor receives, so a later open can compare
        // the file against this schema.
        androidx.sqlite.SQLite.execSQL(_db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9a7002e5f9a3cb2a4fe5c524919e8333')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.SQLiteConnection _db) {
        androidx.sqlite.SQLite.execSQL(_db, "DROP TABLE IF EXISTS `UserLiverFunctionIndex`");
      }

      @Override
      public void onCreate(androidx.sqlite.SQLiteConnection _db) {
      }

      @Override
      public void onOpen(androidx.sqlite.SQLiteConnection _db) {
        // Passes each opened connection to the tracker setup, so change notifications for
        // UserLiverFunctionIndex work on it.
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
        // Each entry repeats a column's name and SQL type from the CREATE statement, so adding a
        // column means editing both places as well as the map's initial capacity.
        final HashMap<String, TableInfo.Column> _columnsUserLiverFunctionIndex = new HashMap<String, TableInfo.Column>(5);
        _columnsUserLiverFunctionIndex.put("measureTime", new TableInfo.Column("measureTime", "INTEGER", false, 1, null, 1));
        _columnsUserLiverFunctionIndex.put("GOT", new TableInfo.Column("GOT", "REAL", false, 0, null, 1));
        _columnsUserLiverFunctionIndex.put("GPT", new TableInfo.Column("GPT", "REAL", false, 0, null, 1));
        _columnsUserLiverFunctionIndex.put("measureType", new TableInfo.Column("measureType", "INTEGER", false, 0, null, 1));
        _columnsUserLiverFunctionIndex.put("uploadTime", new TableInfo.Column("uploadTime", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysUserLiverFunctionIndex = new HashSet(0);
        final HashSet _indicesUserLiverFunctionIndex = new HashSet(0);
        final TableInfo _infoUserLiverFunctionIndex = new TableInfo("UserLiverFunctionIndex", _columnsUserLiverFunctionIndex, _foreignKeysUserLiverFunctionIndex, _indicesUserLiverFunctionIndex);
        final TableInfo _existingUserLiverFunctionIndex = TableInfo.read(_db, "UserLiverFunctionIndex");
        // A mismatch returns false with the expected and found text instead of throwing here; the
        // caller of onValidateSchema decides whether to abort.
        if (!_infoUserLiverFunctionIndex.equals(_existingUserLiverFunctionIndex)) {
          return new RoomOpenDelegate.ValidationResult(false, "UserLiverFunctionIndex(com.peltevo.joiisports5.data.users.model.UserLiverFunctionIndex).\n"
                  + " Expected:\n" + _infoUserLiverFunctionIndex + "\n"
                  + " Found:\n" + _existingUserLiverFunctionIndex);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // Deletes rows from UserLiverFunctionIndex only, leaving the schema and room_master_table
    // untouched.
    super.performClear(false, "UserLiverFunctionIndex");
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserLiverFunctionIndex");
  }

  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(
      final Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecsMap) {
    // The list is empty because no automatic migrations exist for this database.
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
    _typeConvertersMap.put(UserLiverFunctionIndexDao.class, UserLiverFunctionIndexDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public UserLiverFunctionIndexDao userLiverFunctionIndexDao() {
    // Once the DAO is published through the volatile field, it is returned without locking, and
    // only the first concurrent callers contend for the monitor on this database.
    if (_userLiverFunctionIndexDao != null) {
      return _userLiverFunctionIndexDao;
    } else {
      synchronized(this) {
        if(_userLiverFunctionIndexDao == null) {
          _userLiverFunctionIndexDao = new UserLiverFunctionIndexDao_Impl(this);
        }
        return _userLiverFunctionIndexDao;
      }
    }
  }
}
