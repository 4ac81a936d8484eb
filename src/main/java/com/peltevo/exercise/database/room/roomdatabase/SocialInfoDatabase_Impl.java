/*
 * Room's generated implementation of SocialInfoDatabase. Its open delegate creates, drops and
 * validates the single SocialInfo table at schema version 1, and on open it starts the
 * invalidation tracker for that table. getSocialInfoDao lazily creates one SocialInfoDao_Impl
 * bound to this database and returns it as the SocialInfoDao for all callers. clearAllTables and
 * the tracker both name only SocialInfo, so a new table has to be added in each of these places.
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

import dao.SocialInfoDao_Impl;
import dao.SocialInfoDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SocialInfoDatabase_Impl extends SocialInfoDatabase {
  // Cached DAO; volatile so the unlocked check in getSocialInfoDao never sees a half-built object.
  private volatile SocialInfoDao _socialInfoDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // Version 1 plus the identity hashes; createAllTables stores the first one in
    // room_master_table, and Room compares the stored value on open to notice a schema change.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "fe52943315616e578546a267d90b183c", "a0c57fd2dd5815cad42b0c765bb7c05c") {
      @Override
      public void createAllTables(SQLiteConnection db) {
        // userExerciseId is the NOT NULL primary key, so each exercise has at most one row. The
        // Boolean isILike is kept as INTEGER, and all counters and latestLikerUser may be NULL.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `SocialInfo` (`userExerciseId` INTEGER NOT NULL, `likeCount` INTEGER, `messageCount` INTEGER, `photoCount` INTEGER, `latestLikerUser` TEXT, `isILike` INTEGER, PRIMARY KEY(`userExerciseId`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE leaves exactly one identity row however often
        // this runs.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fe52943315616e578546a267d90b183c')");
      }

      @Override
      public void dropAllTables(SQLiteConnection db) {
        // Drops the entity table only; room_master_table is left for Room to rewrite.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `SocialInfo`");
      }

      @Override
      public void onCreate(SQLiteConnection db) {
      }

      @Override
      public void onOpen(SQLiteConnection db) {
        // Begins change tracking for each open connection, so observers of SocialInfo queries are
        // notified.
        SocialInfoDatabase_Impl.this.internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(SQLiteConnection db) {
        // Removes full-text-search sync triggers before migrating; none are declared in this
        // schema.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SQLiteConnection db) {
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection db) {
        // The six expected columns must mirror the CREATE statement: only userExerciseId is not
        // null and at primary key position 1. A mismatch in name, type, nullability or key
        // position fails validation.
        final HashMap<String, TableInfo.Column> _columnsSocialInfo = new HashMap<String, TableInfo.Column>(6);
        _columnsSocialInfo.put("userExerciseId", new TableInfo.Column("userExerciseId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSocialInfo.put("likeCount", new TableInfo.Column("likeCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSocialInfo.put("messageCount", new TableInfo.Column("messageCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSocialInfo.put("photoCount", new TableInfo.Column("photoCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSocialInfo.put("latestLikerUser", new TableInfo.Column("latestLikerUser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSocialInfo.put("isILike", new TableInfo.Column("isILike", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSocialInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSocialInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSocialInfo = new TableInfo("SocialInfo", _columnsSocialInfo, _foreignKeysSocialInfo, _indicesSocialInfo);
        final TableInfo _existingSocialInfo = TableInfo.read(db, "SocialInfo");
        // On any difference from the table read from disk, validation fails and the message shows
        // both layouts.
        if (!_infoSocialInfo.equals(_existingSocialInfo)) {
          return new RoomOpenDelegate.ValidationResult(false, "SocialInfo(com.peltevo.exercise.database.room.entity.SocialInfo).\n"
                  + " Expected:\n" + _infoSocialInfo + "\n"
                  + " Found:\n" + _existingSocialInfo);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // Empties SocialInfo; false because the table declares no foreign keys.
    super.performClear(false, "SocialInfo");
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Tracks only SocialInfo, with no shadow tables or views mapped onto it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SocialInfo");
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations are declared, so this list and the spec set are empty.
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
    // Room checks that the converters listed by SocialInfoDao_Impl.getConverters are provided
    // for the SocialInfoDao.
    _typeConvertersMap.put(SocialInfoDao.class, SocialInfoDao_Impl.getConverters());
    return _typeConvertersMap;
  }

  @Override
  public SocialInfoDao getSocialInfoDao() {
    // One DAO per database object: a quick unlocked read, then a second check under the instance
    // lock before creating it.
    if (_socialInfoDao != null) {
      return _socialInfoDao;
    } else {
      synchronized(this) {
        if(_socialInfoDao == null) {
          _socialInfoDao = new SocialInfoDao_Impl(this);
        }
        return _socialInfoDao;
      }
    }
  }
}
