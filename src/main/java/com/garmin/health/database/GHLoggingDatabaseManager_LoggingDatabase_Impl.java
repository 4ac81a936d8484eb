/*
 * Defines a Room database that creates, checks, opens and clears a SQLite file holding fifteen
 * per-device sensor log tables and one settings table, and hands out a lazily built DAO for each
 * kind of log. Room calls createOpenHelper once and gets back a RoomOpenHelper. That helper's
 * delegate creates the tables on a fresh file, drops them on a destructive migration, and, after
 * the schema is created or migrated, checks every table against the column layout expected here.
 * onOpen stores the live database and starts the invalidation tracker, whose table list must name
 * the same sixteen tables. Each DAO getter passes this instance to the DAO it builds and caches
 * that DAO in a volatile field, using double-checked locking.
 */
package com.garmin.health.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garmin.health.HeartRateLogDao;
import com.garmin.health.EnhancedBbiLogDao;
import com.garmin.health.StepLogDaoImpl;
import com.garmin.health.EnhancedBbiLogDaoImpl;
import com.garmin.health.SkinTemperatureLogDao;
import com.garmin.health.StressLogDao;
import com.garmin.health.GyroscopeLogDaoImpl;
import com.garmin.health.PulseOxLogDao;
import com.garmin.health.RespirationLogDaoImpl;
import com.garmin.health.PpgLogDao;
import com.garmin.health.WristEventsLogDao;
import com.garmin.health.SkinTemperatureLogDaoImpl;
import com.garmin.health.ActigraphyLogDaoImpl;
import com.garmin.health.PulseOxLogDaoImpl;
import com.garmin.health.AccelerometerLogDaoImpl;
import com.garmin.health.StressLogDaoImpl;
import com.garmin.health.EcgLogDao;
import com.garmin.health.HeartRateVariabilityLogDao;
import com.garmin.health.LoggingSettingsDao;
import com.garmin.health.WristEventsLogDaoImpl;
import com.garmin.health.HeartRateVariabilityLogDaoImpl;
import com.garmin.health.EcgLogDaoImpl;
import com.garmin.health.AccelerometerLogDao;
import com.garmin.health.ZeroCrossingLogDao;
import com.garmin.health.LoggingSettingsDaoImpl;
import com.garmin.health.ZeroCrossingLogDaoImpl;
import com.garmin.health.PpgLogDaoImpl;
import com.garmin.health.RespirationLogDao;
import com.garmin.health.ActigraphyLogDao;
import com.garmin.health.StepLogDao;
import com.garmin.health.HeartRateLogDaoImpl;
import com.garmin.health.GyroscopeLogDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database that Room instantiates for GHLoggingDatabaseManager.LoggingDatabase; every
 * table name appears in five places here (create, drop, validate, tracker, clear), and the five
 * lists must change together or the file and the tracker drift apart.
 */
public final class GHLoggingDatabaseManager_LoggingDatabase_Impl extends GHLoggingDatabaseManager.LoggingDatabase {
  /**
   * One cached DAO per field, all null until the matching getter first runs; volatile lets the
   * unlocked first read in each getter see a DAO fully built by another thread, and once set a
   * field is never reset, so every caller shares one DAO per type.
   */
  private volatile HeartRateLogDao _heartRateLogDao;

  private volatile HeartRateVariabilityLogDao _heartRateVariabilityLogDao;

  private volatile ZeroCrossingLogDao _zeroCrossingLogDao;

  private volatile StressLogDao _stressLogDao;

  private volatile StepLogDao _stepLogDao;

  private volatile PulseOxLogDao _pulseOxLogDao;

  private volatile RespirationLogDao _respirationLogDao;

  private volatile AccelerometerLogDao _accelerometerLogDao;

  private volatile PpgLogDao _ppgLogDao;

  private volatile EcgLogDao _ecgLogDao;

  private volatile LoggingSettingsDao _loggingSettingsDao;

  private volatile GyroscopeLogDao _gyroscopeLogDao;

  private volatile ActigraphyLogDao _actigraphyLogDao;

  private volatile EnhancedBbiLogDao _enhancedBbiLogDao;

  private volatile SkinTemperatureLogDao _skinTemperatureLogDao;

  private volatile WristEventsLogDao _wristEventsLogDao;

  /**
   * Builds the open helper; nothing touches the file here, as the callbacks below run only when
   * the helper first opens the database.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // The 13 is the schema version; opening an older file makes Room look for migrations up to 13,
    // and the delegate below decides what the version-13 schema looks like.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(13) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every log table is keyed on mac_address plus its timestamp, so each device has at most
        // one heart-rate row per unix_timestamp; a second insert with the same pair hits the
        // primary key, and the DAO's insert strategy decides the outcome.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `heart_rate_log` (`mac_address` TEXT NOT NULL, `unix_timestamp` INTEGER NOT NULL, `heart_rate` INTEGER NOT NULL, `status_value` INTEGER NOT NULL, PRIMARY KEY(`mac_address`, `unix_timestamp`))");
        // Rows here are keyed on unix_timestamp_ms, not unix_timestamp, so two bbi values from one
        // device need distinct millisecond keys.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `heart_rate_variability_log` (`mac_address` TEXT NOT NULL, `unix_timestamp_ms` INTEGER NOT NULL, `bbi` INTEGER NOT NULL, PRIMARY KEY(`mac_address`, `unix_timestamp_ms`))");
        // deadband is the only column in the whole schema without NOT NULL, and the validation
        // below expects exactly that, so adding NOT NULL here alone would make every existing file
        // fail validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `zero_crossing_log` (`mac_address` TEXT NOT NULL, `unix_timestamp` INTEGER NOT NULL, `time_elapsed` INTEGER NOT NULL, `energy_total` INTEGER NOT NULL, `zero_crossing_count` INTEGER NOT NULL, `deadband` INTEGER, PRIMARY KEY(`mac_address`, `unix_timestamp`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `stress_log` (`mac_address` TEXT NOT NULL, `unix_timestamp` INTEGER NOT NULL, `stress_score` INTEGER NOT NULL, PRIMARY KEY(`mac_address`, `unix_timestamp`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `step_log` (`mac_address` TEXT NOT NULL, `unix_timestamp` INTEGER NOT NULL, `step_count` INTEGER NOT NULL, `total_steps` INTEGER NOT NULL, `duration_sec` INTEGER NOT NULL, PRIMARY KEY(`mac_address`, `unix_timestamp`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulse_ox_log` (`mac_address` TEXT NOT NULL, `unix_timestamp` INTEGER NOT NULL, `pulse_ox` INTEGER NOT NULL, PRIMARY KEY(`mac_address`, `unix_timestamp`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `respiration_log` (`mac_address` TEXT NOT NULL, `unix_timestamp` INTEGER NOT NULL, `respiration_value` REAL NOT NULL, PRIMARY KEY(`mac_address`, `unix_timestamp`))");
        // The sample batch is stored as JSON text in accel_array_json, so SQL cannot query
        // individual samples; parsing happens in the DAO or its converters.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `accelerometer_log` (`mac_address` TEXT NOT NULL, `unix_timestamp_ms` INTEGER NOT NULL, `micro_fractional` REAL NOT NULL, `interval_value` INTEGER NOT NULL, `accel_array_json` TEXT NOT NULL, PRIMARY KEY(`mac_address`, `unix_timestamp_ms`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ppg_log` (`mac_address` TEXT NOT NULL, `unix_timestamp_ms` INTEGER NOT NULL, `interval_value` INTEGER NOT NULL, `ppg_array_json` TEXT NOT NULL, PRIMARY KEY(`mac_address`, `unix_timestamp_ms`))");
        // Unlike the ppg and gyroscope tables, interval_value here is REAL; the validation block
        // below must keep matching this type.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ecg_log` (`mac_address` TEXT NOT NULL, `unix_timestamp_ms` INTEGER NOT NULL, `interval_value` REAL NOT NULL, `fractional_ms` REAL NOT NULL, `sample_id` INTEGER NOT NULL, `ecg_array_json` TEXT NOT NULL, PRIMARY KEY(`mac_address`, `unix_timestamp_ms`))");
        // Keyed on mac_address and logging_type_name, so each device holds at most one settings
        // row per logging type; unix_timestamp is not part of the key and only records a value on
        // that row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `logging_settings` (`mac_address` TEXT NOT NULL, `logging_type_name` TEXT NOT NULL, `unix_timestamp` INTEGER NOT NULL, `settings_json` TEXT NOT NULL, PRIMARY KEY(`mac_address`, `logging_type_name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gyroscope_log` (`mac_address` TEXT NOT NULL, `unix_timestamp_ms` INTEGER NOT NULL, `interval_value` INTEGER NOT NULL, `gyro_array_json` TEXT NOT NULL, PRIMARY KEY(`mac_address`, `unix_timestamp_ms`))");
        // The three-column key (mac_address, unix_start_timestamp, instance_value) allows several
        // rows for one device with the same start time as long as instance_value differs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `actigraphy_log` (`mac_address` TEXT NOT NULL, `unix_start_timestamp` INTEGER NOT NULL, `unix_end_timestamp` INTEGER NOT NULL, `instance_value` INTEGER NOT NULL, `total_energy` INTEGER NOT NULL, `zero_crossing_count` INTEGER NOT NULL, `time_above_threshold` REAL NOT NULL, PRIMARY KEY(`mac_address`, `unix_start_timestamp`, `instance_value`))");
        // `time` is quoted with backticks like every other identifier, so the name causes no clash
        // in this statement; hand-written queries against this column should quote it too.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `enhanced_bbi_log` (`mac_address` TEXT NOT NULL, `unix_timestamp` INTEGER NOT NULL, `time` INTEGER NOT NULL, `status_value` INTEGER NOT NULL, PRIMARY KEY(`mac_address`, `unix_timestamp`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `skin_temperature_log` (`mac_address` TEXT NOT NULL, `unix_timestamp` INTEGER NOT NULL, `temperature` REAL NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`mac_address`, `unix_timestamp`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wrist_events_log` (`mac_address` TEXT NOT NULL, `unix_timestamp` INTEGER NOT NULL, `event` INTEGER NOT NULL, PRIMARY KEY(`mac_address`, `unix_timestamp`))");
        // Room's bookkeeping table; the row written next stores the schema's identity hash so a
        // later open can tell whether the file matches this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the first hash string passed to RoomOpenHelper below;
        // INSERT OR REPLACE keeps a single row even if this method runs again on a file that
        // already has it.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '833db283b15d74d82d8d8fcd73de3828')");
      }

      // Runs on a destructive migration; IF EXISTS lets it succeed on a file missing some of the
      // tables, and it leaves room_master_table alone.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `heart_rate_log`");
        _db.execSQL("DROP TABLE IF EXISTS `heart_rate_variability_log`");
        _db.execSQL("DROP TABLE IF EXISTS `zero_crossing_log`");
        _db.execSQL("DROP TABLE IF EXISTS `stress_log`");
        _db.execSQL("DROP TABLE IF EXISTS `step_log`");
        _db.execSQL("DROP TABLE IF EXISTS `pulse_ox_log`");
        _db.execSQL("DROP TABLE IF EXISTS `respiration_log`");
        _db.execSQL("DROP TABLE IF EXISTS `accelerometer_log`");
        _db.execSQL("DROP TABLE IF EXISTS `ppg_log`");
        _db.execSQL("DROP TABLE IF EXISTS `ecg_log`");
        _db.execSQL("DROP TABLE IF EXISTS `logging_settings`");
        _db.execSQL("DROP TABLE IF EXISTS `gyroscope_log`");
        _db.execSQL("DROP TABLE IF EXISTS `actigraphy_log`");
        _db.execSQL("DROP TABLE IF EXISTS `enhanced_bbi_log`");
        _db.execSQL("DROP TABLE IF EXISTS `skin_temperature_log`");
        _db.execSQL("DROP TABLE IF EXISTS `wrist_events_log`");
        // The callback list is copied to a local before the null check, so the loop uses the same
        // list it tested.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Callbacks hear about the destructive migration only after all sixteen tables are
            // gone, so any data they want must be read earlier.
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      // Runs only when the file is first created, after createAllTables; it does nothing beyond
      // forwarding to the registered callbacks.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker and the callbacks run, so both already see an open
        // database; moving this line after them would leave them working with an unset database.
        mDatabase = _db;
        // Sets up change tracking on this connection; only the tables listed in
        // createInvalidationTracker are observed.
        internalInitInvalidationTracker(_db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      // Nothing needs to happen before a migration in this schema.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Runs after migrations; it removes FTS sync triggers left in the file, which this schema
        // never needs because it declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares each table's actual layout, read back from SQLite, with the expected columns, and
      // stops at the first mismatch, so a report names one table and later tables go unchecked on
      // that run. Each Column takes name, type, not-null flag, primary-key position (0 when not in
      // the key, otherwise 1-based order), default value and a source marker; foreign keys and
      // indices are expected to be empty everywhere.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // The initial capacity equals the column count; four puts into a map of capacity 4 need no
        // resize. The key positions 1 and 2 say mac_address comes first in the key, matching
        // PRIMARY KEY(`mac_address`, `unix_timestamp`).
        final HashMap<String, TableInfo.Column> _columnsHeartRateLog = new HashMap<String, TableInfo.Column>(4);
        _columnsHeartRateLog.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsHeartRateLog.put("unix_timestamp", new TableInfo.Column("unix_timestamp", "INTEGER", true, 2, null, 1));
        _columnsHeartRateLog.put("heart_rate", new TableInfo.Column("heart_rate", "INTEGER", true, 0, null, 1));
        _columnsHeartRateLog.put("status_value", new TableInfo.Column("status_value", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHeartRateLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHeartRateLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHeartRateLog = new TableInfo("heart_rate_log", _columnsHeartRateLog, _foreignKeysHeartRateLog, _indicesHeartRateLog);
        // TableInfo.read reads the live table's columns, keys and indices; a missing table reads
        // back with no columns, so equals fails and the report shows an empty Found section.
        final TableInfo _existingHeartRateLog = TableInfo.read(_db, "heart_rate_log");
        // A layout that differs only in a column's type, nullability or key position still fails,
        // for example unix_timestamp created as a plain non-key column would read back with
        // position 0 instead of 2.
        if (!_infoHeartRateLog.equals(_existingHeartRateLog)) {
          // The message names the table and the entity class, then prints both layouts so the
          // differing column can be spotted.
          return new RoomOpenHelper.ValidationResult(false, "heart_rate_log(com.garmin.health.database.dtos.HeartRateLog).\n"
                  + " Expected:\n" + _infoHeartRateLog + "\n"
                  + " Found:\n" + _existingHeartRateLog);
        }
        // Expects the key on unix_timestamp_ms; a file where this table was keyed on
        // unix_timestamp would fail here.
        final HashMap<String, TableInfo.Column> _columnsHeartRateVariabilityLog = new HashMap<String, TableInfo.Column>(3);
        _columnsHeartRateVariabilityLog.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsHeartRateVariabilityLog.put("unix_timestamp_ms", new TableInfo.Column("unix_timestamp_ms", "INTEGER", true, 2, null, 1));
        _columnsHeartRateVariabilityLog.put("bbi", new TableInfo.Column("bbi", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHeartRateVariabilityLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHeartRateVariabilityLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHeartRateVariabilityLog = new TableInfo("heart_rate_variability_log", _columnsHeartRateVariabilityLog, _foreignKeysHeartRateVariabilityLog, _indicesHeartRateVariabilityLog);
        final TableInfo _existingHeartRateVariabilityLog = TableInfo.read(_db, "heart_rate_variability_log");
        if (!_infoHeartRateVariabilityLog.equals(_existingHeartRateVariabilityLog)) {
          return new RoomOpenHelper.ValidationResult(false, "heart_rate_variability_log(com.garmin.health.database.dtos.HeartRateVariabilityLog).\n"
                  + " Expected:\n" + _infoHeartRateVariabilityLog + "\n"
                  + " Found:\n" + _existingHeartRateVariabilityLog);
        }
        // Expects deadband with notNull false and every other column NOT NULL; a file created with
        // deadband as NOT NULL fails on this one flag.
        final HashMap<String, TableInfo.Column> _columnsZeroCrossingLog = new HashMap<String, TableInfo.Column>(6);
        _columnsZeroCrossingLog.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsZeroCrossingLog.put("unix_timestamp", new TableInfo.Column("unix_timestamp", "INTEGER", true, 2, null, 1));
        _columnsZeroCrossingLog.put("time_elapsed", new TableInfo.Column("time_elapsed", "INTEGER", true, 0, null, 1));
        _columnsZeroCrossingLog.put("energy_total", new TableInfo.Column("energy_total", "INTEGER", true, 0, null, 1));
        _columnsZeroCrossingLog.put("zero_crossing_count", new TableInfo.Column("zero_crossing_count", "INTEGER", true, 0, null, 1));
        _columnsZeroCrossingLog.put("deadband", new TableInfo.Column("deadband", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysZeroCrossingLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesZeroCrossingLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoZeroCrossingLog = new TableInfo("zero_crossing_log", _columnsZeroCrossingLog, _foreignKeysZeroCrossingLog, _indicesZeroCrossingLog);
        final TableInfo _existingZeroCrossingLog = TableInfo.read(_db, "zero_crossing_log");
        if (!_infoZeroCrossingLog.equals(_existingZeroCrossingLog)) {
          return new RoomOpenHelper.ValidationResult(false, "zero_crossing_log(com.garmin.health.database.dtos.ZeroCrossingLog).\n"
                  + " Expected:\n" + _infoZeroCrossingLog + "\n"
                  + " Found:\n" + _existingZeroCrossingLog);
        }
        // Three columns, two of them in the key, so stress_score is the only non-key column.
        final HashMap<String, TableInfo.Column> _columnsStressLog = new HashMap<String, TableInfo.Column>(3);
        _columnsStressLog.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsStressLog.put("unix_timestamp", new TableInfo.Column("unix_timestamp", "INTEGER", true, 2, null, 1));
        _columnsStressLog.put("stress_score", new TableInfo.Column("stress_score", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStressLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStressLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStressLog = new TableInfo("stress_log", _columnsStressLog, _foreignKeysStressLog, _indicesStressLog);
        final TableInfo _existingStressLog = TableInfo.read(_db, "stress_log");
        if (!_infoStressLog.equals(_existingStressLog)) {
          return new RoomOpenHelper.ValidationResult(false, "stress_log(com.garmin.health.database.dtos.StressLog).\n"
                  + " Expected:\n" + _infoStressLog + "\n"
                  + " Found:\n" + _existingStressLog);
        }
        // Five columns; step_count, total_steps and duration_sec all sit outside the key.
        final HashMap<String, TableInfo.Column> _columnsStepLog = new HashMap<String, TableInfo.Column>(5);
        _columnsStepLog.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsStepLog.put("unix_timestamp", new TableInfo.Column("unix_timestamp", "INTEGER", true, 2, null, 1));
        _columnsStepLog.put("step_count", new TableInfo.Column("step_count", "INTEGER", true, 0, null, 1));
        _columnsStepLog.put("total_steps", new TableInfo.Column("total_steps", "INTEGER", true, 0, null, 1));
        _columnsStepLog.put("duration_sec", new TableInfo.Column("duration_sec", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStepLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStepLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStepLog = new TableInfo("step_log", _columnsStepLog, _foreignKeysStepLog, _indicesStepLog);
        final TableInfo _existingStepLog = TableInfo.read(_db, "step_log");
        if (!_infoStepLog.equals(_existingStepLog)) {
          return new RoomOpenHelper.ValidationResult(false, "step_log(com.garmin.health.database.dtos.StepLog).\n"
                  + " Expected:\n" + _infoStepLog + "\n"
                  + " Found:\n" + _existingStepLog);
        }
        // Same shape as the stress table, with pulse_ox as the one value column.
        final HashMap<String, TableInfo.Column> _columnsPulseOxLog = new HashMap<String, TableInfo.Column>(3);
        _columnsPulseOxLog.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsPulseOxLog.put("unix_timestamp", new TableInfo.Column("unix_timestamp", "INTEGER", true, 2, null, 1));
        _columnsPulseOxLog.put("pulse_ox", new TableInfo.Column("pulse_ox", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulseOxLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulseOxLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulseOxLog = new TableInfo("pulse_ox_log", _columnsPulseOxLog, _foreignKeysPulseOxLog, _indicesPulseOxLog);
        final TableInfo _existingPulseOxLog = TableInfo.read(_db, "pulse_ox_log");
        if (!_infoPulseOxLog.equals(_existingPulseOxLog)) {
          return new RoomOpenHelper.ValidationResult(false, "pulse_ox_log(com.garmin.health.database.dtos.PulseOxLog).\n"
                  + " Expected:\n" + _infoPulseOxLog + "\n"
                  + " Found:\n" + _existingPulseOxLog);
        }
        // respiration_value is expected as REAL, so a file that stored it as INTEGER fails
        // validation.
        final HashMap<String, TableInfo.Column> _columnsRespirationLog = new HashMap<String, TableInfo.Column>(3);
        _columnsRespirationLog.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsRespirationLog.put("unix_timestamp", new TableInfo.Column("unix_timestamp", "INTEGER", true, 2, null, 1));
        _columnsRespirationLog.put("respiration_value", new TableInfo.Column("respiration_value", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRespirationLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRespirationLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRespirationLog = new TableInfo("respiration_log", _columnsRespirationLog, _foreignKeysRespirationLog, _indicesRespirationLog);
        final TableInfo _existingRespirationLog = TableInfo.read(_db, "respiration_log");
        if (!_infoRespirationLog.equals(_existingRespirationLog)) {
          return new RoomOpenHelper.ValidationResult(false, "respiration_log(com.garmin.health.database.dtos.RespirationLog).\n"
                  + " Expected:\n" + _infoRespirationLog + "\n"
                  + " Found:\n" + _existingRespirationLog);
        }
        // The message below names the RawAccelerometerLog entity; its key is mac_address plus
        // unix_timestamp_ms.
        final HashMap<String, TableInfo.Column> _columnsAccelerometerLog = new HashMap<String, TableInfo.Column>(5);
        _columnsAccelerometerLog.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsAccelerometerLog.put("unix_timestamp_ms", new TableInfo.Column("unix_timestamp_ms", "INTEGER", true, 2, null, 1));
        _columnsAccelerometerLog.put("micro_fractional", new TableInfo.Column("micro_fractional", "REAL", true, 0, null, 1));
        _columnsAccelerometerLog.put("interval_value", new TableInfo.Column("interval_value", "INTEGER", true, 0, null, 1));
        _columnsAccelerometerLog.put("accel_array_json", new TableInfo.Column("accel_array_json", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccelerometerLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccelerometerLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccelerometerLog = new TableInfo("accelerometer_log", _columnsAccelerometerLog, _foreignKeysAccelerometerLog, _indicesAccelerometerLog);
        final TableInfo _existingAccelerometerLog = TableInfo.read(_db, "accelerometer_log");
        if (!_infoAccelerometerLog.equals(_existingAccelerometerLog)) {
          return new RoomOpenHelper.ValidationResult(false, "accelerometer_log(com.garmin.health.database.dtos.RawAccelerometerLog).\n"
                  + " Expected:\n" + _infoAccelerometerLog + "\n"
                  + " Found:\n" + _existingAccelerometerLog);
        }
        // Four columns; the JSON sample batch is stored in ppg_array_json as required TEXT.
        final HashMap<String, TableInfo.Column> _columnsPpgLog = new HashMap<String, TableInfo.Column>(4);
        _columnsPpgLog.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsPpgLog.put("unix_timestamp_ms", new TableInfo.Column("unix_timestamp_ms", "INTEGER", true, 2, null, 1));
        _columnsPpgLog.put("interval_value", new TableInfo.Column("interval_value", "INTEGER", true, 0, null, 1));
        _columnsPpgLog.put("ppg_array_json", new TableInfo.Column("ppg_array_json", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPpgLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPpgLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPpgLog = new TableInfo("ppg_log", _columnsPpgLog, _foreignKeysPpgLog, _indicesPpgLog);
        final TableInfo _existingPpgLog = TableInfo.read(_db, "ppg_log");
        if (!_infoPpgLog.equals(_existingPpgLog)) {
          return new RoomOpenHelper.ValidationResult(false, "ppg_log(com.garmin.health.database.dtos.RawPpgLog).\n"
                  + " Expected:\n" + _infoPpgLog + "\n"
                  + " Found:\n" + _existingPpgLog);
        }
        // interval_value and fractional_ms are both expected as REAL here, while the ppg and
        // gyroscope tables expect INTEGER for interval_value.
        final HashMap<String, TableInfo.Column> _columnsEcgLog = new HashMap<String, TableInfo.Column>(6);
        _columnsEcgLog.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsEcgLog.put("unix_timestamp_ms", new TableInfo.Column("unix_timestamp_ms", "INTEGER", true, 2, null, 1));
        _columnsEcgLog.put("interval_value", new TableInfo.Column("interval_value", "REAL", true, 0, null, 1));
        _columnsEcgLog.put("fractional_ms", new TableInfo.Column("fractional_ms", "REAL", true, 0, null, 1));
        _columnsEcgLog.put("sample_id", new TableInfo.Column("sample_id", "INTEGER", true, 0, null, 1));
        _columnsEcgLog.put("ecg_array_json", new TableInfo.Column("ecg_array_json", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEcgLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEcgLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEcgLog = new TableInfo("ecg_log", _columnsEcgLog, _foreignKeysEcgLog, _indicesEcgLog);
        final TableInfo _existingEcgLog = TableInfo.read(_db, "ecg_log");
        if (!_infoEcgLog.equals(_existingEcgLog)) {
          return new RoomOpenHelper.ValidationResult(false, "ecg_log(com.garmin.health.database.dtos.RawEcgLog).\n"
                  + " Expected:\n" + _infoEcgLog + "\n"
                  + " Found:\n" + _existingEcgLog);
        }
        // Here the second key column is logging_type_name, a TEXT column, rather than a timestamp;
        // unix_timestamp is expected with position 0.
        final HashMap<String, TableInfo.Column> _columnsLoggingSettings = new HashMap<String, TableInfo.Column>(4);
        _columnsLoggingSettings.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsLoggingSettings.put("logging_type_name", new TableInfo.Column("logging_type_name", "TEXT", true, 2, null, 1));
        _columnsLoggingSettings.put("unix_timestamp", new TableInfo.Column("unix_timestamp", "INTEGER", true, 0, null, 1));
        _columnsLoggingSettings.put("settings_json", new TableInfo.Column("settings_json", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoggingSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLoggingSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLoggingSettings = new TableInfo("logging_settings", _columnsLoggingSettings, _foreignKeysLoggingSettings, _indicesLoggingSettings);
        final TableInfo _existingLoggingSettings = TableInfo.read(_db, "logging_settings");
        if (!_infoLoggingSettings.equals(_existingLoggingSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "logging_settings(com.garmin.health.database.dtos.LoggingSettings).\n"
                  + " Expected:\n" + _infoLoggingSettings + "\n"
                  + " Found:\n" + _existingLoggingSettings);
        }
        // Same column layout as the ppg table, with gyro_array_json in place of ppg_array_json.
        final HashMap<String, TableInfo.Column> _columnsGyroscopeLog = new HashMap<String, TableInfo.Column>(4);
        _columnsGyroscopeLog.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsGyroscopeLog.put("unix_timestamp_ms", new TableInfo.Column("unix_timestamp_ms", "INTEGER", true, 2, null, 1));
        _columnsGyroscopeLog.put("interval_value", new TableInfo.Column("interval_value", "INTEGER", true, 0, null, 1));
        _columnsGyroscopeLog.put("gyro_array_json", new TableInfo.Column("gyro_array_json", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGyroscopeLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGyroscopeLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGyroscopeLog = new TableInfo("gyroscope_log", _columnsGyroscopeLog, _foreignKeysGyroscopeLog, _indicesGyroscopeLog);
        final TableInfo _existingGyroscopeLog = TableInfo.read(_db, "gyroscope_log");
        if (!_infoGyroscopeLog.equals(_existingGyroscopeLog)) {
          return new RoomOpenHelper.ValidationResult(false, "gyroscope_log(com.garmin.health.database.dtos.RawGyroscopeLog).\n"
                  + " Expected:\n" + _infoGyroscopeLog + "\n"
                  + " Found:\n" + _existingGyroscopeLog);
        }
        // The only three-column key: worked through the positions, mac_address is 1,
        // unix_start_timestamp 2 and instance_value 3, while unix_end_timestamp stays 0 even
        // though it is declared before instance_value.
        final HashMap<String, TableInfo.Column> _columnsActigraphyLog = new HashMap<String, TableInfo.Column>(7);
        _columnsActigraphyLog.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsActigraphyLog.put("unix_start_timestamp", new TableInfo.Column("unix_start_timestamp", "INTEGER", true, 2, null, 1));
        _columnsActigraphyLog.put("unix_end_timestamp", new TableInfo.Column("unix_end_timestamp", "INTEGER", true, 0, null, 1));
        _columnsActigraphyLog.put("instance_value", new TableInfo.Column("instance_value", "INTEGER", true, 3, null, 1));
        _columnsActigraphyLog.put("total_energy", new TableInfo.Column("total_energy", "INTEGER", true, 0, null, 1));
        _columnsActigraphyLog.put("zero_crossing_count", new TableInfo.Column("zero_crossing_count", "INTEGER", true, 0, null, 1));
        _columnsActigraphyLog.put("time_above_threshold", new TableInfo.Column("time_above_threshold", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActigraphyLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActigraphyLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActigraphyLog = new TableInfo("actigraphy_log", _columnsActigraphyLog, _foreignKeysActigraphyLog, _indicesActigraphyLog);
        final TableInfo _existingActigraphyLog = TableInfo.read(_db, "actigraphy_log");
        if (!_infoActigraphyLog.equals(_existingActigraphyLog)) {
          return new RoomOpenHelper.ValidationResult(false, "actigraphy_log(com.garmin.health.database.dtos.ActigraphyDto).\n"
                  + " Expected:\n" + _infoActigraphyLog + "\n"
                  + " Found:\n" + _existingActigraphyLog);
        }
        // Checks the column named time as a required INTEGER; the entity named in the message is
        // EnhancedBBIDto.
        final HashMap<String, TableInfo.Column> _columnsEnhancedBbiLog = new HashMap<String, TableInfo.Column>(4);
        _columnsEnhancedBbiLog.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsEnhancedBbiLog.put("unix_timestamp", new TableInfo.Column("unix_timestamp", "INTEGER", true, 2, null, 1));
        _columnsEnhancedBbiLog.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        _columnsEnhancedBbiLog.put("status_value", new TableInfo.Column("status_value", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEnhancedBbiLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEnhancedBbiLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEnhancedBbiLog = new TableInfo("enhanced_bbi_log", _columnsEnhancedBbiLog, _foreignKeysEnhancedBbiLog, _indicesEnhancedBbiLog);
        final TableInfo _existingEnhancedBbiLog = TableInfo.read(_db, "enhanced_bbi_log");
        if (!_infoEnhancedBbiLog.equals(_existingEnhancedBbiLog)) {
          return new RoomOpenHelper.ValidationResult(false, "enhanced_bbi_log(com.garmin.health.database.dtos.EnhancedBBIDto).\n"
                  + " Expected:\n" + _infoEnhancedBbiLog + "\n"
                  + " Found:\n" + _existingEnhancedBbiLog);
        }
        // temperature is expected as REAL and status as INTEGER, both NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsSkinTemperatureLog = new HashMap<String, TableInfo.Column>(4);
        _columnsSkinTemperatureLog.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsSkinTemperatureLog.put("unix_timestamp", new TableInfo.Column("unix_timestamp", "INTEGER", true, 2, null, 1));
        _columnsSkinTemperatureLog.put("temperature", new TableInfo.Column("temperature", "REAL", true, 0, null, 1));
        _columnsSkinTemperatureLog.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSkinTemperatureLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSkinTemperatureLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSkinTemperatureLog = new TableInfo("skin_temperature_log", _columnsSkinTemperatureLog, _foreignKeysSkinTemperatureLog, _indicesSkinTemperatureLog);
        final TableInfo _existingSkinTemperatureLog = TableInfo.read(_db, "skin_temperature_log");
        if (!_infoSkinTemperatureLog.equals(_existingSkinTemperatureLog)) {
          return new RoomOpenHelper.ValidationResult(false, "skin_temperature_log(com.garmin.health.database.dtos.SkinTemperatureDto).\n"
                  + " Expected:\n" + _infoSkinTemperatureLog + "\n"
                  + " Found:\n" + _existingSkinTemperatureLog);
        }
        // Last table checked, so a mismatch here is reported only after all fifteen earlier tables
        // matched.
        final HashMap<String, TableInfo.Column> _columnsWristEventsLog = new HashMap<String, TableInfo.Column>(3);
        _columnsWristEventsLog.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsWristEventsLog.put("unix_timestamp", new TableInfo.Column("unix_timestamp", "INTEGER", true, 2, null, 1));
        _columnsWristEventsLog.put("event", new TableInfo.Column("event", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWristEventsLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWristEventsLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWristEventsLog = new TableInfo("wrist_events_log", _columnsWristEventsLog, _foreignKeysWristEventsLog, _indicesWristEventsLog);
        final TableInfo _existingWristEventsLog = TableInfo.read(_db, "wrist_events_log");
        if (!_infoWristEventsLog.equals(_existingWristEventsLog)) {
          return new RoomOpenHelper.ValidationResult(false, "wrist_events_log(com.garmin.health.database.dtos.WristStatusDto).\n"
                  + " Expected:\n" + _infoWristEventsLog + "\n"
                  + " Found:\n" + _existingWristEventsLog);
        }
        // Reached only when all sixteen tables matched; a null message means nothing to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "833db283b15d74d82d8d8fcd73de3828", "68e4540ec28c51c81c45a7ce288fe294");
    // The helper gets its context and file name from the Room configuration, and the
    // RoomOpenHelper above as its callback, so every create, upgrade and open passes through that
    // delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory from the configuration builds the actual SQLite helper, so this class never
    // chooses the underlying SQLite implementation.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * No shadow tables and no views, so both maps are empty and observers are keyed only on the
   * sixteen base tables named below; a table missing from this list never notifies observers.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "heart_rate_log","heart_rate_variability_log","zero_crossing_log","stress_log","step_log","pulse_ox_log","respiration_log","accelerometer_log","ppg_log","ecg_log","logging_settings","gyroscope_log","actigraphy_log","enhanced_bbi_log","skin_temperature_log","wrist_events_log");
  }

  /**
   * Deletes every row from all sixteen tables but keeps the tables and room_master_table, so the
   * schema and its identity hash survive.
   */
  @Override
  public void clearAllTables() {
    // Fails fast when called on the main thread, before any database work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All sixteen deletes share one transaction: if any throws, setTransactionSuccessful is
      // skipped and endTransaction rolls all of them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `heart_rate_log`");
      _db.execSQL("DELETE FROM `heart_rate_variability_log`");
      _db.execSQL("DELETE FROM `zero_crossing_log`");
      _db.execSQL("DELETE FROM `stress_log`");
      _db.execSQL("DELETE FROM `step_log`");
      _db.execSQL("DELETE FROM `pulse_ox_log`");
      _db.execSQL("DELETE FROM `respiration_log`");
      _db.execSQL("DELETE FROM `accelerometer_log`");
      _db.execSQL("DELETE FROM `ppg_log`");
      _db.execSQL("DELETE FROM `ecg_log`");
      _db.execSQL("DELETE FROM `logging_settings`");
      _db.execSQL("DELETE FROM `gyroscope_log`");
      _db.execSQL("DELETE FROM `actigraphy_log`");
      _db.execSQL("DELETE FROM `enhanced_bbi_log`");
      _db.execSQL("DELETE FROM `skin_temperature_log`");
      _db.execSQL("DELETE FROM `wrist_events_log`");
      // Marks success only after the last delete, so a failure on, say, the eighth table leaves
      // the first seven intact.
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failure; if an outer transaction is already open, this only closes the
      // nested level and nothing is committed yet.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open; otherwise the file is not shrunk.
      if(!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation declares, so Room can
   * check at build time that those converters were supplied.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HeartRateLogDao.class, HeartRateLogDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(HeartRateVariabilityLogDao.class, HeartRateVariabilityLogDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ZeroCrossingLogDao.class, ZeroCrossingLogDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(StressLogDao.class, StressLogDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(StepLogDao.class, StepLogDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PulseOxLogDao.class, PulseOxLogDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RespirationLogDao.class, RespirationLogDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AccelerometerLogDao.class, AccelerometerLogDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PpgLogDao.class, PpgLogDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(EcgLogDao.class, EcgLogDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LoggingSettingsDao.class, LoggingSettingsDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(GyroscopeLogDao.class, GyroscopeLogDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ActigraphyLogDao.class, ActigraphyLogDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(EnhancedBbiLogDao.class, EnhancedBbiLogDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(WristEventsLogDao.class, WristEventsLogDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SkinTemperatureLogDao.class, SkinTemperatureLogDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * An empty set, so no auto-migration spec classes are needed when the database is built.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Returns an empty list, so moving from an older schema version relies on whatever migrations or
   * fallback the builder configuration supplies.
   */
  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  /**
   * Built on first call and cached; every caller shares this one DAO.
   */
  @Override
  public HeartRateLogDao getHeartRateDao() {
    if (_heartRateLogDao != null) {
      return _heartRateLogDao;
    } else {
      // Locks on the database object itself, so all getters share one lock and a slow constructor
      // in one blocks the first call of the others.
      synchronized(this) {
        if(_heartRateLogDao == null) {
          _heartRateLogDao = new HeartRateLogDaoImpl(this);
        }
        return _heartRateLogDao;
      }
    }
  }

  /**
   * Built on first call and cached; every caller shares this one DAO.
   */
  @Override
  public HeartRateVariabilityLogDao getBbiDao() {
    if (_heartRateVariabilityLogDao != null) {
      return _heartRateVariabilityLogDao;
    } else {
      synchronized(this) {
        if(_heartRateVariabilityLogDao == null) {
          _heartRateVariabilityLogDao = new HeartRateVariabilityLogDaoImpl(this);
        }
        return _heartRateVariabilityLogDao;
      }
    }
  }

  /**
   * Built on first call and cached; every caller shares this one DAO.
   */
  @Override
  public ZeroCrossingLogDao getZeroCrossingDao() {
    if (_zeroCrossingLogDao != null) {
      return _zeroCrossingLogDao;
    } else {
      synchronized(this) {
        if(_zeroCrossingLogDao == null) {
          _zeroCrossingLogDao = new ZeroCrossingLogDaoImpl(this);
        }
        return _zeroCrossingLogDao;
      }
    }
  }

  /**
   * Built on first call and cached; every caller shares this one DAO.
   */
  @Override
  public StressLogDao getStressDao() {
    if (_stressLogDao != null) {
      return _stressLogDao;
    } else {
      synchronized(this) {
        if(_stressLogDao == null) {
          _stressLogDao = new StressLogDaoImpl(this);
        }
        return _stressLogDao;
      }
    }
  }

  /**
   * Built on first call and cached; every caller shares this one DAO.
   */
  @Override
  public StepLogDao getStepDao() {
    if (_stepLogDao != null) {
      return _stepLogDao;
    } else {
      synchronized(this) {
        if(_stepLogDao == null) {
          _stepLogDao = new StepLogDaoImpl(this);
        }
        return _stepLogDao;
      }
    }
  }

  /**
   * Built on first call and cached; every caller shares this one DAO.
   */
  @Override
  public PulseOxLogDao getPulseOxDao() {
    if (_pulseOxLogDao != null) {
      return _pulseOxLogDao;
    } else {
      synchronized(this) {
        if(_pulseOxLogDao == null) {
          _pulseOxLogDao = new PulseOxLogDaoImpl(this);
        }
        return _pulseOxLogDao;
      }
    }
  }

  /**
   * Built on first call and cached; every caller shares this one DAO.
   */
  @Override
  public RespirationLogDao getRespirationDao() {
    if (_respirationLogDao != null) {
      return _respirationLogDao;
    } else {
      synchronized(this) {
        if(_respirationLogDao == null) {
          _respirationLogDao = new RespirationLogDaoImpl(this);
        }
        return _respirationLogDao;
      }
    }
  }

  /**
   * Built on first call and cached; every caller shares this one DAO.
   */
  @Override
  public EcgLogDao getEcgDao() {
    if (_ecgLogDao != null) {
      return _ecgLogDao;
    } else {
      synchronized(this) {
        if(_ecgLogDao == null) {
          _ecgLogDao = new EcgLogDaoImpl(this);
        }
        return _ecgLogDao;
      }
    }
  }

  /**
   * Built on first call and cached; every caller shares this one DAO.
   */
  @Override
  public PpgLogDao getPpgDao() {
    if (_ppgLogDao != null) {
      return _ppgLogDao;
    } else {
      synchronized(this) {
        if(_ppgLogDao == null) {
          _ppgLogDao = new PpgLogDaoImpl(this);
        }
        return _ppgLogDao;
      }
    }
  }

  /**
   * Built on first call and cached; every caller shares this one DAO.
   */
  public LoggingSettingsDao getLoggingSettingsDao() {
    if (_loggingSettingsDao != null) {
      return _loggingSettingsDao;
    } else {
      synchronized(this) {
        if(_loggingSettingsDao == null) {
          _loggingSettingsDao = new LoggingSettingsDaoImpl(this);
        }
        return _loggingSettingsDao;
      }
    }
  }

  /**
   * Built on first call and cached; every caller shares this one DAO.
   */
  @Override
  public GyroscopeLogDao getGyroscopeDao() {
    if (_gyroscopeLogDao != null) {
      return _gyroscopeLogDao;
    } else {
      synchronized(this) {
        if(_gyroscopeLogDao == null) {
          _gyroscopeLogDao = new GyroscopeLogDaoImpl(this);
        }
        return _gyroscopeLogDao;
      }
    }
  }

  /**
   * Built on first call and cached; every caller shares this one DAO.
   */
  @Override
  public ActigraphyLogDao getActigraphyDao() {
    if (_actigraphyLogDao != null) {
      return _actigraphyLogDao;
    } else {
      synchronized(this) {
        if(_actigraphyLogDao == null) {
          _actigraphyLogDao = new ActigraphyLogDaoImpl(this);
        }
        return _actigraphyLogDao;
      }
    }
  }

  /**
   * Built on first call and cached; every caller shares this one DAO.
   */
  @Override
  public EnhancedBbiLogDao getEnhancedBbiDao() {
    if (_enhancedBbiLogDao != null) {
      return _enhancedBbiLogDao;
    } else {
      synchronized(this) {
        if(_enhancedBbiLogDao == null) {
          _enhancedBbiLogDao = new EnhancedBbiLogDaoImpl(this);
        }
        return _enhancedBbiLogDao;
      }
    }
  }

  /**
   * Built on first call and cached; every caller shares this one DAO.
   */
  @Override
  public AccelerometerLogDao getAccelerometerDao() {
    if (_accelerometerLogDao != null) {
      return _accelerometerLogDao;
    } else {
      synchronized(this) {
        if(_accelerometerLogDao == null) {
          _accelerometerLogDao = new AccelerometerLogDaoImpl(this);
        }
        return _accelerometerLogDao;
      }
    }
  }

  /**
   * Built on first call and cached; every caller shares this one DAO.
   */
  @Override
  public SkinTemperatureLogDao getSkinTemperatureDao() {
    if (_skinTemperatureLogDao != null) {
      return _skinTemperatureLogDao;
    } else {
      synchronized(this) {
        if(_skinTemperatureLogDao == null) {
          _skinTemperatureLogDao = new SkinTemperatureLogDaoImpl(this);
        }
        return _skinTemperatureLogDao;
      }
    }
  }

  /**
   * Built on first call and cached; every caller shares this one DAO.
   */
  @Override
  public WristEventsLogDao getWristEventsDao() {
    if (_wristEventsLogDao != null) {
      return _wristEventsLogDao;
    } else {
      synchronized(this) {
        if(_wristEventsLogDao == null) {
          _wristEventsLogDao = new WristEventsLogDaoImpl(this);
        }
        return _wristEventsLogDao;
      }
    }
  }
}
