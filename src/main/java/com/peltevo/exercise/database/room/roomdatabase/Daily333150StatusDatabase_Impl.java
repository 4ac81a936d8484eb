/*
 * Room's generated implementation of Daily333150StatusDatabase. createOpenDelegate tells Room how
 * to create, drop, open and validate the single Daily333150Status table at schema version 1. The
 * invalidation tracker watches that table so observers hear of writes. getDailyStatusDao lazily
 * builds one Daily333150StatusDao_Impl bound to this database and hands it to all callers.
 */
package com.peltevo.exercise.database.room.roomdatabase;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import dao.Daily333150StatusDao;
import dao.Daily333150StatusDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class Daily333150StatusDatabase_Impl extends Daily333150StatusDatabase {
  // Cached DAO; volatile so the unlocked read in getDailyStatusDao sees a fully built instance.
  private volatile Daily333150StatusDao _dailyStatusDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // Version 1 with the schema's identity hashes. createAllTables writes the first hash into
    // room_master_table, and Room compares the stored hash on open to detect a schema change.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "a694487ed02bc75fde2b3b82c2d07353", "cff93297aee0a89ae945f942f720ee0b") {
      @Override
      public void createAllTables(SQLiteConnection db) {
        // exerciseDate is the NOT NULL primary key, so there is one row per date;
        // daily333150Status may be NULL.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `Daily333150Status` (`exerciseDate` TEXT NOT NULL, `daily333150Status` INTEGER, PRIMARY KEY(`exerciseDate`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps room_master_table at a single row even if
        // this runs again.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a694487ed02bc75fde2b3b82c2d07353')");
      }

      @Override
      public void dropAllTables(SQLiteConnection db) {
        // Only the entity table is dropped; room_master_table stays for Room to rewrite.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `Daily333150Status`");
      }

      @Override
      public void onCreate(SQLiteConnection db) {
      }

      @Override
      public void onOpen(SQLiteConnection db) {
        // Starts change tracking on each open, so queries that observe Daily333150Status get
        // notified of writes.
        Daily333150StatusDatabase_Impl.this.internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(SQLiteConnection db) {
        // Clears any full-text-search sync triggers before a migration runs; this schema declares
        // no such tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SQLiteConnection db) {
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection db) {
        // The expected layout must match the CREATE statement above: exerciseDate is TEXT, not
        // null and primary key position 1, and daily333150Status is nullable INTEGER with no key
        // role. Editing one without the other makes validation fail on open.
        final HashMap<String, TableInfo.Column> _columnsDaily333150Status = new HashMap<String, TableInfo.Column>(2);
        _columnsDaily333150Status.put("exerciseDate", new TableInfo.Column("exerciseDate", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDaily333150Status.put("daily333150Status", new TableInfo.Column("daily333150Status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDaily333150Status = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDaily333150Status = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDaily333150Status = new TableInfo("Daily333150Status", _columnsDaily333150Status, _foreignKeysDaily333150Status, _indicesDaily333150Status);
        final TableInfo _existingDaily333150Status = TableInfo.read(db, "Daily333150Status");
        // Any difference in columns, keys or indices between the expected layout and the table
        // read from disk reports failure with both layouts in the message.
        if (!_infoDaily333150Status.equals(_existingDaily333150Status)) {
          return new RoomOpenDelegate.ValidationResult(false, "Daily333150Status(com.peltevo.exercise.database.room.entity.Daily333150Status).\n"
                  + " Expected:\n" + _infoDaily333150Status + "\n"
                  + " Found:\n" + _existingDaily333150Status);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // Deletes every row of the one table; false is passed because the table declares no foreign
    // keys.
    super.performClear(false, "Daily333150Status");
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only Daily333150Status is tracked; the empty maps mean there are no shadow tables or views
    // to map onto it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Daily333150Status");
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations exist, so the list and the spec set below are always empty.
    return new ArrayList<Migration>();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room checks that the converters the DAO needs, as listed by
    // Daily333150StatusDao_Impl.getConverters, are available.
    _typeConvertersMap.put(Daily333150StatusDao.class, Daily333150StatusDao_Impl.getConverters());
    return _typeConvertersMap;
  }

  @Override
  public Daily333150StatusDao getDailyStatusDao() {
    // Same double-checked pattern as the singleton: one DAO per database object, created under the
    // instance lock.
    if (_dailyStatusDao != null) {
      return _dailyStatusDao;
    } else {
      synchronized(this) {
        if(_dailyStatusDao == null) {
          _dailyStatusDao = new Daily333150StatusDao_Impl(this);
        }
        return _dailyStatusDao;
      }
    }
  }
}
