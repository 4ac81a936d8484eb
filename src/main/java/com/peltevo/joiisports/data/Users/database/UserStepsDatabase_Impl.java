/*
 * Implements the Room database that stores step totals at four levels (daily, weekly, monthly and
 * annual), each in its own table. Room's open path drives the anonymous RoomOpenDelegate. It
 * creates the tables on a fresh file, drops them when a destructive rebuild is chosen, checks the
 * on-disk schema against the expected columns, and starts the invalidation tracker on every open.
 * The four DAO getters each build one DAO per database instance, on first use. The same four table
 * names must stay in step across createAllTables, dropAllTables, clearAllTables and
 * createInvalidationTracker.
 */
package com.peltevo.joiisports.data.Users.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;

import com.peltevo.joiisports.data.Users.dao.UserStepsAnnualDao;
import com.peltevo.joiisports.data.Users.dao.UserStepsAnnualDao_Impl;
import com.peltevo.joiisports.data.Users.dao.UserStepsDailyDao;
import com.peltevo.joiisports.data.Users.dao.UserStepsDailyDao_Impl;
import com.peltevo.joiisports.data.Users.dao.UserStepsMonthlyDao;
import com.peltevo.joiisports.data.Users.dao.UserStepsMonthlyDao_Impl;
import com.peltevo.joiisports.data.Users.dao.UserStepsWeeklyDao;
import com.peltevo.joiisports.data.Users.dao.UserStepsWeeklyDao_Impl;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserStepsDatabase_Impl extends UserStepsDatabase {
  // Each DAO field is volatile so that the unlocked read in its getter sees a fully built object;
  // null means the DAO has not been created yet.
  private volatile UserStepsDailyDao _userStepsDailyDao;

  private volatile UserStepsWeeklyDao _userStepsWeeklyDao;

  private volatile UserStepsMonthlyDao _userStepsMonthlyDao;

  private volatile UserStepsAnnualDao _userStepsAnnualDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // The first argument is the schema version, followed by two identity hashes. The first hash is
    // also written into room_master_table by createAllTables, so a schema change here must update
    // both places or Room will not accept the stored file on open.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(2, "a5611c23854a677c839afa3f967ca9eb", "aee77b8c04dc6e89fd69b118bbd67bbd") {
      @Override
      public void createAllTables(final SQLiteConnection db) {
        // Each step table uses an INTEGER PRIMARY KEY AUTOINCREMENT id, so SQLite assigns ids that
        // are never reused. In this table only exerciseDate and step are NOT NULL, and every other
        // column, including the four detail_ columns, may hold null.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `UserStepsDaily` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `exerciseDate` INTEGER NOT NULL, `exerciseDateStr` TEXT, `step` INTEGER NOT NULL, `calorie` REAL, `distance` REAL, `sourceName` TEXT, `detail_startTimestamp` INTEGER, `detail_duration` INTEGER, `detail_detail_step` INTEGER, `detail_sourceName` TEXT)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `UserStepsWeekly` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `yearAndWeek` TEXT, `step` INTEGER NOT NULL, `calorie` REAL, `distance` REAL, `weekStartDate` INTEGER, `weekSince2000` INTEGER NOT NULL)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `UserStepsMonthly` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `yearAndMonth` TEXT, `yearAndMonthInt` INTEGER NOT NULL, `year` TEXT, `step` INTEGER NOT NULL, `calorie` REAL, `distance` REAL)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `UserStepsAnnual` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `year` TEXT, `step` INTEGER NOT NULL, `calorie` REAL, `distance` REAL)");
        // The master table keeps the identity hash that Room reads back on later opens to confirm
        // the file matches this schema. INSERT OR REPLACE under a fixed id keeps it to exactly one
        // row however often this runs.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a5611c23854a677c839afa3f967ca9eb')");
      }

      @Override
      public void dropAllTables(final SQLiteConnection db) {
        // Only the four entity tables are dropped. room_master_table survives and has its row
        // replaced when createAllTables runs again.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `UserStepsDaily`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `UserStepsWeekly`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `UserStepsMonthly`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `UserStepsAnnual`");
      }

      @Override
      public void onCreate(final SQLiteConnection db) {
      }

      @Override
      public void onOpen(final SQLiteConnection db) {
        // Must run on every open so the invalidation tracker is set up on this connection before
        // DAOs query; observable queries on the four tables rely on it.
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(final SQLiteConnection db) {
        // Clears FTS content-sync triggers before migration steps run; none of the four tables
        // declared here is an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SQLiteConnection db) {
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(final SQLiteConnection db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // on disk. The first table that differs ends validation with a failure, so later tables
        // are not checked. Column arguments are name, SQL type, not-null flag, primary-key
        // position (0 means not part of the key), default value and origin.
        final HashMap<String, TableInfo.Column> _columnsUserStepsDaily = new HashMap<String, TableInfo.Column>(11);
        // id is expected to be nullable with key position 1 because the CREATE statement declares
        // it without NOT NULL. Setting the flag to true would make every existing file fail this
        // check.
        _columnsUserStepsDaily.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStepsDaily.put("exerciseDate", new TableInfo.Column("exerciseDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStepsDaily.put("exerciseDateStr", new TableInfo.Column("exerciseDateStr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStepsDaily.put("step", new TableInfo.Column("step", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStepsDaily.put("calorie", new TableInfo.Column("calorie", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStepsDaily.put("distance", new TableInfo.Column("distance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStepsDaily.put("sourceName", new TableInfo.Column("sourceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStepsDaily.put("detail_startTimestamp", new TableInfo.Column("detail_startTimestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStepsDaily.put("detail_duration", new TableInfo.Column("detail_duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStepsDaily.put("detail_detail_step", new TableInfo.Column("detail_detail_step", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStepsDaily.put("detail_sourceName", new TableInfo.Column("detail_sourceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserStepsDaily = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserStepsDaily = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserStepsDaily = new TableInfo("UserStepsDaily", _columnsUserStepsDaily, _foreignKeysUserStepsDaily, _indicesUserStepsDaily);
        // For example, if an upgraded file lacks detail_sourceName, the read table has ten columns
        // instead of eleven, equals returns false, and the message shows both the expected and the
        // found shapes.
        final TableInfo _existingUserStepsDaily = TableInfo.read(db, "UserStepsDaily");
        if (!_infoUserStepsDaily.equals(_existingUserStepsDaily)) {
          return new RoomOpenDelegate.ValidationResult(false, "UserStepsDaily(com.peltevo.joiisports.data.Users.model.UserStepsDaily).\n"
                  + " Expected:\n" + _infoUserStepsDaily + "\n"
                  + " Found:\n" + _existingUserStepsDaily);
        }
        final HashMap<String, TableInfo.Column> _columnsUserStepsWeekly = new HashMap<String, TableInfo.Column>(7);
        _columnsUserStepsWeekly.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStepsWeekly.put("yearAndWeek", new TableInfo.Column("yearAndWeek", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStepsWeekly.put("step", new TableInfo.Column("step", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStepsWeekly.put("calorie", new TableInfo.Column("calorie", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStepsWeekly.put("distance", new TableInfo.Column("distance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStepsWeekly.put("weekStartDate", new TableInfo.Column("weekStartDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Like step, weekSince2000 is declared NOT NULL in the CREATE statement, so its not-null
        // flag is true while the other non-key columns are false.
        _columnsUserStepsWeekly.put("weekSince2000", new TableInfo.Column("weekSince2000", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserStepsWeekly = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserStepsWeekly = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserStepsWeekly = new TableInfo("UserStepsWeekly", _columnsUserStepsWeekly, _foreignKeysUserStepsWeekly, _indicesUserStepsWeekly);
        final TableInfo _existingUserStepsWeekly = TableInfo.read(db, "UserStepsWeekly");
        if (!_infoUserStepsWeekly.equals(_existingUserStepsWeekly)) {
          return new RoomOpenDelegate.ValidationResult(false, "UserStepsWeekly(com.peltevo.joiisports.data.Users.model.UserStepsWeekly).\n"
                  + " Expected:\n" + _infoUserStepsWeekly + "\n"
                  + " Found:\n" + _existingUserStepsWeekly);
        }
        final HashMap<String, TableInfo.Column> _columnsUserStepsMonthly = new HashMap<String, TableInfo.Column>(7);
        _columnsUserStepsMonthly.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStepsMonthly.put("yearAndMonth", new TableInfo.Column("yearAndMonth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // yearAndMonthInt is NOT NULL in the CREATE statement, while the text columns yearAndMonth
        // and year may be null; the flags must mirror that exactly.
        _columnsUserStepsMonthly.put("yearAndMonthInt", new TableInfo.Column("yearAndMonthInt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStepsMonthly.put("year", new TableInfo.Column("year", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStepsMonthly.put("step", new TableInfo.Column("step", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStepsMonthly.put("calorie", new TableInfo.Column("calorie", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStepsMonthly.put("distance", new TableInfo.Column("distance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserStepsMonthly = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserStepsMonthly = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserStepsMonthly = new TableInfo("UserStepsMonthly", _columnsUserStepsMonthly, _foreignKeysUserStepsMonthly, _indicesUserStepsMonthly);
        final TableInfo _existingUserStepsMonthly = TableInfo.read(db, "UserStepsMonthly");
        if (!_infoUserStepsMonthly.equals(_existingUserStepsMonthly)) {
          return new RoomOpenDelegate.ValidationResult(false, "UserStepsMonthly(com.peltevo.joiisports.data.Users.model.UserStepsMonthly).\n"
                  + " Expected:\n" + _infoUserStepsMonthly + "\n"
                  + " Found:\n" + _existingUserStepsMonthly);
        }
        final HashMap<String, TableInfo.Column> _columnsUserStepsAnnual = new HashMap<String, TableInfo.Column>(5);
        _columnsUserStepsAnnual.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStepsAnnual.put("year", new TableInfo.Column("year", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStepsAnnual.put("step", new TableInfo.Column("step", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStepsAnnual.put("calorie", new TableInfo.Column("calorie", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStepsAnnual.put("distance", new TableInfo.Column("distance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserStepsAnnual = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserStepsAnnual = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserStepsAnnual = new TableInfo("UserStepsAnnual", _columnsUserStepsAnnual, _foreignKeysUserStepsAnnual, _indicesUserStepsAnnual);
        final TableInfo _existingUserStepsAnnual = TableInfo.read(db, "UserStepsAnnual");
        if (!_infoUserStepsAnnual.equals(_existingUserStepsAnnual)) {
          return new RoomOpenDelegate.ValidationResult(false, "UserStepsAnnual(com.peltevo.joiisports.data.Users.model.UserStepsAnnual).\n"
                  + " Expected:\n" + _infoUserStepsAnnual + "\n"
                  + " Found:\n" + _existingUserStepsAnnual);
        }
        // Reached only when all four tables match; success carries a null message.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // Deletes every row from the four tables. The false argument says there are no foreign keys to
    // handle, which matches the empty foreign-key sets used in validation.
    super.performClear(false, "UserStepsDaily", "UserStepsWeekly", "UserStepsMonthly", "UserStepsAnnual");
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty and only the four named tables
    // are watched. A table left off this list would not notify observers when it is written.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserStepsDaily","UserStepsWeekly","UserStepsMonthly","UserStepsAnnual");
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are declared, so any upgrade to version 2 has to come from
    // migrations supplied when the database is built.
    return new ArrayList<Migration>();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no automatic migration needs a spec class.
    final HashSet<Class<? extends AutoMigrationSpec>> _migrationsList = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _migrationsList;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation asks for, so Room can
    // check at build time that those converters were registered.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserStepsDailyDao.class, UserStepsDailyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserStepsWeeklyDao.class, UserStepsWeeklyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserStepsMonthlyDao.class, UserStepsMonthlyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserStepsAnnualDao.class, UserStepsAnnualDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public UserStepsDailyDao userStepsDailyDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock. The second null
    // test inside the lock stops two threads that both saw null from each creating a DAO.
    if (_userStepsDailyDao != null) {
      return _userStepsDailyDao;
    } else {
      // Locks on the database object itself, so all four DAO getters share one monitor.
      synchronized(this) {
        if(_userStepsDailyDao == null) {
          _userStepsDailyDao = new UserStepsDailyDao_Impl(this);
        }
        return _userStepsDailyDao;
      }
    }
  }

  @Override
  public UserStepsWeeklyDao userStepsWeeklyDao() {
    // Same lazy, double-checked creation as userStepsDailyDao, here for the weekly DAO.
    if (_userStepsWeeklyDao != null) {
      return _userStepsWeeklyDao;
    } else {
      synchronized(this) {
        if(_userStepsWeeklyDao == null) {
          _userStepsWeeklyDao = new UserStepsWeeklyDao_Impl(this);
        }
        return _userStepsWeeklyDao;
      }
    }
  }

  @Override
  public UserStepsMonthlyDao userStepsMonthlyDao() {
    // Same lazy, double-checked creation, here for the monthly DAO.
    if (_userStepsMonthlyDao != null) {
      return _userStepsMonthlyDao;
    } else {
      synchronized(this) {
        if(_userStepsMonthlyDao == null) {
          _userStepsMonthlyDao = new UserStepsMonthlyDao_Impl(this);
        }
        return _userStepsMonthlyDao;
      }
    }
  }

  @Override
  public UserStepsAnnualDao userStepsAnnualDao() {
    // Same lazy, double-checked creation, here for the annual DAO.
    if (_userStepsAnnualDao != null) {
      return _userStepsAnnualDao;
    } else {
      synchronized(this) {
        if(_userStepsAnnualDao == null) {
          _userStepsAnnualDao = new UserStepsAnnualDao_Impl(this);
        }
        return _userStepsAnnualDao;
      }
    }
  }
}
