/*
 * Supplies Room with the schema, validation and DAO wiring for GameTripDatabase.
 * createOpenDelegate describes schema version 1 and creates the GameTrip table and Room's master
 * table. On open it checks that the stored GameTrip table matches the expected columns. The
 * invalidation tracker watches GameTrip so observers hear about writes, and gameTripDao lazily
 * creates a single GameTripDao_Impl bound to this database.
 */
package com.peltevo.joiisports5.data.GameTrip.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.peltevo.joiisports5.data.GameTrip.dao.GameTripDao;
import com.peltevo.joiisports5.data.GameTrip.dao.GameTripDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GameTripDatabase_Impl extends GameTripDatabase {
  // Volatile so that a DAO built under the lock in gameTripDao is seen fully by other threads.
  private volatile GameTripDao _gameTripDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // The first hash is also written to room_master_table in createAllTables. Room uses that
    // stored value to recognise this schema on later opens.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "7d088d4a03b0211356707eca23649ade", "684d93d4d37294d436577ff404ed020d") {
      @Override
      public void createAllTables(SQLiteConnection db) {
        // startTime and endTime are the only NOT NULL columns, matching the unchecked long
        // bindings in GameTripDao_Impl. IF NOT EXISTS leaves an existing table untouched.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `GameTrip` (`gameTripContextId` INTEGER, `gameName` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `eventUuid` TEXT, `teamUuid` TEXT, `coverPhotoFileName` TEXT, `link` TEXT, PRIMARY KEY(`gameTripContextId`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d088d4a03b0211356707eca23649ade')");
      }

      @Override
      public void dropAllTables(SQLiteConnection db) {
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `GameTrip`");
      }

      @Override
      public void onCreate(SQLiteConnection db) {
      }

      @Override
      public void onOpen(SQLiteConnection db) {
        // Sets up change tracking on each opened connection. Without it, observers of GameTrip
        // would not be told about writes.
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(SQLiteConnection db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SQLiteConnection db) {
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection db) {
        final HashMap<String, TableInfo.Column> _columnsGameTrip = new HashMap<String, TableInfo.Column>(8);
        // The third argument marks NOT NULL. The fourth is the column's position in the primary
        // key, so only gameTripContextId has 1 and every other column has 0.
        _columnsGameTrip.put("gameTripContextId", new TableInfo.Column("gameTripContextId", "INTEGER", false, 1, null, 1));
        _columnsGameTrip.put("gameName", new TableInfo.Column("gameName", "TEXT", false, 0, null, 1));
        _columnsGameTrip.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, 1));
        _columnsGameTrip.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, 1));
        _columnsGameTrip.put("eventUuid", new TableInfo.Column("eventUuid", "TEXT", false, 0, null, 1));
        _columnsGameTrip.put("teamUuid", new TableInfo.Column("teamUuid", "TEXT", false, 0, null, 1));
        _columnsGameTrip.put("coverPhotoFileName", new TableInfo.Column("coverPhotoFileName", "TEXT", false, 0, null, 1));
        _columnsGameTrip.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGameTrip = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGameTrip = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGameTrip = new TableInfo("GameTrip", _columnsGameTrip, _foreignKeysGameTrip, _indicesGameTrip);
        final TableInfo _existingGameTrip = TableInfo.read(db, "GameTrip");
        // Any difference in columns, types, nullability, key, foreign keys or indices fails
        // validation. The message prints both the expected and the found table so the mismatch can
        // be read off directly.
        if (!_infoGameTrip.equals(_existingGameTrip)) {
          return new RoomOpenDelegate.ValidationResult(false, "GameTrip(com.peltevo.joiisports5.data.GameTrip.model.GameTrip).\n"
                  + " Expected:\n" + _infoGameTrip + "\n"
                  + " Found:\n" + _existingGameTrip);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // Deletes all GameTrip rows. false says the schema has no foreign keys to account for.
    super.performClear(false, "GameTrip");
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The maps are empty because no FTS shadow tables and no views depend on GameTrip.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "GameTrip");
  }

  @Override
  public GameTripDao gameTripDao() {
    // Double-checked locking: the lock-free read serves later calls, and the second check under
    // the lock stops two threads from creating separate DAOs.
    if (_gameTripDao != null) {
      return _gameTripDao;
    } else {
      synchronized(this) {
        if(_gameTripDao == null) {
          _gameTripDao = new GameTripDao_Impl(this);
        }
        return _gameTripDao;
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by DAO class. The empty list says GameTripDao_Impl needs no converters.
    _typeConvertersMap.put(GameTripDao.class, GameTripDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
