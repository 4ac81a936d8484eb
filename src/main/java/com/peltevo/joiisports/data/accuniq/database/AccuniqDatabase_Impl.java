/*
 * Defines how the Accuniq SQLite database is created, opened and checked against its expected
 * schema, and supplies the single DAO instance. createOpenDelegate returns callbacks for creation,
 * opening and migration: they create the Accuniq table with a unique id index, record the schema
 * identity, start change tracking on open and verify the stored table on validation. The
 * invalidation tracker built here watches the same Accuniq table the DAO's Flows name, which is
 * how writes reach those Flows.
 */
package com.peltevo.joiisports.data.accuniq.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.peltevo.joiisports.data.accuniq.dao.AccuniqDao;
import com.peltevo.joiisports.data.accuniq.dao.AccuniqDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AccuniqDatabase_Impl extends AccuniqDatabase {
  // volatile so a DAO published by one thread inside accuniqDao is seen fully built by others.
  private volatile AccuniqDao _accuniqDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Declares schema version 1 with identity hashes that are compared against the value stored on
    // disk to detect a schema change.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "f6ad673076c709ae8d1157353f0ba1f4", "2973a7ff606ac4e5c144bb265bc47aed") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection db) {
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `Accuniq` (`id` INTEGER NOT NULL, `accuniqType` INTEGER NOT NULL, `payload` TEXT NOT NULL, `measureTime` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_Accuniq_id` ON `Accuniq` (`id`)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash so later opens can compare it with the one declared above.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f6ad673076c709ae8d1157353f0ba1f4')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection db) {
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `Accuniq`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection db) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection db) {
        // Sets up change tracking on the opened connection, which the DAO's Flows rely on to run
        // again after writes.
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection db) {
        // Removes full-text-search sync triggers before a migration; this schema declares no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection db) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection db) {
        // Expected table shape: all five columns are NOT NULL and id is the first and only primary
        // key column.
        final Map<String, TableInfo.Column> _columnsAccuniq = new HashMap<String, TableInfo.Column>(5);
        _columnsAccuniq.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccuniq.put("accuniqType", new TableInfo.Column("accuniqType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccuniq.put("payload", new TableInfo.Column("payload", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccuniq.put("measureTime", new TableInfo.Column("measureTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccuniq.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysAccuniq = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesAccuniq = new HashSet<TableInfo.Index>(1);
        _indicesAccuniq.add(new TableInfo.Index("index_Accuniq_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoAccuniq = new TableInfo("Accuniq", _columnsAccuniq, _foreignKeysAccuniq, _indicesAccuniq);
        final TableInfo _existingAccuniq = TableInfo.read(db, "Accuniq");
        // Any difference in columns, types, nullability, keys or indices fails validation, and the
        // message lists both expected and found tables.
        if (!_infoAccuniq.equals(_existingAccuniq)) {
          return new RoomOpenDelegate.ValidationResult(false, "Accuniq(com.peltevo.joiisports.data.accuniq.enitity.AccuniqData).\n"
                  + " Expected:\n" + _infoAccuniq + "\n"
                  + " Found:\n" + _existingAccuniq);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views, so only writes to Accuniq itself are tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Accuniq");
  }

  @Override
  public void clearAllTables() {
    // Deletes rows from Accuniq through the base class; the false flag matches the empty
    // foreign-key set used in validation.
    super.performClear(false, "Accuniq");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no converters, so its entry maps to an empty list.
    _typeConvertersMap.put(AccuniqDao.class, AccuniqDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    // No auto-migrations are declared, so this set and the list below stay empty.
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public AccuniqDao accuniqDao() {
    // Double-checked locking: the unsynchronized read serves every call after the first, and the
    // second check inside the lock stops two threads that both saw null from creating two DAOs.
    if (_accuniqDao != null) {
      return _accuniqDao;
    } else {
      synchronized(this) {
        if(_accuniqDao == null) {
          _accuniqDao = new AccuniqDao_Impl(this);
        }
        return _accuniqDao;
      }
    }
  }
}
