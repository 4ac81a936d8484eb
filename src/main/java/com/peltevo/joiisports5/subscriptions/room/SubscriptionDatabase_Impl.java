/*
 * Room database implementation for a single PurchaseSubscription table at schema version 3. An
 * open delegate creates, drops and validates that table and records the identity hash in
 * room_master_table. The invalidation tracker watches the same table. The SubscriptionDao is built
 * once, on first request, from this instance. No automatic migrations or specs are declared, and
 * the DAO's type converters are registered under the DAO class.
 */
package com.peltevo.joiisports5.subscriptions.room;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import dao.SubscriptionDao;
import dao.SubscriptionDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SubscriptionDatabase_Impl extends SubscriptionDatabase {
    /**
     * volatile so that the double-checked lazy setup in getSubscriptionDao hands other threads a
     * fully built DAO.
     */
    private volatile SubscriptionDao _subscriptionDao;

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Schema version 3 plus a pair of identity hashes. The first hash is the one
        // createAllTables writes into room_master_table. The table built below must agree with
        // onValidateSchema, or validation fails when the database is opened.
        final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(3,
"c932b1e153738bcfc96b7a7821d92e82", "6d1bd31a003613f513aa10d23837e706") {
      @Override
      public void createAllTables(final SQLiteConnection db) {
        // The columns and their nullability must match the TableInfo built in onValidateSchema.
        // purchaseTime, purchaseState and createTime are the only nullable columns, and orderId
        // alone is the primary key.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `PurchaseSubscription` (`orderId` TEXT NOT NULL, `packageName` TEXT NOT NULL, `productId` TEXT NOT NULL, `purchaseToken` TEXT NOT NULL, `originalJson` TEXT NOT NULL, `autoRenewing` INTEGER NOT NULL, `acknowledged` INTEGER NOT NULL, `purchaseTime` INTEGER, `purchaseState` INTEGER, `createTime` INTEGER, `isUpload` INTEGER NOT NULL, PRIMARY KEY(`orderId`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the identity hash. INSERT OR REPLACE keeps that a single row even when
        // the tables are created again.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c932b1e153738bcfc96b7a7821d92e82')");
      }

      @Override
      public void dropAllTables(final SQLiteConnection db) {
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `PurchaseSubscription`");
      }

      @Override
      public void onCreate(final SQLiteConnection db) {
      }

      @Override
      public void onOpen(final SQLiteConnection db) {
        // Hands the open connection to the invalidation tracker so that change notifications for
        // PurchaseSubscription work.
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
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          final SQLiteConnection db) {
        // Expected shape of the table. Each Column takes a name, a type, a not-null flag, a
        // primary-key position (1 only for orderId, 0 otherwise), a null default and 1 as the
        // created-from value. The map is sized for the 11 columns.
        final HashMap<String, TableInfo.Column> _columnsPurchaseSubscription = new HashMap<String, TableInfo.Column>(11);
        _columnsPurchaseSubscription.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 1, null, 1));
        _columnsPurchaseSubscription.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, 1));
        _columnsPurchaseSubscription.put("productId", new TableInfo.Column("productId", "TEXT", true, 0, null, 1));
        _columnsPurchaseSubscription.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", true, 0, null, 1));
        _columnsPurchaseSubscription.put("originalJson", new TableInfo.Column("originalJson", "TEXT", true, 0, null, 1));
        _columnsPurchaseSubscription.put("autoRenewing", new TableInfo.Column("autoRenewing", "INTEGER", true, 0, null, 1));
        _columnsPurchaseSubscription.put("acknowledged", new TableInfo.Column("acknowledged", "INTEGER", true, 0, null, 1));
        _columnsPurchaseSubscription.put("purchaseTime", new TableInfo.Column("purchaseTime", "INTEGER", false, 0, null, 1));
        _columnsPurchaseSubscription.put("purchaseState", new TableInfo.Column("purchaseState", "INTEGER", false, 0, null, 1));
        _columnsPurchaseSubscription.put("createTime", new TableInfo.Column("createTime", "INTEGER", false, 0, null, 1));
        _columnsPurchaseSubscription.put("isUpload", new TableInfo.Column("isUpload", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPurchaseSubscription = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPurchaseSubscription = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPurchaseSubscription = new TableInfo("PurchaseSubscription", _columnsPurchaseSubscription, _foreignKeysPurchaseSubscription, _indicesPurchaseSubscription);
        // Reads the schema of the live table from the connection. Any difference in columns,
        // foreign keys or indices, including an extra or missing column, fails validation, and the
        // message holds both the expected and the found description.
        final TableInfo _existingPurchaseSubscription = TableInfo.read(db, "PurchaseSubscription");
        if (!_infoPurchaseSubscription.equals(_existingPurchaseSubscription)) {
          return new RoomOpenDelegate.ValidationResult(false, "PurchaseSubscription(com.peltevo.joiisports5.subscriptions.room.entity.PurchaseSubscription).\n"
                  + " Expected:\n" + _infoPurchaseSubscription + "\n"
                  + " Found:\n" + _existingPurchaseSubscription);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // false tells performClear that there are no foreign keys to handle while it deletes the rows
    // of PurchaseSubscription.
    super.performClear(false, "PurchaseSubscription");
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow or view tables, so only PurchaseSubscription is observed.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PurchaseSubscription");
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto migrations are declared. Both this list and the spec set below are always empty.
    final List<Migration> _autoMigrations = new ArrayList<>();
    return _autoMigrations;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Registers the converter classes that SubscriptionDaoImpl needs under its DAO interface, so
    // Room can check at build time that they were supplied.
    _typeConvertersMap.put(SubscriptionDao.class, SubscriptionDaoImpl.getConverters());
    return _typeConvertersMap;
  }

  @Override
  public SubscriptionDao getSubscriptionDao() {
    // Fast path without locking. The second null check inside the synchronized block stops two
    // threads from each creating a DAO.
    if (_subscriptionDao != null) {
      return _subscriptionDao;
    } else {
      synchronized(this) {
        if(_subscriptionDao == null) {
          _subscriptionDao = new SubscriptionDaoImpl(this);
        }
        return _subscriptionDao;
      }
    }
  }
}
