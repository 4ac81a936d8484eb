/*
 * Builds and checks the SQLite schema for three tables, ExerciseHabitData, ExerciseHabitUserGoal
 * and ExerciseHabitWeekProgress, and hands out one shared DAO object per table type.
 * createOpenDelegate supplies the callbacks used when the file is opened: create or drop the
 * tables, start invalidation tracking on open, and compare each table's live columns with the
 * expected ones. The same three table names are listed for clearing and for the invalidation
 * tracker, so a new table must be added in all of these places. DAO getters build their objects
 * lazily, once, under this instance's monitor.
 */
package com.peltevo.joiihabit.room.database;

import dao.HabitDataDao;
import dao.HabitDataDao_Impl;
import dao.UserGoalDao;
import dao.UserGoalDao_Impl;
import dao.WeekProgressDao;
import dao.WeekProgressDao_Impl;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ExerciseHabitDatabase_Impl extends ExerciseHabitDatabase {
  /**
   * Volatile so a DAO built under the lock is seen fully built by threads that read it without the
   * lock.
   */
  private volatile HabitDataDao _habitDataDao;

  private volatile UserGoalDao _userGoalDao;

  private volatile WeekProgressDao _weekProgressDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 1; the first string is the same one createAllTables writes into
    // room_master_table, so a stored file can be matched to this schema.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "df7658cc5a60131eaba3869cb0230fb4", "2699f905381083577eabccbe7a4a30be") {
      @Override
      public void createAllTables(final SQLiteConnection db) {
        // Rows are keyed by the pair (key, date), so one key can hold a row per date; value and
        // progress may be null.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `ExerciseHabitData` (`key` TEXT NOT NULL, `date` INTEGER NOT NULL, `value` REAL, `progress` REAL, PRIMARY KEY(`key`, `date`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `ExerciseHabitUserGoal` (`habitLevel` INTEGER NOT NULL, `step` INTEGER NOT NULL, `distance` REAL NOT NULL, `calorie` INTEGER NOT NULL, `weeklyGoal` INTEGER NOT NULL, PRIMARY KEY(`habitLevel`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `ExerciseHabitWeekProgress` (`date` INTEGER NOT NULL, `progress` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with id 42 holding the identity string, even if
        // this runs again.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'df7658cc5a60131eaba3869cb0230fb4')");
      }

      @Override
      public void dropAllTables(final SQLiteConnection db) {
        // room_master_table is not dropped here, only the three data tables.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `ExerciseHabitData`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `ExerciseHabitUserGoal`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `ExerciseHabitWeekProgress`");
      }

      @Override
      public void onCreate(final SQLiteConnection db) {
      }

      @Override
      public void onOpen(final SQLiteConnection db) {
        // Tracking starts on every open so observers learn of writes to the three tables.
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(final SQLiteConnection db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SQLiteConnection db) {
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(final SQLiteConnection db) {
        // Each table is checked in turn, comparing expected column data with what TableInfo.read reads from
        // the file; the first mismatch stops validation and reports both, so later tables go
        // unchecked.
        final HashMap<String, TableInfo.Column> _columnsExerciseHabitData = new HashMap<String, TableInfo.Column>(4);
        // The third argument follows the NOT NULL flags of the CREATE statement and the fourth the
        // column's place in the primary key: key 1, date 2, others 0.
        _columnsExerciseHabitData.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseHabitData.put("date", new TableInfo.Column("date", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseHabitData.put("value", new TableInfo.Column("value", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseHabitData.put("progress", new TableInfo.Column("progress", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are declared for any table, so the expected sets are empty.
        final HashSet _foreignKeysExerciseHabitData = new HashSet<>(0);
        final HashSet _indicesExerciseHabitData = new HashSet<>(0);
        final TableInfo _infoExerciseHabitData = new TableInfo("ExerciseHabitData", _columnsExerciseHabitData, _foreignKeysExerciseHabitData, _indicesExerciseHabitData);
        final TableInfo _existingExerciseHabitData = TableInfo.read(db, "ExerciseHabitData");
        if (!_infoExerciseHabitData.equals(_existingExerciseHabitData)) {
          return new RoomOpenDelegate.ValidationResult(false, "ExerciseHabitData(com.peltevo.joiihabit.room.entity.ExerciseHabitData).\n"
                  + " Expected:\n" + _infoExerciseHabitData + "\n"
                  + " Found:\n" + _existingExerciseHabitData);
        }
        final HashMap<String, TableInfo.Column> _columnsExerciseHabitUserGoal = new HashMap<String, TableInfo.Column>(5);
        _columnsExerciseHabitUserGoal.put("habitLevel", new TableInfo.Column("habitLevel", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseHabitUserGoal.put("step", new TableInfo.Column("step", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseHabitUserGoal.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseHabitUserGoal.put("calorie", new TableInfo.Column("calorie", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseHabitUserGoal.put("weeklyGoal", new TableInfo.Column("weeklyGoal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysExerciseHabitUserGoal = new HashSet<>(0);
        final HashSet _indicesExerciseHabitUserGoal = new HashSet<>(0);
        final TableInfo _infoExerciseHabitUserGoal = new TableInfo("ExerciseHabitUserGoal", _columnsExerciseHabitUserGoal, _foreignKeysExerciseHabitUserGoal, _indicesExerciseHabitUserGoal);
        final TableInfo _existingExerciseHabitUserGoal = TableInfo.read(db, "ExerciseHabitUserGoal");
        if (!_infoExerciseHabitUserGoal.equals(_existingExerciseHabitUserGoal)) {
          return new RoomOpenDelegate.ValidationResult(false, "ExerciseHabitUserGoal(com.peltevo.joiihabit.room.entity.ExerciseHabitUserGoal).\n"
                  + " Expected:\n" + _infoExerciseHabitUserGoal + "\n"
                  + " Found:\n" + _existingExerciseHabitUserGoal);
        }
        final HashMap<String, TableInfo.Column> _columnsExerciseHabitWeekProgress = new HashMap<String, TableInfo.Column>(2);
        _columnsExerciseHabitWeekProgress.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseHabitWeekProgress.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysExerciseHabitWeekProgress = new HashSet<>(0);
        final HashSet _indicesExerciseHabitWeekProgress = new HashSet<>(0);
        final TableInfo _infoExerciseHabitWeekProgress = new TableInfo("ExerciseHabitWeekProgress", _columnsExerciseHabitWeekProgress, _foreignKeysExerciseHabitWeekProgress, _indicesExerciseHabitWeekProgress);
        final TableInfo _existingExerciseHabitWeekProgress = TableInfo.read(db, "ExerciseHabitWeekProgress");
        if (!_infoExerciseHabitWeekProgress.equals(_existingExerciseHabitWeekProgress)) {
          return new RoomOpenDelegate.ValidationResult(false, "ExerciseHabitWeekProgress(com.peltevo.joiihabit.room.entity.ExerciseHabitWeekProgress).\n"
                  + " Expected:\n" + _infoExerciseHabitWeekProgress + "\n"
                  + " Found:\n" + _existingExerciseHabitWeekProgress);
        }
        // Reached only when all three tables match.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // Empties the three data tables; room_master_table is not listed, so the identity row stays.
    super.performClear(false, "ExerciseHabitData","ExerciseHabitUserGoal","ExerciseHabitWeekProgress");
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so both maps are empty and only the three tables are
    // observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ExerciseHabitData","ExerciseHabitUserGoal","ExerciseHabitWeekProgress");
  }

  @Override
  public List getAutoMigrations(final Map autoMigrationSpecs) {
    // No automatic migrations are defined; a new empty list is returned on each call.
    final List _autoMigrations = new ArrayList<>();
    return _autoMigrations;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    final Set _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each key is the type a getter declares, paired with the converters its implementing class
    // reports, e.g. HabitDataDao with HabitDataDao_Impl.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HabitDataDao.class, HabitDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserGoalDao.class, UserGoalDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WeekProgressDao.class, WeekProgressDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public HabitDataDao getHabitDataDao() {
    // Double-checked locking: the unlocked read serves the usual case, and the check repeated
    // inside the lock keeps two threads from each building an instance.
    if (_habitDataDao != null) {
      return _habitDataDao;
    } else {
      synchronized(this) {
        if(_habitDataDao == null) {
          _habitDataDao = new HabitDataDao_Impl(this);
        }
        return _habitDataDao;
      }
    }
  }

  @Override
  public UserGoalDao getUserGoalDao() {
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

  @Override
  public WeekProgressDao getWeekProgressDao() {
    if (_weekProgressDao != null) {
      return _weekProgressDao;
    } else {
      synchronized(this) {
        if(_weekProgressDao == null) {
          _weekProgressDao = new WeekProgressDao_Impl(this);
        }
        return _weekProgressDao;
      }
    }
  }
}
