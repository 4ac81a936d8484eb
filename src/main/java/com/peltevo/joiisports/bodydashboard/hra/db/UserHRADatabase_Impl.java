/*
 * Implements UserHRADatabase for Room. The nested open delegate creates, drops and validates the
 * single UserHRA table at schema version 2. The outer class supplies the invalidation tracker, the
 * clear and migration hooks, and builds one HraDao_Impl on first use. onValidateSchema compares
 * the table on disk with the expected columns and fails with an Expected/Found message on any
 * mismatch. The DAO instance is shared state: it is created once under the database lock and then
 * reused by every caller.
 */
package com.peltevo.joiisports.bodydashboard.hra.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import hradao.HraDao;
import hradao.HraDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UserHRADatabase_Impl extends UserHRADatabase {
  /**
   * Cached DAO. It is volatile so the unlocked first read in getHraDao sees an instance fully
   * published by another thread.
   */
  private volatile HraDao _hraDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // Version 2 and two schema hashes. The first hash is the same string createAllTables writes
    // into room_master_table, which lets Room tell whether the file on disk was built from this
    // schema.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(2, "0cca8c2ed248ba4e060d11380cb7e620", "f8ee2feea4c4b5bec097f2a11b1f851c") {
      @Override
      public void createAllTables(SQLiteConnection _db) {
        // Only smoke, education, ap0e4, cancerFamilyHistory, diabetesFamilyHistory and drink are
        // nullable; every other column is NOT NULL, and SQLite assigns id through AUTOINCREMENT.
        // Any change here must be mirrored in onValidateSchema, or validation fails.
        SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `UserHRA` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gender` INTEGER NOT NULL, `age` INTEGER NOT NULL, `sbp` INTEGER NOT NULL, `tg` INTEGER NOT NULL, `ua` REAL NOT NULL, `cho` INTEGER NOT NULL, `hdlc` INTEGER NOT NULL, `bmi` REAL NOT NULL, `glu` INTEGER NOT NULL, `waist` INTEGER NOT NULL, `got` INTEGER NOT NULL, `ratio` REAL NOT NULL, `hbp` INTEGER NOT NULL, `smoke` INTEGER, `diastolic` INTEGER NOT NULL, `diabetes` INTEGER NOT NULL, `score` INTEGER NOT NULL, `risk` REAL NOT NULL, `occurAge` INTEGER NOT NULL, `measureTime` TEXT NOT NULL, `isUpload` INTEGER NOT NULL, `education` INTEGER, `ap0e4` INTEGER, `cancerFamilyHistory` INTEGER, `diabetesFamilyHistory` INTEGER, `drink` INTEGER)");
        SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps a single hash row, overwritten each time the
        // tables are created.
        SQLite.execSQL(_db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0cca8c2ed248ba4e060d11380cb7e620')");
      }

      @Override
      public void dropAllTables(SQLiteConnection _db) {
        // Only UserHRA is dropped here; the hash table is not touched.
        SQLite.execSQL(_db, "DROP TABLE IF EXISTS `UserHRA`");
      }

      @Override
      public void onCreate(SQLiteConnection _db) {
      }

      @Override
      public void onOpen(SQLiteConnection _db) {
        // Hands the open connection to the invalidation tracker built in
        // createInvalidationTracker, so observers of UserHRA are told about changes.
        UserHRADatabase_Impl.this.internalInitInvalidationTracker(_db);
      }

      @Override
      public void onPreMigrate(SQLiteConnection _db) {
        // Removes FTS sync triggers before any migration step touches the tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SQLiteConnection _db) {
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection _db) {
        // Builds the expected shape of UserHRA column by column; the capacity of 27 matches the 27
        // columns. In each Column, the boolean means NOT NULL and the following int is the
        // primary-key position: 1 for id, 0 for all others.
        final HashMap<String, TableInfo.Column> _columnsUserHRA = new HashMap<String, TableInfo.Column>(27);
        _columnsUserHRA.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUserHRA.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, 1));
        _columnsUserHRA.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, 1));
        _columnsUserHRA.put("sbp", new TableInfo.Column("sbp", "INTEGER", true, 0, null, 1));
        _columnsUserHRA.put("tg", new TableInfo.Column("tg", "INTEGER", true, 0, null, 1));
        _columnsUserHRA.put("ua", new TableInfo.Column("ua", "REAL", true, 0, null, 1));
        _columnsUserHRA.put("cho", new TableInfo.Column("cho", "INTEGER", true, 0, null, 1));
        _columnsUserHRA.put("hdlc", new TableInfo.Column("hdlc", "INTEGER", true, 0, null, 1));
        _columnsUserHRA.put("bmi", new TableInfo.Column("bmi", "REAL", true, 0, null, 1));
        _columnsUserHRA.put("glu", new TableInfo.Column("glu", "INTEGER", true, 0, null, 1));
        _columnsUserHRA.put("waist", new TableInfo.Column("waist", "INTEGER", true, 0, null, 1));
        _columnsUserHRA.put("got", new TableInfo.Column("got", "INTEGER", true, 0, null, 1));
        _columnsUserHRA.put("ratio", new TableInfo.Column("ratio", "REAL", true, 0, null, 1));
        _columnsUserHRA.put("hbp", new TableInfo.Column("hbp", "INTEGER", true, 0, null, 1));
        // false here has to agree with smoke having no NOT NULL in the CREATE statement; the same
        // holds for the other nullable columns below.
        _columnsUserHRA.put("smoke", new TableInfo.Column("smoke", "INTEGER", false, 0, null, 1));
        _columnsUserHRA.put("diastolic", new TableInfo.Column("diastolic", "INTEGER", true, 0, null, 1));
        _columnsUserHRA.put("diabetes", new TableInfo.Column("diabetes", "INTEGER", true, 0, null, 1));
        _columnsUserHRA.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, 1));
        _columnsUserHRA.put("risk", new TableInfo.Column("risk", "REAL", true, 0, null, 1));
        _columnsUserHRA.put("occurAge", new TableInfo.Column("occurAge", "INTEGER", true, 0, null, 1));
        _columnsUserHRA.put("measureTime", new TableInfo.Column("measureTime", "TEXT", true, 0, null, 1));
        _columnsUserHRA.put("isUpload", new TableInfo.Column("isUpload", "INTEGER", true, 0, null, 1));
        _columnsUserHRA.put("education", new TableInfo.Column("education", "INTEGER", false, 0, null, 1));
        _columnsUserHRA.put("ap0e4", new TableInfo.Column("ap0e4", "INTEGER", false, 0, null, 1));
        _columnsUserHRA.put("cancerFamilyHistory", new TableInfo.Column("cancerFamilyHistory", "INTEGER", false, 0, null, 1));
        _columnsUserHRA.put("diabetesFamilyHistory", new TableInfo.Column("diabetesFamilyHistory", "INTEGER", false, 0, null, 1));
        _columnsUserHRA.put("drink", new TableInfo.Column("drink", "INTEGER", false, 0, null, 1));
        // UserHRA declares no foreign keys or indices, so empty sets are expected, and an extra
        // index on disk would fail the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserHRA = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserHRA = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserHRA = new TableInfo("UserHRA", _columnsUserHRA, _foreignKeysUserHRA, _indicesUserHRA);
        // Reads the actual structure of UserHRA through the open connection.
        final TableInfo _existingUserHRA = TableInfo.read(_db, "UserHRA");
        // Any difference in columns, types, nullability, primary key, foreign keys or indices
        // fails validation, and the message prints both shapes.
        if (!_infoUserHRA.equals(_existingUserHRA)) {
          return new RoomOpenDelegate.ValidationResult(false, "UserHRA(com.peltevo.joiisports.bodydashboard.hra.entity.UserHRA).\n"
                  + " Expected:\n" + _infoUserHRA + "\n"
                  + " Found:\n" + _existingUserHRA);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // Deletes all rows of UserHRA through the base class; false tells it the table has no foreign
    // keys to take into account.
    super.performClear(false, "UserHRA");
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so the tracker watches UserHRA by name only.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserHRA");
  }

  @Override
  public List getAutoMigrations(final Map autoMigrationSpecs) {
    // Always an empty list, because no auto-migrations are declared.
    List _autoMigrations = new ArrayList();
    return _autoMigrations;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // Always empty, because no AutoMigrationSpec classes have to be supplied.
    final HashSet<Class<?>> _autoMigrationSpecs = new HashSet<Class<?>>();
    return _autoMigrationSpecs;
  }

  @Override
  protected Map getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HraDao.class, HraDao_Impl.create());
    return _typeConvertersMap;
  }

  @Override
  public HraDao getHraDao() {
    // Double-checked locking. The fast path skips the lock once the DAO exists. The second null
    // check inside the lock stops two threads that both saw null from each creating an instance.
    if (_hraDao != null) {
      return _hraDao;
    } else {
      synchronized(this) {
        if(_hraDao == null) {
          _hraDao = new HraDao_Impl(this);
        }
        return _hraDao;
      }
    }
  }
}
