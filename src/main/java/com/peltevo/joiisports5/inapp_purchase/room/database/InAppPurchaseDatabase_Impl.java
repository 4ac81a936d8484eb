/*
 * Concrete Room implementation of InAppPurchaseDatabase. Room calls createOpenDelegate when it
 * opens the database: the delegate creates the table and records the schema identity hash on first
 * creation. On every open it checks the live InAppPurchaseHistory table against the expected
 * columns and fails if they differ. It also registers the table with the invalidation tracker and
 * hands out a single lazily created DAO.
 */
package com.peltevo.joiisports5.inapp_purchase.room.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import dao.InAppPurchaseHistoryDao;
import dao.InAppPurchaseHistoryDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InAppPurchaseDatabase_Impl extends InAppPurchaseDatabase {
  private volatile InAppPurchaseHistoryDao _inAppPurchaseHistoryDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 2 matches MIGRATION_1_2's target. The first hash must equal the one written
    // into room_master_table below. If the entity changes, these hashes, the CREATE statement and
    // the validation columns must change together.
    return new RoomOpenDelegate(2, "959f1ca2b158a10990a4375cb6e81703", "5fd817cd1c44934a78b40ed1b416175c") {
      @Override
      public void createAllTables(SQLiteConnection connection) {
        // transactionId is the NOT NULL primary key, and every other column is nullable. New
        // installs get giveTo here, while upgraded ones get it from MIGRATION_1_2, so both end up
        // with the same columns.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `InAppPurchaseHistory` (`transactionId` TEXT NOT NULL, `appName` TEXT, `transactionTime` INTEGER, `productId` TEXT, `startTimeLong` INTEGER, `endTimeLong` INTEGER, `deviceName` TEXT, `storePrice` REAL, `giveTo` TEXT, `isUpload` INTEGER, PRIMARY KEY(`transactionId`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash that Room compares on later opens to detect a schema change.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '959f1ca2b158a10990a4375cb6e81703')");
      }

      @Override
      public void dropAllTables(SQLiteConnection connection) {
        // Drops only the data table, leaving room_master_table in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `InAppPurchaseHistory`");
      }

      @Override
      public void onCreate(SQLiteConnection connection) {
      }

      @Override
      public void onOpen(SQLiteConnection connection) {
        // Starts change tracking on this connection so observable queries are told when the table
        // is written.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPostMigrate(SQLiteConnection connection) {
      }

      @Override
      public void onPreMigrate(SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
        // Each entry gives name, type affinity, whether it is NOT NULL, and primary key position:
        // 1 for transactionId, 0 for a column outside the key.
        final Map<String, TableInfo.Column> _columnsInAppPurchaseHistory = new HashMap<String, TableInfo.Column>(10);
        _columnsInAppPurchaseHistory.put("transactionId", new TableInfo.Column("transactionId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInAppPurchaseHistory.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInAppPurchaseHistory.put("transactionTime", new TableInfo.Column("transactionTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInAppPurchaseHistory.put("productId", new TableInfo.Column("productId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInAppPurchaseHistory.put("startTimeLong", new TableInfo.Column("startTimeLong", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInAppPurchaseHistory.put("endTimeLong", new TableInfo.Column("endTimeLong", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInAppPurchaseHistory.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInAppPurchaseHistory.put("storePrice", new TableInfo.Column("storePrice", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInAppPurchaseHistory.put("giveTo", new TableInfo.Column("giveTo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInAppPurchaseHistory.put("isUpload", new TableInfo.Column("isUpload", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInAppPurchaseHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInAppPurchaseHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInAppPurchaseHistory = new TableInfo("InAppPurchaseHistory", _columnsInAppPurchaseHistory, _foreignKeysInAppPurchaseHistory, _indicesInAppPurchaseHistory);
        // Reads the table as it actually exists on disk. The comparison goes by column name, so
        // column order does not matter. A mismatch returns a failure carrying both descriptions,
        // which Room treats as a broken schema and raises as an error.
        final TableInfo _existingInAppPurchaseHistory = TableInfo.read(connection, "InAppPurchaseHistory");
        if (!_infoInAppPurchaseHistory.equals(_existingInAppPurchaseHistory)) {
          return new RoomOpenDelegate.ValidationResult(false, "InAppPurchaseHistory(com.peltevo.joiisports5.inapp_purchase.room.entity.InAppPurchaseHistory).\n"
                  + " Expected:\n" + _infoInAppPurchaseHistory + "\n"
                  + " Found:\n" + _existingInAppPurchaseHistory);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
  }

  @Override
  public void clearAllTables() {
    // Deletes all rows from the table. The false tells Room there are no foreign keys to handle.
    super.performClear(false, "InAppPurchaseHistory");
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Tracks only InAppPurchaseHistory, with no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "InAppPurchaseHistory");
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Returns an empty list because schema upgrades come only from the manual MIGRATION_1_2.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Reports the DAO's converter needs so Room can check that the required converters are
    // supplied.
    _typeConvertersMap.put(InAppPurchaseHistoryDao.class, InAppPurchaseHistoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked locking on the volatile field and on this object ensures each database instance
  // creates only one DAO, even under concurrent first calls.
  @Override
  public InAppPurchaseHistoryDao getInAppPurchaseHistoryDao() {
    if (_inAppPurchaseHistoryDao != null) {
      return _inAppPurchaseHistoryDao;
    } else {
      synchronized(this) {
        if(_inAppPurchaseHistoryDao == null) {
          _inAppPurchaseHistoryDao = new InAppPurchaseHistoryDao_Impl(this);
        }
        return _inAppPurchaseHistoryDao;
      }
    }
  }
}
