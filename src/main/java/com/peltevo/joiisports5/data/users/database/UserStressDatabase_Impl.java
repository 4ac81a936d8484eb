/*
 * Implements the stress database on Room at schema version 1, covering four tables: awake
 * intervals, per-slot stress advice, per-slot stress averages and per-slot stress details. The
 * open delegate creates or drops all four tables, validates each against its expected layout when
 * the file is opened, and starts change tracking on open. The clear routine, the invalidation
 * tracker and the converter map list the same tables and DAOs. Each DAO getter builds its
 * implementation once and then reuses it. A new table therefore has to be added to every one of
 * these lists and to the CREATE, DROP and validation code together.
 */
package com.peltevo.joiisports5.data.users.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.peltevo.joiisports5.data.users.dao.UserAwakeIntervalDao;
import com.peltevo.joiisports5.data.users.dao.UserAwakeIntervalDao_Impl;
import com.peltevo.joiisports5.data.users.dao.UserDailyStressAdviceDao;
import com.peltevo.joiisports5.data.users.dao.UserDailyStressAdviceDao_Impl;
import com.peltevo.joiisports5.data.users.dao.UserDailyStressDao;
import com.peltevo.joiisports5.data.users.dao.UserDailyStressDao_Impl;
import com.peltevo.joiisports5.data.users.dao.UserDailyStressDetailsDao;
import com.peltevo.joiisports5.data.users.dao.UserDailyStressDetailsDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserStressDatabase_Impl extends UserStressDatabase {
  // Volatile so that a DAO published under the lock in its getter is fully seen by readers on the
  // lock-free path. The other three DAO fields follow the same rule.
  private volatile UserAwakeIntervalDao _userAwakeIntervalDao;

  private volatile UserDailyStressAdviceDao _userDailyStressAdviceDao;

  private volatile UserDailyStressDao _userDailyStressDao;

  private volatile UserDailyStressDetailsDao _userDailyStressDetailsDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Version 1 with its two identity hashes. The first hash is also written into
    // room_master_table by createAllTables and must stay identical to it.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "24016cd5cceda0a68999dc15dd839d3b", "8bef1a162a12514d592c57eb4a0573e6") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection db) {
        // id is a nullable INTEGER PRIMARY KEY, which SQLite treats as the rowid, so inserting a
        // null id lets SQLite assign the next key. startTime and endTime may be null.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `UserAwakeInterval` (`id` INTEGER, `startTime` INTEGER, `endTime` INTEGER, PRIMARY KEY(`id`))");
        // The three-column primary key allows one advice row per (recordDate, sourceName,
        // timeSlot). For example, two rows for the same date and slot from different sources can
        // coexist, but a second row with all three values equal violates the key.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `UserDailyStressAdvice` (`recordDate` INTEGER NOT NULL, `sourceName` TEXT NOT NULL, `timeSlot` INTEGER NOT NULL, `stressLevel` INTEGER NOT NULL, `language` INTEGER NOT NULL, `advice` TEXT, PRIMARY KEY(`recordDate`, `sourceName`, `timeSlot`))");
        // Uses the same composite key as the advice and details tables, so rows across the three
        // tables line up by (recordDate, sourceName, timeSlot). startTime and endTime are stored
        // as text here, unlike the integer times in UserAwakeInterval.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `UserDailyStress` (`recordDate` INTEGER NOT NULL, `sourceName` TEXT NOT NULL, `timeSlot` INTEGER NOT NULL, `avgStress` INTEGER NOT NULL, `startTime` TEXT, `endTime` TEXT, PRIMARY KEY(`recordDate`, `sourceName`, `timeSlot`))");
        // Same composite key again. Of the non-key columns, only intervalStress is NOT NULL, and
        // the four second counters are optional.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `UserDailyStressDetails` (`recordDate` INTEGER NOT NULL, `sourceName` TEXT NOT NULL, `timeSlot` INTEGER NOT NULL, `intervalStress` TEXT NOT NULL, `restTimeSec` INTEGER, `lowTimeSec` INTEGER, `mediumTimeSec` INTEGER, `highTimeSec` INTEGER, PRIMARY KEY(`recordDate`, `sourceName`, `timeSlot`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash under the fixed id 42. INSERT OR REPLACE keeps exactly one row
        // even if creation runs again.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '24016cd5cceda0a68999dc15dd839d3b')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection db) {
        // Drops only the four entity tables, in the order they are created. The validation code
        // declares no foreign keys between them, so the order imposes no constraint.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `UserAwakeInterval`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `UserDailyStressAdvice`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `UserDailyStress`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `UserDailyStressDetails`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection db) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection db) {
        // Must run on each open so that observers of the four tables receive change notifications
        // for writes through this connection.
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection db) {
        // Called before migration steps so that any FTS sync triggers are removed before the
        // schema changes.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection db) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection db) {
        // Expected layout of UserAwakeInterval: notNull is false for every column, matching the
        // CREATE statement, and id sits at primary-key position 1.
        final HashMap<String, TableInfo.Column> _columnsUserAwakeInterval = new HashMap<String, TableInfo.Column>(3);
        _columnsUserAwakeInterval.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAwakeInterval.put("startTime", new TableInfo.Column("startTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAwakeInterval.put("endTime", new TableInfo.Column("endTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserAwakeInterval = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserAwakeInterval = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserAwakeInterval = new TableInfo("UserAwakeInterval", _columnsUserAwakeInterval, _foreignKeysUserAwakeInterval, _indicesUserAwakeInterval);
        final TableInfo _existingUserAwakeInterval = TableInfo.read(db, "UserAwakeInterval");
        // Tables are checked in declaration order, and the method returns at the first mismatch,
        // so a broken UserAwakeInterval hides any problem in the later tables. The message carries
        // both the expected and the found layout.
        if (!_infoUserAwakeInterval.equals(_existingUserAwakeInterval)) {
          return new RoomOpenDelegate.ValidationResult(false, "UserAwakeInterval(com.peltevo.joiisports5.data.users.model.UserAwakeInterval).\n"
                  + " Expected:\n" + _infoUserAwakeInterval + "\n"
                  + " Found:\n" + _existingUserAwakeInterval);
        }
        final HashMap<String, TableInfo.Column> _columnsUserDailyStressAdvice = new HashMap<String, TableInfo.Column>(6);
        // Primary-key positions 1, 2 and 3 encode the order recordDate, sourceName, timeSlot.
        // Swapping two positions would no longer match PRIMARY KEY(`recordDate`, `sourceName`,
        // `timeSlot`), and validation would fail.
        _columnsUserDailyStressAdvice.put("recordDate", new TableInfo.Column("recordDate", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDailyStressAdvice.put("sourceName", new TableInfo.Column("sourceName", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDailyStressAdvice.put("timeSlot", new TableInfo.Column("timeSlot", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDailyStressAdvice.put("stressLevel", new TableInfo.Column("stressLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDailyStressAdvice.put("language", new TableInfo.Column("language", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // advice is the only nullable column here, mirroring the CREATE statement, where it lacks
        // NOT NULL.
        _columnsUserDailyStressAdvice.put("advice", new TableInfo.Column("advice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserDailyStressAdvice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserDailyStressAdvice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserDailyStressAdvice = new TableInfo("UserDailyStressAdvice", _columnsUserDailyStressAdvice, _foreignKeysUserDailyStressAdvice, _indicesUserDailyStressAdvice);
        final TableInfo _existingUserDailyStressAdvice = TableInfo.read(db, "UserDailyStressAdvice");
        if (!_infoUserDailyStressAdvice.equals(_existingUserDailyStressAdvice)) {
          return new RoomOpenDelegate.ValidationResult(false, "UserDailyStressAdvice(com.peltevo.joiisports5.data.users.model.UserDailyStressAdvice).\n"
                  + " Expected:\n" + _infoUserDailyStressAdvice + "\n"
                  + " Found:\n" + _existingUserDailyStressAdvice);
        }
        final HashMap<String, TableInfo.Column> _columnsUserDailyStress = new HashMap<String, TableInfo.Column>(6);
        _columnsUserDailyStress.put("recordDate", new TableInfo.Column("recordDate", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDailyStress.put("sourceName", new TableInfo.Column("sourceName", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDailyStress.put("timeSlot", new TableInfo.Column("timeSlot", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        // avgStress is INTEGER and not null, so a stress row cannot be stored without an average.
        _columnsUserDailyStress.put("avgStress", new TableInfo.Column("avgStress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDailyStress.put("startTime", new TableInfo.Column("startTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDailyStress.put("endTime", new TableInfo.Column("endTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserDailyStress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserDailyStress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserDailyStress = new TableInfo("UserDailyStress", _columnsUserDailyStress, _foreignKeysUserDailyStress, _indicesUserDailyStress);
        final TableInfo _existingUserDailyStress = TableInfo.read(db, "UserDailyStress");
        if (!_infoUserDailyStress.equals(_existingUserDailyStress)) {
          return new RoomOpenDelegate.ValidationResult(false, "UserDailyStress(com.peltevo.joiisports5.data.users.model.UserDailyStress).\n"
                  + " Expected:\n" + _infoUserDailyStress + "\n"
                  + " Found:\n" + _existingUserDailyStress);
        }
        final HashMap<String, TableInfo.Column> _columnsUserDailyStressDetails = new HashMap<String, TableInfo.Column>(8);
        _columnsUserDailyStressDetails.put("recordDate", new TableInfo.Column("recordDate", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDailyStressDetails.put("sourceName", new TableInfo.Column("sourceName", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDailyStressDetails.put("timeSlot", new TableInfo.Column("timeSlot", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        // Insertion order into the map does not matter, because columns are matched by name. What
        // must match is each name, type, nullability and key position.
        _columnsUserDailyStressDetails.put("intervalStress", new TableInfo.Column("intervalStress", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDailyStressDetails.put("restTimeSec", new TableInfo.Column("restTimeSec", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDailyStressDetails.put("lowTimeSec", new TableInfo.Column("lowTimeSec", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDailyStressDetails.put("mediumTimeSec", new TableInfo.Column("mediumTimeSec", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDailyStressDetails.put("highTimeSec", new TableInfo.Column("highTimeSec", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserDailyStressDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserDailyStressDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserDailyStressDetails = new TableInfo("UserDailyStressDetails", _columnsUserDailyStressDetails, _foreignKeysUserDailyStressDetails, _indicesUserDailyStressDetails);
        final TableInfo _existingUserDailyStressDetails = TableInfo.read(db, "UserDailyStressDetails");
        if (!_infoUserDailyStressDetails.equals(_existingUserDailyStressDetails)) {
          return new RoomOpenDelegate.ValidationResult(false, "UserDailyStressDetails(com.peltevo.joiisports5.data.users.model.UserDailyStressDetails).\n"
                  + " Expected:\n" + _infoUserDailyStressDetails + "\n"
                  + " Found:\n" + _existingUserDailyStressDetails);
        }
        // Reached only when all four tables match, and the null message means no error.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // Empties all four tables in one call. The false flag matches the empty foreign-key sets
    // declared in onValidateSchema.
    super.performClear(false, "UserAwakeInterval", "UserDailyStressAdvice", "UserDailyStress", "UserDailyStressDetails");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist for these tables, so both maps are empty and only the four
    // listed names are observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserAwakeInterval","UserDailyStressAdvice","UserDailyStress","UserDailyStressDetails");
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Always returns a fresh empty list, so no automatic migration step comes from this class.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Holds one entry per DAO, each listing the converter classes its implementation asks for.
    // Room checks these against the converters registered when the database is built.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserAwakeIntervalDao.class, UserAwakeIntervalDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDailyStressAdviceDao.class, UserDailyStressAdviceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDailyStressDao.class, UserDailyStressDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDailyStressDetailsDao.class, UserDailyStressDetailsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public UserAwakeIntervalDao userAwakeIntervalDao() {
    // Double-checked locking on this database: the lock is taken only while the DAO is still null,
    // and the inner test prevents a second instance when two threads race past the first check.
    if (_userAwakeIntervalDao != null) {
      return _userAwakeIntervalDao;
    } else {
      synchronized(this) {
        if(_userAwakeIntervalDao == null) {
          _userAwakeIntervalDao = new UserAwakeIntervalDao_Impl(this);
        }
        return _userAwakeIntervalDao;
      }
    }
  }

  @Override
  public UserDailyStressAdviceDao userDailyStressAdviceDao() {
    // Same lazy single-instance scheme as userAwakeIntervalDao, with the same lock.
    if (_userDailyStressAdviceDao != null) {
      return _userDailyStressAdviceDao;
    } else {
      synchronized(this) {
        if(_userDailyStressAdviceDao == null) {
          _userDailyStressAdviceDao = new UserDailyStressAdviceDao_Impl(this);
        }
        return _userDailyStressAdviceDao;
      }
    }
  }

  @Override
  public UserDailyStressDao userDailyStressDao() {
    // Built once on first use and then returned without locking.
    if (_userDailyStressDao != null) {
      return _userDailyStressDao;
    } else {
      synchronized(this) {
        if(_userDailyStressDao == null) {
          _userDailyStressDao = new UserDailyStressDao_Impl(this);
        }
        return _userDailyStressDao;
      }
    }
  }

  @Override
  public UserDailyStressDetailsDao userDailyStressDetailsDao() {
    // Follows the same pattern, so all four DAOs share this database as their single lock.
    if (_userDailyStressDetailsDao != null) {
      return _userDailyStressDetailsDao;
    } else {
      synchronized(this) {
        if(_userDailyStressDetailsDao == null) {
          _userDailyStressDetailsDao = new UserDailyStressDetailsDao_Impl(this);
        }
        return _userDailyStressDetailsDao;
      }
    }
  }
}
