/*
 * Backs UserKidneyFunctionDatabase with one table, UserKidneyFunction, which holds creatinine and
 * eGFR readings keyed by measureTime. Room drives the anonymous RoomOpenDelegate: it calls
 * createAllTables on a fresh file, onValidateSchema on an existing one, and onOpen afterwards,
 * which starts the invalidation tracker built in createInvalidationTracker. The DAO accessor
 * creates UserKidneyFunctionDao_Impl once per database object.
 */
package com.peltevo.joiisports.data.Users.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;

import com.peltevo.joiisports.data.Users.dao.UserKidneyFunctionDao;
import com.peltevo.joiisports.data.Users.dao.UserKidneyFunctionDao_Impl;

import androidx.room.util.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UserKidneyFunctionDatabase_Impl extends UserKidneyFunctionDatabase {
  private volatile UserKidneyFunctionDao _userKidneyFunctionDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "c7ac413fce10f50bcf1a904c0af87255", "a9d5975204339bcd44a0e04ce14e8cb7") {
      @Override
      public void createAllTables(androidx.sqlite.SQLiteConnection _db) {
        // measureTime is the primary key, so two readings with the same measureTime cannot both be
        // stored, and AUTOINCREMENT only assigns a value when the insert leaves it null.
        // creatinine and eGFR are REAL and, like every column here, nullable.
        androidx.sqlite.SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `UserKidneyFunction` (`measureTime` INTEGER PRIMARY KEY AUTOINCREMENT, `creatinine` REAL, `eGFR` REAL, `measureType` INTEGER, `uploadTime` INTEGER)");
        androidx.sqlite.SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the identity string that the delegate constructor also receives, and
        // INSERT OR REPLACE overwrites any earlier row with that id.
        androidx.sqlite.SQLite.execSQL(_db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c7ac413fce10f50bcf1a904c0af87255')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.SQLiteConnection _db) {
        // Removes only the data table; room_master_table stays.
        androidx.sqlite.SQLite.execSQL(_db, "DROP TABLE IF EXISTS `UserKidneyFunction`");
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
        // Capacity 5 matches the five columns below. Only measureTime has 1 in the fourth
        // argument, mirroring its PRIMARY KEY, and every column has false in the third, mirroring
        // the absence of NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsUserKidneyFunction = new HashMap<String, TableInfo.Column>(5);
        _columnsUserKidneyFunction.put("measureTime", new TableInfo.Column("measureTime", "INTEGER", false, 1, null, 1));
        _columnsUserKidneyFunction.put("creatinine", new TableInfo.Column("creatinine", "REAL", false, 0, null, 1));
        _columnsUserKidneyFunction.put("eGFR", new TableInfo.Column("eGFR", "REAL", false, 0, null, 1));
        _columnsUserKidneyFunction.put("measureType", new TableInfo.Column("measureType", "INTEGER", false, 0, null, 1));
        _columnsUserKidneyFunction.put("uploadTime", new TableInfo.Column("uploadTime", "INTEGER", false, 0, null, 1));
        // The table declares no foreign keys or indices, so both sets stay empty.
        final HashSet _foreignKeysUserKidneyFunction = new HashSet(0);
        final HashSet _indicesUserKidneyFunction = new HashSet(0);
        final TableInfo _infoUserKidneyFunction = new TableInfo("UserKidneyFunction", _columnsUserKidneyFunction, _foreignKeysUserKidneyFunction, _indicesUserKidneyFunction);
        final TableInfo _existingUserKidneyFunction = TableInfo.read(_db, "UserKidneyFunction");
        if (!_infoUserKidneyFunction.equals(_existingUserKidneyFunction)) {
          // Room treats a false result as a failed open, so any difference between this map and
          // the table on disk stops the database from opening.
          return new RoomOpenDelegate.ValidationResult(false, "UserKidneyFunction(com.peltevo.joiisports5.data.users.model.UserKidneyFunction).\n"
                  + " Expected:\n" + _infoUserKidneyFunction + "\n"
                  + " Found:\n" + _existingUserKidneyFunction);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    super.performClear(false, "UserKidneyFunction");
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only UserKidneyFunction is registered, with no shadow tables or views, so observers are
    // notified of writes to that table alone.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserKidneyFunction");
  }

  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(
      final Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations are declared, and getRequiredAutoMigrationSpecs below is empty to
    // match.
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
    // Converter classes are looked up per DAO, and UserKidneyFunctionDao_Impl supplies its own
    // list.
    _typeConvertersMap.put(UserKidneyFunctionDao.class, UserKidneyFunctionDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public UserKidneyFunctionDao userKidneyFunctionDao() {
    if (_userKidneyFunctionDao != null) {
      return _userKidneyFunctionDao;
    } else {
      synchronized(this) {
        if(_userKidneyFunctionDao == null) {
          _userKidneyFunctionDao = new UserKidneyFunctionDao_Impl(this);
        }
        return _userKidneyFunctionDao;
      }
    }
  }
}
