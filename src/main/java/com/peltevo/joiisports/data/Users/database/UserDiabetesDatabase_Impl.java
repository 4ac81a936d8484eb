/*
 * Implements a Room database holding a single table, UserDiabetes. The open delegate creates,
 * drops and checks that table. clearAllTables and the invalidation tracker refer to it by the same
 * name. userDiabetesDao lazily builds one DAO bound to this database. The table name and column
 * list are repeated in several places here and must change together.
 */
package com.peltevo.joiisports.data.Users.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;

import com.peltevo.joiisports.data.Users.dao.UserDiabetesDao;
import com.peltevo.joiisports.data.Users.dao.UserDiabetesDao_Impl;

import androidx.room.util.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDiabetesDatabase_Impl extends UserDiabetesDatabase {
  // The field is volatile so the unlocked read in userDiabetesDao sees a fully built instance
  // published by another thread.
  private volatile UserDiabetesDao _userDiabetesDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Room's delegate receives the schema version (1) and identity hashes. The first hash must
    // equal the value written into room_master_table in createAllTables.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "dabd1aae560743991c2f839dcea9fce2", "43a924cb62085cf10d26f2e7b893e1c6") {
      @Override
      public void createAllTables(@NonNull final androidx.sqlite.SQLiteConnection db) {
        // measureTime is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns a value when an
        // insert leaves it null. Every other column allows NULL.
        androidx.sqlite.SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `UserDiabetes` (`measureTime` INTEGER PRIMARY KEY AUTOINCREMENT, `fastingInsulin` REAL, `hbA1c` REAL, `homaIr` REAL, `measureType` INTEGER, `uploadTime` INTEGER)");
        androidx.sqlite.SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The id is a constant primary key, so INSERT OR REPLACE always leaves a single row
        // holding the hash.
        androidx.sqlite.SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dabd1aae560743991c2f839dcea9fce2')");
      }

      @Override
      public void dropAllTables(@NonNull final androidx.sqlite.SQLiteConnection db) {
        androidx.sqlite.SQLite.execSQL(db, "DROP TABLE IF EXISTS `UserDiabetes`");
      }

      @Override
      public void onCreate(@NonNull final androidx.sqlite.SQLiteConnection db) {
      }

      @Override
      public void onOpen(@NonNull final androidx.sqlite.SQLiteConnection db) {
        // The invalidation tracker is initialised on every open, using the connection being
        // opened.
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull final androidx.sqlite.SQLiteConnection db) {
        androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final androidx.sqlite.SQLiteConnection db) {
      }

      @Override
      @NonNull
      public ValidationResult onValidateSchema(@NonNull final androidx.sqlite.SQLiteConnection db) {
        // The expected columns mirror createAllTables. The third argument is false for all six,
        // matching the absence of NOT NULL. Only measureTime has 1 in the fourth argument,
        // matching its PRIMARY KEY.
        final HashMap<String, TableInfo.Column> _columnsUserDiabetes = new HashMap<String, TableInfo.Column>(6);
        _columnsUserDiabetes.put("measureTime", new TableInfo.Column("measureTime", "INTEGER", false, 1, null, 1));
        _columnsUserDiabetes.put("fastingInsulin", new TableInfo.Column("fastingInsulin", "REAL", false, 0, null, 1));
        _columnsUserDiabetes.put("hbA1c", new TableInfo.Column("hbA1c", "REAL", false, 0, null, 1));
        _columnsUserDiabetes.put("homaIr", new TableInfo.Column("homaIr", "REAL", false, 0, null, 1));
        _columnsUserDiabetes.put("measureType", new TableInfo.Column("measureType", "INTEGER", false, 0, null, 1));
        _columnsUserDiabetes.put("uploadTime", new TableInfo.Column("uploadTime", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysUserDiabetes = new HashSet(0);
        final HashSet _indicesUserDiabetes = new HashSet(0);
        final TableInfo _infoUserDiabetes = new TableInfo("UserDiabetes", _columnsUserDiabetes, _foreignKeysUserDiabetes, _indicesUserDiabetes);
        // The table found in db is compared with the expected description. Any difference yields a
        // failed result whose message prints both.
        final TableInfo _existingUserDiabetes = TableInfo.read(db, "UserDiabetes");
        if (!_infoUserDiabetes.equals(_existingUserDiabetes)) {
          return new ValidationResult(false, "UserDiabetes(com.peltevo.joiisports5.data.users.model.UserDiabetes).\n"
                  + " Expected:\n" + _infoUserDiabetes + "\n"
                  + " Found:\n" + _existingUserDiabetes);
        }
        return new ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // Only UserDiabetes is listed, so only that table is cleared.
    super.performClear(false, "UserDiabetes");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracker watches only UserDiabetes, with no shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserDiabetes");
  }

  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations are supplied, and no migration specs are required.
    return new ArrayList<androidx.room.migration.Migration>();
  }

  @Override
  @NonNull
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The converter list comes from the DAO's static method, which must stay in step with the DAO
    // class.
    _typeConvertersMap.put(UserDiabetesDao.class, UserDiabetesDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public UserDiabetesDao userDiabetesDao() {
    // The fast path skips locking. The second null check inside synchronized stops two racing
    // threads from each creating an instance.
    if (_userDiabetesDao != null) {
      return _userDiabetesDao;
    } else {
      synchronized(this) {
        if(_userDiabetesDao == null) {
          _userDiabetesDao = new UserDiabetesDao_Impl(this);
        }
        return _userDiabetesDao;
      }
    }
  }
}
