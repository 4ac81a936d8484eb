/*
 * Creates, checks and clears a one-table SQLite store through Room's support-library helpers.
 * createOpenHelper wires a RoomOpenHelper delegate into the platform helper: the delegate creates
 * the TestEntity table and room_master_table on first open, and validates the live schema on later
 * opens. onOpen records the open database and starts the invalidation tracker. That tracker
 * watches only TestEntity, so clearAllTables' deletes reach observers. getRequiredTypeConverters
 * tells the base class which converter classes the builder must supply before use.
 */
package com.garmin.health.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garmin.health.AppTypeConverters;
import com.garmin.health.ConverterKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  @Override
  public void clearAllTables() {
    // Fails fast when called on the main thread. The writable handle is fetched before the
    // transaction so the same handle can run the checkpoint and VACUUM afterwards.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If the DELETE throws, setTransactionSuccessful is skipped, and endTransaction in the
      // finally block rolls the delete back, leaving the rows in place.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TestEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Flush the WAL and compact the file once no transaction is open
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If the caller already held an outer
      // transaction, endTransaction closed only the inner one, so compaction is skipped and only
      // the checkpoint runs.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps are empty. Only changes to the tables
    // named in the last argument trigger invalidation callbacks.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TestEntity");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The delegate's argument is the schema version, here 1. Any change to the table definitions
    // below must also change the identity hash and come with a version bump and migration, or
    // opening an existing file fails validation.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TestEntity` (`id1` INTEGER NOT NULL, `id2` INTEGER NOT NULL, `col1` TEXT NOT NULL, `col2` INTEGER NOT NULL, `col3` REAL NOT NULL, `col4` INTEGER NOT NULL, `col5` INTEGER NOT NULL, PRIMARY KEY(`id1`, `id2`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash. Room compares it on every later open with the first
        // hash string passed to RoomOpenHelper, so the two literals must stay identical.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '058659417ccdacf94a8da994eb7dfd02')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        // This runs when Room falls back to a destructive migration. Callbacks hear
        // onDestructiveMigration only after the table is gone.
        _db.execSQL("DROP TABLE IF EXISTS `TestEntity`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the tracker is initialised and before callbacks run, so
        // both see an already open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        // This clears FTS sync triggers before a migration rewrites tables. Here there are no FTS
        // tables, so it has nothing to remove.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTestEntity = new HashMap<String, TableInfo.Column>(7);
        // The fourth argument is the column's position in the primary key: id1 is 1 and id2 is 2,
        // matching PRIMARY KEY(id1, id2). The 0 given for col1 to col5 means they are not key
        // columns.
        _columnsTestEntity.put("id1", new TableInfo.Column("id1", "INTEGER", true, 1, null, 1));
        _columnsTestEntity.put("id2", new TableInfo.Column("id2", "INTEGER", true, 2, null, 1));
        _columnsTestEntity.put("col1", new TableInfo.Column("col1", "TEXT", true, 0, null, 1));
        _columnsTestEntity.put("col2", new TableInfo.Column("col2", "INTEGER", true, 0, null, 1));
        _columnsTestEntity.put("col3", new TableInfo.Column("col3", "REAL", true, 0, null, 1));
        _columnsTestEntity.put("col4", new TableInfo.Column("col4", "INTEGER", true, 0, null, 1));
        _columnsTestEntity.put("col5", new TableInfo.Column("col5", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTestEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTestEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTestEntity = new TableInfo("TestEntity", _columnsTestEntity, _foreignKeysTestEntity, _indicesTestEntity);
        final TableInfo _existingTestEntity = TableInfo.read(_db, "TestEntity");
        // TableInfo.read loads the live table's columns, foreign keys and indices. Any difference
        // in name, type, nullability or key position returns a failed result carrying both
        // descriptions.
        if (!_infoTestEntity.equals(_existingTestEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "TestEntity(com.garmin.health.database.TestEntity).\n"
                  + " Expected:\n" + _infoTestEntity + "\n"
                  + " Found:\n" + _existingTestEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "058659417ccdacf94a8da994eb7dfd02", "be947baab55fa94963e5ac75faa75df6");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List getAutoMigrations(final Map autoMigrationSpecsMap) {
    // There are no automatic migrations, so the list is empty and nothing in autoMigrationSpecsMap
    // is consulted.
    return new ArrayList<>();
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    final HashSet _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The entry is keyed by ConverterKey, and its list names the converter classes that must be
    // registered on the database builder.
    _typeConvertersMap.put(ConverterKey.class, AppTypeConverters.getRequiredConverters());
    return _typeConvertersMap;
  }
}
