/*
 * Implements the Room database that holds, in a single UserWater table, one row per dailyDate
 * value with a required amount. Room drives the anonymous RoomOpenDelegate to create the table on
 * a fresh file, drop it on a destructive rebuild, compare its on-disk shape with the expected
 * columns, and start the invalidation tracker on each open. userWaterDao builds the single DAO on
 * first use and reuses it after that.
 */
package com.peltevo.joiisports.data.Users.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;

import com.peltevo.joiisports.data.Users.dao.UserWaterDao;
import com.peltevo.joiisports.data.Users.dao.UserWaterDao_Impl;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserWaterDatabase_Impl extends UserWaterDatabase {
  // Volatile so that the unlocked check in userWaterDao sees a fully constructed DAO.
  private volatile UserWaterDao _userWaterDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(2, "bc7d09d7d01146075630d5fee6c047c9", "852ffa26819403d2339030e5794da2c5") {
      @Override
      public void createAllTables(final SQLiteConnection db) {
        // dailyDate is the primary key rather than an autoincrement id, so the table holds at most
        // one row per dailyDate value, and a second insert for the same value conflicts with the
        // existing row. amount is required, while detail and updateTimeStamp may be null.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `UserWater` (`dailyDate` INTEGER NOT NULL, `amount` INTEGER NOT NULL, `detail` TEXT, `updateTimeStamp` INTEGER, PRIMARY KEY(`dailyDate`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash, which must equal the first hash passed to RoomOpenDelegate
        // above so that later opens accept the file.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bc7d09d7d01146075630d5fee6c047c9')");
      }

      @Override
      public void dropAllTables(final SQLiteConnection db) {
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `UserWater`");
      }

      @Override
      public void onCreate(final SQLiteConnection db) {
      }

      @Override
      public void onOpen(final SQLiteConnection db) {
        // Runs on every open so that observers of UserWater are told about writes on this
        // connection.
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
        // dailyDate is expected to be not-null with key position 1, matching its NOT NULL PRIMARY
        // KEY declaration. This differs from the step tables' id, whose flag is false.
        final HashMap<String, TableInfo.Column> _columnsUserWater = new HashMap<String, TableInfo.Column>(4);
        _columnsUserWater.put("dailyDate", new TableInfo.Column("dailyDate", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserWater.put("amount", new TableInfo.Column("amount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserWater.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserWater.put("updateTimeStamp", new TableInfo.Column("updateTimeStamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserWater = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserWater = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserWater = new TableInfo("UserWater", _columnsUserWater, _foreignKeysUserWater, _indicesUserWater);
        final TableInfo _existingUserWater = TableInfo.read(db, "UserWater");
        // Any difference, such as a missing updateTimeStamp column, fails validation, and the
        // message gives both the expected and the found shapes.
        if (!_infoUserWater.equals(_existingUserWater)) {
          return new RoomOpenDelegate.ValidationResult(false, "UserWater(com.peltevo.joiisports.data.Users.model.UserWater).\n"
                  + " Expected:\n" + _infoUserWater + "\n"
                  + " Found:\n" + _existingUserWater);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // Empties UserWater; false because the table declares no foreign keys.
    super.performClear(false, "UserWater");
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserWater");
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are declared, so upgrading to version 2 relies on migrations
    // supplied when the database is built.
    return new ArrayList<Migration>();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _migrationsList = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _migrationsList;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserWaterDao.class, UserWaterDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public UserWaterDao userWaterDao() {
    // Double-checked locking creates one UserWaterDao per database instance. The re-check inside
    // the lock prevents a second creation when two threads race past the first null test.
    if (_userWaterDao != null) {
      return _userWaterDao;
    } else {
      synchronized(this) {
        if(_userWaterDao == null) {
          _userWaterDao = new UserWaterDao_Impl(this);
        }
        return _userWaterDao;
      }
    }
  }
}
