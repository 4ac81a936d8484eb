/*
 * Supplies the concrete database behind UserGoalDatabase by describing its single UserGoal table
 * to Room. Room calls the open delegate's hooks while opening the file: they create the table,
 * drop it, and check an existing file's columns against the expected shape. The invalidation
 * tracker watches only UserGoal. userGoalDao lazily creates one UserGoalDao_Impl per database
 * instance and shares it across threads.
 */
package com.peltevo.joiisports.data.Users.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;

import com.peltevo.joiisports.data.Users.dao.UserGoalDao;
import com.peltevo.joiisports.data.Users.dao.UserGoalDao_Impl;

import androidx.room.util.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UserGoalDatabase_Impl extends UserGoalDatabase {
  private volatile UserGoalDao _userGoalDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // The first argument is schema version 1, and the first identity string is the same one that
    // createAllTables writes into row 42 of room_master_table.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "24621abd72d55601aaf9b6d23cc3b248", "32e4218a4b010b85251506b40025ca4b") {
      @Override
      public void createAllTables(androidx.sqlite.SQLiteConnection _db) {
        // All six columns are nullable, and id uses AUTOINCREMENT, so an insert with a null id
        // gets a new rowid that SQLite never reuses.
        androidx.sqlite.SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `UserGoal` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `exerciseClassId` TEXT, `goalItem` TEXT, `goalType` TEXT, `goalValue` TEXT, `updatedTime` INTEGER)");
        androidx.sqlite.SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        androidx.sqlite.SQLite.execSQL(_db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '24621abd72d55601aaf9b6d23cc3b248')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.SQLiteConnection _db) {
        androidx.sqlite.SQLite.execSQL(_db, "DROP TABLE IF EXISTS `UserGoal`");
      }

      @Override
      public void onCreate(androidx.sqlite.SQLiteConnection _db) {
      }

      @Override
      public void onOpen(androidx.sqlite.SQLiteConnection _db) {
        // Runs on every open, so the invalidation tracker is set up for each new connection.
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
        // There is one entry per column in the CREATE statement. The third argument is false
        // because no column is declared NOT NULL, and the fourth is 1 only for id, which is the
        // primary key.
        final HashMap<String, TableInfo.Column> _columnsUserGoal = new HashMap<String, TableInfo.Column>(6);
        _columnsUserGoal.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsUserGoal.put("exerciseClassId", new TableInfo.Column("exerciseClassId", "TEXT", false, 0, null, 1));
        _columnsUserGoal.put("goalItem", new TableInfo.Column("goalItem", "TEXT", false, 0, null, 1));
        _columnsUserGoal.put("goalType", new TableInfo.Column("goalType", "TEXT", false, 0, null, 1));
        _columnsUserGoal.put("goalValue", new TableInfo.Column("goalValue", "TEXT", false, 0, null, 1));
        _columnsUserGoal.put("updatedTime", new TableInfo.Column("updatedTime", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysUserGoal = new HashSet(0);
        final HashSet _indicesUserGoal = new HashSet(0);
        final TableInfo _infoUserGoal = new TableInfo("UserGoal", _columnsUserGoal, _foreignKeysUserGoal, _indicesUserGoal);
        final TableInfo _existingUserGoal = TableInfo.read(_db, "UserGoal");
        // If the expected o is not equal to the one o.a returns for _db, validation fails and
        // prints both. The column map, the CREATE statement and the entity therefore have to
        // change together.
        if (!_infoUserGoal.equals(_existingUserGoal)) {
          return new RoomOpenDelegate.ValidationResult(false, "UserGoal(com.peltevo.joiisports.data.Users.model.UserGoal).\n"
                  + " Expected:\n" + _infoUserGoal + "\n"
                  + " Found:\n" + _existingUserGoal);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // Empties only UserGoal and leaves room_master_table in place, so the stored identity still
    // matches.
    super.performClear(false, "UserGoal");
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserGoal");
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
    _typeConvertersMap.put(UserGoalDao.class, UserGoalDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public UserGoalDao userGoalDao() {
    // The fast path skips the lock once the volatile field is set, and the recheck inside the lock
    // stops two first callers from each creating a DAO.
    if (_userGoalDao != null) {
      return _userGoalDao;
    } else {
      synchronized(this) {
        if(_userGoalDao == null) {
          _userGoalDao = new UserGoalDao_Impl(this);
        }
        return _userGoalDao;
      }
    }
  }
}
