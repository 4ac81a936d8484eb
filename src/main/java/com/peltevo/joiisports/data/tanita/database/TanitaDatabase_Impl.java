/*
 * Room database implementation for a single table, TanitaBodyCompositionRecord, at schema version
 * 1. Room drives the open delegate: it calls createAllTables on a fresh file, checks the stored
 * identity hash and runs onValidateSchema on later opens, and calls onPreMigrate and onPostMigrate
 * around migrations. The table name is repeated in the DDL, the validation TableInfo, the
 * invalidation tracker and clearAllTables, so a rename must touch all four. The DAO is created
 * lazily, once, and then shared by every caller.
 */
package com.peltevo.joiisports.data.tanita.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.peltevo.joiisports.data.tanita.dao.TanitaDao;
import com.peltevo.joiisports.data.tanita.dao.TanitaDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TanitaDatabase_Impl extends TanitaDatabase {
  /**
   * Volatile so that the unlocked first read in tanitaDao() sees a fully constructed DAO published
   * by another thread.
   */
  private volatile TanitaDao _tanitaDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 1 with two hash strings. The first must equal the value inserted into
    // room_master_table below, or Room treats the stored schema as a different one.
    return new RoomOpenDelegate(1, "17399ccfe3a405203123f91d9f4d6c5c", "9cb7e69eda8b122b9b382c6751d4a12e") {
      @Override
      public void createAllTables(final SQLiteConnection db) {
        // Every column is NOT NULL and id is the only primary key. onValidateSchema must describe
        // exactly this shape, or opening fails.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `TanitaBodyCompositionRecord` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `age` INTEGER NOT NULL, `randomNo` INTEGER NOT NULL, `gender` TEXT NOT NULL, `height` INTEGER NOT NULL, `birthDay` INTEGER NOT NULL, `bodyType` INTEGER NOT NULL, `clothesWeight` INTEGER NOT NULL, `measureTime` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `payload` TEXT NOT NULL, PRIMARY KEY(`id`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps room_master_table at one row keyed 42, so running creation again
        // overwrites the hash instead of adding a second row.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '17399ccfe3a405203123f91d9f4d6c5c')");
      }

      @Override
      public void dropAllTables(final SQLiteConnection db) {
        // Only the entity table is dropped; room_master_table stays, and createAllTables later
        // overwrites its row.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `TanitaBodyCompositionRecord`");
      }

      @Override
      public void onOpen(final SQLiteConnection db) {
        // Runs on every open, so the tracker built in createInvalidationTracker is set up for this
        // connection before queries rely on change notifications.
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onCreate(final SQLiteConnection db) {
      }

      @Override
      public void onPreMigrate(final SQLiteConnection db) {
        // Removes FTS sync triggers from the connection before any migration steps run.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SQLiteConnection db) {
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(final SQLiteConnection db) {
        // The Column arguments are name, type affinity, not-null, primary-key position, default
        // value and origin. Here id has position 1, every other column has 0, and all twelve are
        // not-null with no default.
        final HashMap<String, TableInfo.Column> _columnsTanitaBodyCompositionRecord = new HashMap<String, TableInfo.Column>(12);
        _columnsTanitaBodyCompositionRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTanitaBodyCompositionRecord.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
        _columnsTanitaBodyCompositionRecord.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, 1));
        _columnsTanitaBodyCompositionRecord.put("randomNo", new TableInfo.Column("randomNo", "INTEGER", true, 0, null, 1));
        _columnsTanitaBodyCompositionRecord.put("gender", new TableInfo.Column("gender", "TEXT", true, 0, null, 1));
        _columnsTanitaBodyCompositionRecord.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
        _columnsTanitaBodyCompositionRecord.put("birthDay", new TableInfo.Column("birthDay", "INTEGER", true, 0, null, 1));
        _columnsTanitaBodyCompositionRecord.put("bodyType", new TableInfo.Column("bodyType", "INTEGER", true, 0, null, 1));
        _columnsTanitaBodyCompositionRecord.put("clothesWeight", new TableInfo.Column("clothesWeight", "INTEGER", true, 0, null, 1));
        _columnsTanitaBodyCompositionRecord.put("measureTime", new TableInfo.Column("measureTime", "INTEGER", true, 0, null, 1));
        _columnsTanitaBodyCompositionRecord.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        _columnsTanitaBodyCompositionRecord.put("payload", new TableInfo.Column("payload", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTanitaBodyCompositionRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTanitaBodyCompositionRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTanitaBodyCompositionRecord = new TableInfo("TanitaBodyCompositionRecord", _columnsTanitaBodyCompositionRecord, _foreignKeysTanitaBodyCompositionRecord, _indicesTanitaBodyCompositionRecord);
        // Reads the table's actual columns, foreign keys and indices from the connection. For
        // example, a database where payload allowed NULL would differ on not-null, so equals
        // returns false.
        final TableInfo _existingTanitaBodyCompositionRecord = TableInfo.read(db, "TanitaBodyCompositionRecord");
        if (!_infoTanitaBodyCompositionRecord.equals(_existingTanitaBodyCompositionRecord)) {
          // The message carries both the expected and the found description, so a mismatch can be
          // diagnosed from the error Room reports.
          return new RoomOpenDelegate.ValidationResult(false, "TanitaBodyCompositionRecord(com.peltevo.joiisports.data.tanita.entity.TanitaBodyCompositionRecord).\n"
                  + " Expected:\n" + _infoTanitaBodyCompositionRecord + "\n"
                  + " Found:\n" + _existingTanitaBodyCompositionRecord);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables and no views, so only this one table name is watched for change
    // notifications.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TanitaBodyCompositionRecord");
  }

  @Override
  public void clearAllTables() {
    // Passes false to match the empty foreign-key set declared in onValidateSchema, and empties
    // only this table.
    super.performClear(false, "TanitaBodyCompositionRecord");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO reports the type converters it needs, so Room can check that they were supplied
    // when the database was built.
    _typeConvertersMap.put(TanitaDao.class, TanitaDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty, because version 1 declares no auto-migration specs.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations exist at version 1, so Room receives an empty list.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public TanitaDao tanitaDao() {
    // Double-checked locking. The fast path skips the lock once the DAO exists, and the second
    // null check inside the lock keeps two threads that both saw null from creating two instances.
    if (_tanitaDao != null) {
      return _tanitaDao;
    } else {
      synchronized(this) {
        if(_tanitaDao == null) {
          _tanitaDao = new TanitaDao_Impl(this);
        }
        return _tanitaDao;
      }
    }
  }
}
