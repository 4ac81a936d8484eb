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

import dao.ApiBase;
import dao.HabitDataDao_Impl;
import dao.SettingsView;
import dao.SettingsView2;
import dao.UserGoalDao;
import dao.WeekProgressDao_Impl;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;

import d3.o;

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
  private volatile ApiBase _habitDataDao;

  private volatile UserGoalDao _userGoalDao;

  private volatile SettingsView2 _weekProgressDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 1; the first string is the same one createAllTables writes into
    // room_master_table, so a stored file can be matched to this schema.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "df7658cc5a60131eaba3869cb0230fb4", "2699f905381083577eabccbe7a4a30be") {
      @Override
      public void createAllTables(final f3.b_2 db) {
        // Rows are keyed by the pair (key, date), so one key can hold a row per date; value and
        // progress may be null.
        f3.a_2.a(db, "CREATE TABLE IF NOT EXISTS `ExerciseHabitData` (`key` TEXT NOT NULL, `date` INTEGER NOT NULL, `value` REAL, `progress` REAL, PRIMARY KEY(`key`, `date`))");
        f3.a_2.a(db, "CREATE TABLE IF NOT EXISTS `ExerciseHabitUserGoal` (`habitLevel` INTEGER NOT NULL, `step` INTEGER NOT NULL, `distance` REAL NOT NULL, `calorie` INTEGER NOT NULL, `weeklyGoal` INTEGER NOT NULL, PRIMARY KEY(`habitLevel`))");
        f3.a_2.a(db, "CREATE TABLE IF NOT EXISTS `ExerciseHabitWeekProgress` (`date` INTEGER NOT NULL, `progress` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        f3.a_2.a(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with id 42 holding the identity string, even if
        // this runs again.
        f3.a_2.a(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'df7658cc5a60131eaba3869cb0230fb4')");
      }

      @Override
      public void dropAllTables(final f3.b_2 db) {
        // room_master_table is not dropped here, only the three data tables.
        f3.a_2.a(db, "DROP TABLE IF EXISTS `ExerciseHabitData`");
        f3.a_2.a(db, "DROP TABLE IF EXISTS `ExerciseHabitUserGoal`");
        f3.a_2.a(db, "DROP TABLE IF EXISTS `ExerciseHabitWeekProgress`");
      }

      @Override
      public void onCreate(final f3.b_2 db) {
      }

      @Override
      public void onOpen(final f3.b_2 db) {
        // Tracking starts on every open so observers learn of writes to the three tables.
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(final f3.b_2 db) {
        d3.b_2.b(db);
      }

      @Override
      public void onPostMigrate(final f3.b_2 db) {
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(final f3.b_2 db) {
        // Each table is checked in turn, comparing expected column data with what o.a reads from
        // the file; the first mismatch stops validation and reports both, so later tables go
        // unchecked.
        final HashMap<String, o.a_2> _columnsExerciseHabitData = new HashMap<String, o.a_2>(4);
        // The third argument follows the NOT NULL flags of the CREATE statement and the fourth the
        // column's place in the primary key: key 1, date 2, others 0.
        _columnsExerciseHabitData.put("key", new o.a_2("key", "TEXT", true, 1, null, 1));
        _columnsExerciseHabitData.put("date", new o.a_2("date", "INTEGER", true, 2, null, 1));
        _columnsExerciseHabitData.put("value", new o.a_2("value", "REAL", false, 0, null, 1));
        _columnsExerciseHabitData.put("progress", new o.a_2("progress", "REAL", false, 0, null, 1));
        // No foreign keys or indices are declared for any table, so the expected sets are empty.
        final HashSet _foreignKeysExerciseHabitData = new HashSet<>(0);
        final HashSet _indicesExerciseHabitData = new HashSet<>(0);
        final o _infoExerciseHabitData = new o("ExerciseHabitData", _columnsExerciseHabitData, _foreignKeysExerciseHabitData, _indicesExerciseHabitData);
        final o _existingExerciseHabitData = o.a(db, "ExerciseHabitData");
        if (!_infoExerciseHabitData.equals(_existingExerciseHabitData)) {
          return new RoomOpenDelegate.ValidationResult(false, "ExerciseHabitData(com.peltevo.joiihabit.room.entity.ExerciseHabitData).\n"
                  + " Expected:\n" + _infoExerciseHabitData + "\n"
                  + " Found:\n" + _existingExerciseHabitData);
        }
        final HashMap<String, o.a_2> _columnsExerciseHabitUserGoal = new HashMap<String, o.a_2>(5);
        _columnsExerciseHabitUserGoal.put("habitLevel", new o.a_2("habitLevel", "INTEGER", true, 1, null, 1));
        _columnsExerciseHabitUserGoal.put("step", new o.a_2("step", "INTEGER", true, 0, null, 1));
        _columnsExerciseHabitUserGoal.put("distance", new o.a_2("distance", "REAL", true, 0, null, 1));
        _columnsExerciseHabitUserGoal.put("calorie", new o.a_2("calorie", "INTEGER", true, 0, null, 1));
        _columnsExerciseHabitUserGoal.put("weeklyGoal", new o.a_2("weeklyGoal", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysExerciseHabitUserGoal = new HashSet<>(0);
        final HashSet _indicesExerciseHabitUserGoal = new HashSet<>(0);
        final o _infoExerciseHabitUserGoal = new o("ExerciseHabitUserGoal", _columnsExerciseHabitUserGoal, _foreignKeysExerciseHabitUserGoal, _indicesExerciseHabitUserGoal);
        final o _existingExerciseHabitUserGoal = o.a(db, "ExerciseHabitUserGoal");
        if (!_infoExerciseHabitUserGoal.equals(_existingExerciseHabitUserGoal)) {
          return new RoomOpenDelegate.ValidationResult(false, "ExerciseHabitUserGoal(com.peltevo.joiihabit.room.entity.ExerciseHabitUserGoal).\n"
                  + " Expected:\n" + _infoExerciseHabitUserGoal + "\n"
                  + " Found:\n" + _existingExerciseHabitUserGoal);
        }
        final HashMap<String, o.a_2> _columnsExerciseHabitWeekProgress = new HashMap<String, o.a_2>(2);
        _columnsExerciseHabitWeekProgress.put("date", new o.a_2("date", "INTEGER", true, 1, null, 1));
        _columnsExerciseHabitWeekProgress.put("progress", new o.a_2("progress", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysExerciseHabitWeekProgress = new HashSet<>(0);
        final HashSet _indicesExerciseHabitWeekProgress = new HashSet<>(0);
        final o _infoExerciseHabitWeekProgress = new o("ExerciseHabitWeekProgress", _columnsExerciseHabitWeekProgress, _foreignKeysExerciseHabitWeekProgress, _indicesExerciseHabitWeekProgress);
        final o _existingExerciseHabitWeekProgress = o.a(db, "ExerciseHabitWeekProgress");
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
    // reports, e.g. ApiBase with HabitDataDao_Impl.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ApiBase.class, HabitDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserGoalDao.class, SettingsView.getRequiredConverters());
    _typeConvertersMap.put(SettingsView2.class, WeekProgressDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ApiBase getHabitDataDao() {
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
          // The declared type is UserGoalDao but the object is a SettingsView, the same class
          // listed for its converters.
          _userGoalDao = new SettingsView(this);
        }
        return _userGoalDao;
      }
    }
  }

  @Override
  public SettingsView2 getWeekProgressDao() {
    if (_weekProgressDao != null) {
      return _weekProgressDao;
    } else {
      synchronized(this) {
        if(_weekProgressDao == null) {
          // Built from WeekProgressDao_Impl though typed as SettingsView2, matching the converter
          // entry.
          _weekProgressDao = new WeekProgressDao_Impl(this);
        }
        return _weekProgressDao;
      }
    }
  }
}
