/*
 * Backs a Room database with a single table, PurchaseOneTimeProduct, keyed by orderId. The open
 * delegate creates or drops that table, stores the identity hash in room_master_table, runs the
 * pre-migrate hook, and on open starts the invalidation tracker. Schema validation compares a
 * hand-built column layout with the one read from the connection and reports both when they
 * differ. The table name is repeated as a literal in the DDL, validation, clearAllTables and the
 * tracker, so renaming it means changing every copy. The PurchaseDao is built lazily on first
 * request and then shared.
 */
package com.peltevo.joiisports5.ontimeproducts.room;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;

import dao.PurchaseDao;
import dao.PurchaseDao_Impl;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class OneTimeProductDatabase_Impl extends OneTimeProductDatabase {
    /**
     * Volatile so that the unlocked read in getPurchaseDao sees an instance that was fully built
     * and published under the lock.
     */
    private volatile PurchaseDao purchaseDao;

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // The first hash must equal the one written into room_master_table in createAllTables, so
        // a schema change needs both strings updated together with the version number 3.
        return new RoomOpenDelegate(3, "8428303f1cbd900bd3390bf0ff547e42", "35f48cd2daeee0ee975d706ee2e96235") {
            @Override
            public void createAllTables(SQLiteConnection db) {
                // orderId is the only primary key, so inserting a second row with the same orderId
                // conflicts; only the five text columns and isUpload reject nulls.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `PurchaseOneTimeProduct` (`orderId` TEXT NOT NULL, `packageName` TEXT NOT NULL, `productId` TEXT NOT NULL, `purchaseToken` TEXT NOT NULL, `originalJson` TEXT NOT NULL, `purchaseTime` INTEGER, `purchaseState` INTEGER, `storePrice` REAL, `giveTo` TEXT, `createTime` INTEGER, `isUpload` INTEGER NOT NULL, PRIMARY KEY(`orderId`))");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8428303f1cbd900bd3390bf0ff547e42')");
            }

            @Override
            public void dropAllTables(SQLiteConnection db) {
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `PurchaseOneTimeProduct`");
            }

            @Override
            public void onCreate(SQLiteConnection db) {
            }

            @Override
            public void onOpen(SQLiteConnection db) {
                // Hands the open connection to the tracker so that later writes to the table can
                // notify observers.
                OneTimeProductDatabase_Impl.this.internalInitInvalidationTracker(db);
            }

            @Override
            public void onPostMigrate(SQLiteConnection db) {
            }

            @Override
            public void onPreMigrate(SQLiteConnection db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection db) {
                // Each entry must mirror the CREATE TABLE statement: the boolean matches NOT NULL,
                // and only orderId has primary-key position 1 while the rest use 0. Any drift
                // between this map and the DDL makes validation fail.
                HashMap hashMap = new HashMap(11);
                hashMap.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 1, null, 1));
                hashMap.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, 1));
                hashMap.put("productId", new TableInfo.Column("productId", "TEXT", true, 0, null, 1));
                hashMap.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", true, 0, null, 1));
                hashMap.put("originalJson", new TableInfo.Column("originalJson", "TEXT", true, 0, null, 1));
                hashMap.put("purchaseTime", new TableInfo.Column("purchaseTime", "INTEGER", false, 0, null, 1));
                hashMap.put("purchaseState", new TableInfo.Column("purchaseState", "INTEGER", false, 0, null, 1));
                hashMap.put("storePrice", new TableInfo.Column("storePrice", "REAL", false, 0, null, 1));
                hashMap.put("giveTo", new TableInfo.Column("giveTo", "TEXT", false, 0, null, 1));
                hashMap.put("createTime", new TableInfo.Column("createTime", "INTEGER", false, 0, null, 1));
                hashMap.put("isUpload", new TableInfo.Column("isUpload", "INTEGER", true, 0, null, 1));
                // The empty sets mean no foreign keys and no indices are expected, so an index
                // found on the real table would also fail the comparison.
                TableInfo expectedInfo = new TableInfo("PurchaseOneTimeProduct", hashMap, new HashSet(0), new HashSet(0));
                TableInfo foundInfo = TableInfo.read(db, "PurchaseOneTimeProduct");
                // On mismatch the message carries both the expected and the found layouts, so the
                // differing column can be read directly from it.
                if (!expectedInfo.equals(foundInfo)) {
                    return new RoomOpenDelegate.ValidationResult(false, "PurchaseOneTimeProduct(com.peltevo.joiisports5.onetimeproducts.room.entity.PurchaseOneTimeProduct).\n Expected:\n" + expectedInfo + "\n Found:\n" + foundInfo);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @Override
    public void clearAllTables() {
        // Only the one table is cleared, because it is the only table this database declares.
        super.performClear(false, "PurchaseOneTimeProduct");
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps mean no shadow tables or views, so observers can register only on
        // PurchaseOneTimeProduct.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "PurchaseOneTimeProduct");
    }

    @Override
    public List getAutoMigrations(Map map) {
        // An empty list means no automatic migrations are provided for any version step.
        return new ArrayList();
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected Map getRequiredTypeConverters() {
        Map hashMap = new HashMap<>();
        hashMap.put(PurchaseDao.class, PurchaseDao_Impl.create());
        return hashMap;
    }

    @Override
    public PurchaseDao getPurchaseDao() {
        PurchaseDao purchaseDao;
        // Fast path: once the DAO exists it is returned without taking the lock.
        if (this.purchaseDao != null) {
            return this.purchaseDao;
        }
        synchronized (this) {
            // Checked again under the lock so that two threads racing past the first check still
            // end up sharing one instance.
            if (this.purchaseDao == null) {
                this.purchaseDao = new PurchaseDao_Impl(this);
            }
            purchaseDao = this.purchaseDao;
        }
        return purchaseDao;
    }
}
