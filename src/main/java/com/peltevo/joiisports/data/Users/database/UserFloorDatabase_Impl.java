/*
 * Implements a Room database with five tables. UserFloor holds raw floor records keyed by
 * timestamp. Four more tables hold floor totals keyed by week, month, year and user. The open
 * delegate creates, drops and checks all five, and schema checking stops at the first table that
 * differs. Each of the five DAOs is created lazily, once, and all of them share this database. The
 * list of table names is repeated in createAllTables, dropAllTables, onValidateSchema,
 * clearAllTables and createInvalidationTracker, so adding or renaming a table means editing every
 * one of them.
 */
package com.peltevo.joiisports.data.Users.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;

import com.peltevo.joiisports.data.Users.dao.UserFloorAnnualDao;
import com.peltevo.joiisports.data.Users.dao.UserFloorAnnualDao_Impl;
import com.peltevo.joiisports.data.Users.dao.UserFloorDao;
import com.peltevo.joiisports.data.Users.dao.UserFloorDao_Impl;
import com.peltevo.joiisports.data.Users.dao.UserFloorLifeDao;
import com.peltevo.joiisports.data.Users.dao.UserFloorLifeDao_Impl;
import com.peltevo.joiisports.data.Users.dao.UserFloorMonthlyDao;
import com.peltevo.joiisports.data.Users.dao.UserFloorMonthlyDao_Impl;
import com.peltevo.joiisports.data.Users.dao.UserFloorWeeklyDao;
import com.peltevo.joiisports.data.Users.dao.UserFloorWeeklyDao_Impl;

import androidx.room.util.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserFloorDatabase_Impl extends UserFloorDatabase {
  // Each DAO field is volatile and filled at most once by its accessor using double-checked
  // locking.
  private volatile UserFloorDao _userFloorDao;

  private volatile UserFloorWeeklyDao _userFloorWeeklyDao;

  private volatile UserFloorMonthlyDao _userFloorMonthlyDao;

  private volatile UserFloorAnnualDao _userFloorAnnualDao;

  private volatile UserFloorLifeDao _userFloorLifeDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The schema version passed here is 3. The first hash must match the value written into
    // room_master_table at the end of createAllTables.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(3, "618d7c63f26efbfbd954fa1a72293223", "feeccd93c8af3283e8bd5cf070b44aed") {
      @Override
      public void createAllTables(@NonNull final androidx.sqlite.SQLiteConnection db) {
        // Raw records are keyed by recordTimestamp, so a second record with the same timestamp
        // conflicts. detail and updateTimeStamp may be NULL, and every other column is NOT NULL.
        androidx.sqlite.SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `UserFloor` (`recordTimestamp` INTEGER NOT NULL, `floorCount` INTEGER NOT NULL, `detail` TEXT, `sourceName` TEXT NOT NULL, `updateTimeStamp` INTEGER, PRIMARY KEY(`recordTimestamp`))");
        // Weekly totals are keyed by the yearAndWeek text. weekStartDate and weekSince2000 are
        // stored alongside as plain NOT NULL integers.
        androidx.sqlite.SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `UserFloorWeekly` (`yearAndWeek` TEXT NOT NULL, `floors` INTEGER NOT NULL, `weekStartDate` INTEGER NOT NULL, `weekSince2000` INTEGER NOT NULL, PRIMARY KEY(`yearAndWeek`))");
        // Monthly totals are keyed by yearAndMonth. year is repeated as its own NOT NULL column,
        // with no index.
        androidx.sqlite.SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `UserFloorMonthly` (`yearAndMonth` TEXT NOT NULL, `year` TEXT NOT NULL, `floors` INTEGER NOT NULL, PRIMARY KEY(`yearAndMonth`))");
        // Annual totals are keyed by the year text, so each year has one row.
        androidx.sqlite.SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `UserFloorAnnual` (`year` TEXT NOT NULL, `floors` INTEGER NOT NULL, PRIMARY KEY(`year`))");
        // Life totals are keyed by userId, so each user has one row.
        androidx.sqlite.SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `UserFloorLife` (`userId` TEXT NOT NULL, `floors` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        androidx.sqlite.SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Because the id is a constant primary key, INSERT OR REPLACE keeps a single row holding
        // the identity hash.
        androidx.sqlite.SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '618d7c63f26efbfbd954fa1a72293223')");
      }

      @Override
      public void dropAllTables(@NonNull final androidx.sqlite.SQLiteConnection db) {
        // No foreign keys are declared, so the order of these drops does not matter. IF EXISTS
        // lets the method run when some tables are absent.
        androidx.sqlite.SQLite.execSQL(db, "DROP TABLE IF EXISTS `UserFloor`");
        androidx.sqlite.SQLite.execSQL(db, "DROP TABLE IF EXISTS `UserFloorWeekly`");
        androidx.sqlite.SQLite.execSQL(db, "DROP TABLE IF EXISTS `UserFloorMonthly`");
        androidx.sqlite.SQLite.execSQL(db, "DROP TABLE IF EXISTS `UserFloorAnnual`");
        androidx.sqlite.SQLite.execSQL(db, "DROP TABLE IF EXISTS `UserFloorLife`");
      }

      @Override
      public void onCreate(@NonNull final androidx.sqlite.SQLiteConnection db) {
      }

      @Override
      public void onOpen(@NonNull final androidx.sqlite.SQLiteConnection db) {
        // The invalidation tracker is set up on every open, with the connection being opened.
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
        // The expected UserFloor columns mirror createAllTables. The third argument is true
        // exactly for the NOT NULL columns. Only recordTimestamp has 1 in the fourth argument,
        // matching its PRIMARY KEY.
        final HashMap<String, TableInfo.Column> _columnsUserFloor = new HashMap<String, TableInfo.Column>(5);
        _columnsUserFloor.put("recordTimestamp", new TableInfo.Column("recordTimestamp", "INTEGER", true, 1, null, 1));
        _columnsUserFloor.put("floorCount", new TableInfo.Column("floorCount", "INTEGER", true, 0, null, 1));
        _columnsUserFloor.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, 1));
        _columnsUserFloor.put("sourceName", new TableInfo.Column("sourceName", "TEXT", true, 0, null, 1));
        _columnsUserFloor.put("updateTimeStamp", new TableInfo.Column("updateTimeStamp", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysUserFloor = new HashSet(0);
        final HashSet _indicesUserFloor = new HashSet(0);
        final TableInfo _infoUserFloor = new TableInfo("UserFloor", _columnsUserFloor, _foreignKeysUserFloor, _indicesUserFloor);
        final TableInfo _existingUserFloor = TableInfo.read(db, "UserFloor");
        // A mismatch returns at once, so the later tables are not checked and the message names
        // only this table.
        if (!_infoUserFloor.equals(_existingUserFloor)) {
          return new ValidationResult(false, "UserFloor(com.peltevo.joiisports.data.Users.model.UserFloor).\n"
                  + " Expected:\n" + _infoUserFloor + "\n"
                  + " Found:\n" + _existingUserFloor);
        }
        // The weekly table expects four columns, all required, with yearAndWeek as the only one
        // marked 1.
        final HashMap<String, TableInfo.Column> _columnsUserFloorWeekly = new HashMap<String, TableInfo.Column>(4);
        _columnsUserFloorWeekly.put("yearAndWeek", new TableInfo.Column("yearAndWeek", "TEXT", true, 1, null, 1));
        _columnsUserFloorWeekly.put("floors", new TableInfo.Column("floors", "INTEGER", true, 0, null, 1));
        _columnsUserFloorWeekly.put("weekStartDate", new TableInfo.Column("weekStartDate", "INTEGER", true, 0, null, 1));
        _columnsUserFloorWeekly.put("weekSince2000", new TableInfo.Column("weekSince2000", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysUserFloorWeekly = new HashSet(0);
        final HashSet _indicesUserFloorWeekly = new HashSet(0);
        final TableInfo _infoUserFloorWeekly = new TableInfo("UserFloorWeekly", _columnsUserFloorWeekly, _foreignKeysUserFloorWeekly, _indicesUserFloorWeekly);
        final TableInfo _existingUserFloorWeekly = TableInfo.read(db, "UserFloorWeekly");
        if (!_infoUserFloorWeekly.equals(_existingUserFloorWeekly)) {
          return new ValidationResult(false, "UserFloorWeekly(com.peltevo.joiisports.data.Users.model.UserFloorWeekly).\n"
                  + " Expected:\n" + _infoUserFloorWeekly + "\n"
                  + " Found:\n" + _existingUserFloorWeekly);
        }
        // The monthly table expects yearAndMonth as the key column, plus year and floors.
        final HashMap<String, TableInfo.Column> _columnsUserFloorMonthly = new HashMap<String, TableInfo.Column>(3);
        _columnsUserFloorMonthly.put("yearAndMonth", new TableInfo.Column("yearAndMonth", "TEXT", true, 1, null, 1));
        _columnsUserFloorMonthly.put("year", new TableInfo.Column("year", "TEXT", true, 0, null, 1));
        _columnsUserFloorMonthly.put("floors", new TableInfo.Column("floors", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysUserFloorMonthly = new HashSet(0);
        final HashSet _indicesUserFloorMonthly = new HashSet(0);
        final TableInfo _infoUserFloorMonthly = new TableInfo("UserFloorMonthly", _columnsUserFloorMonthly, _foreignKeysUserFloorMonthly, _indicesUserFloorMonthly);
        final TableInfo _existingUserFloorMonthly = TableInfo.read(db, "UserFloorMonthly");
        if (!_infoUserFloorMonthly.equals(_existingUserFloorMonthly)) {
          return new ValidationResult(false, "UserFloorMonthly(com.peltevo.joiisports.data.Users.model.UserFloorMonthly).\n"
                  + " Expected:\n" + _infoUserFloorMonthly + "\n"
                  + " Found:\n" + _existingUserFloorMonthly);
        }
        // The annual table expects year as the key column and floors as a required integer.
        final HashMap<String, TableInfo.Column> _columnsUserFloorAnnual = new HashMap<String, TableInfo.Column>(2);
        _columnsUserFloorAnnual.put("year", new TableInfo.Column("year", "TEXT", true, 1, null, 1));
        _columnsUserFloorAnnual.put("floors", new TableInfo.Column("floors", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysUserFloorAnnual = new HashSet(0);
        final HashSet _indicesUserFloorAnnual = new HashSet(0);
        final TableInfo _infoUserFloorAnnual = new TableInfo("UserFloorAnnual", _columnsUserFloorAnnual, _foreignKeysUserFloorAnnual, _indicesUserFloorAnnual);
        final TableInfo _existingUserFloorAnnual = TableInfo.read(db, "UserFloorAnnual");
        if (!_infoUserFloorAnnual.equals(_existingUserFloorAnnual)) {
          return new ValidationResult(false, "UserFloorAnnual(com.peltevo.joiisports.data.Users.model.UserFloorAnnual).\n"
                  + " Expected:\n" + _infoUserFloorAnnual + "\n"
                  + " Found:\n" + _existingUserFloorAnnual);
        }
        // The life table expects userId as the key column and floors as a required integer.
        final HashMap<String, TableInfo.Column> _columnsUserFloorLife = new HashMap<String, TableInfo.Column>(2);
        _columnsUserFloorLife.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, 1));
        _columnsUserFloorLife.put("floors", new TableInfo.Column("floors", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysUserFloorLife = new HashSet(0);
        final HashSet _indicesUserFloorLife = new HashSet(0);
        final TableInfo _infoUserFloorLife = new TableInfo("UserFloorLife", _columnsUserFloorLife, _foreignKeysUserFloorLife, _indicesUserFloorLife);
        final TableInfo _existingUserFloorLife = TableInfo.read(db, "UserFloorLife");
        if (!_infoUserFloorLife.equals(_existingUserFloorLife)) {
          return new ValidationResult(false, "UserFloorLife(com.peltevo.joiisports.data.Users.model.UserFloorLife).\n"
                  + " Expected:\n" + _infoUserFloorLife + "\n"
                  + " Found:\n" + _existingUserFloorLife);
        }
        // This point is reached only when all five tables matched their expected descriptions.
        return new ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // All five tables are cleared in one call. A table left off this list would keep its rows.
    super.performClear(false, "UserFloor", "UserFloorWeekly", "UserFloorMonthly", "UserFloorAnnual", "UserFloorLife");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracker watches the same five tables, with no shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserFloor","UserFloorWeekly","UserFloorMonthly","UserFloorAnnual","UserFloorLife");
  }

  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations are supplied and no specs are required, so moving between versions
    // relies on whatever migrations the builder is given.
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
    // There is one entry per DAO, and each list comes from that DAO's own static method.
    _typeConvertersMap.put(UserFloorDao.class, UserFloorDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserFloorWeeklyDao.class, UserFloorWeeklyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserFloorMonthlyDao.class, UserFloorMonthlyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserFloorAnnualDao.class, UserFloorAnnualDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserFloorLifeDao.class, UserFloorLifeDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public UserFloorDao userFloorDao() {
    // The fast path reads the volatile field without a lock. The check inside synchronized ensures
    // that only one instance is created when threads race.
    if (_userFloorDao != null) {
      return _userFloorDao;
    } else {
      synchronized(this) {
        if(_userFloorDao == null) {
          _userFloorDao = new UserFloorDao_Impl(this);
        }
        return _userFloorDao;
      }
    }
  }

  @Override
  public UserFloorWeeklyDao userFloorWeeklyDao() {
    // The weekly DAO uses the same double-checked creation, locking on this database.
    if (_userFloorWeeklyDao != null) {
      return _userFloorWeeklyDao;
    } else {
      synchronized(this) {
        if(_userFloorWeeklyDao == null) {
          _userFloorWeeklyDao = new UserFloorWeeklyDao_Impl(this);
        }
        return _userFloorWeeklyDao;
      }
    }
  }

  @Override
  public UserFloorMonthlyDao userFloorMonthlyDao() {
    // The monthly DAO is created once and then returned from the field.
    if (_userFloorMonthlyDao != null) {
      return _userFloorMonthlyDao;
    } else {
      synchronized(this) {
        if(_userFloorMonthlyDao == null) {
          _userFloorMonthlyDao = new UserFloorMonthlyDao_Impl(this);
        }
        return _userFloorMonthlyDao;
      }
    }
  }

  @Override
  public UserFloorAnnualDao userFloorAnnualDao() {
    // The annual DAO is created once and then returned from the field.
    if (_userFloorAnnualDao != null) {
      return _userFloorAnnualDao;
    } else {
      synchronized(this) {
        if(_userFloorAnnualDao == null) {
          _userFloorAnnualDao = new UserFloorAnnualDao_Impl(this);
        }
        return _userFloorAnnualDao;
      }
    }
  }

  @Override
  public UserFloorLifeDao userFloorLifeDao() {
    // The life DAO is created once and then returned from the field.
    if (_userFloorLifeDao != null) {
      return _userFloorLifeDao;
    } else {
      synchronized(this) {
        if(_userFloorLifeDao == null) {
          _userFloorLifeDao = new UserFloorLifeDao_Impl(this);
        }
        return _userFloorLifeDao;
      }
    }
  }
}
