/*
 * Room database implementation for a single table, UserBodyGo. The open delegate creates, drops
 * and validates that table's schema at version 2. The invalidation tracker watches the same table,
 * and the DAO is created lazily once per database instance. Type converters for the DAO are
 * supplied by UserBodyGoDao_Impl.getRequiredConverters, and there are no auto-migrations.
 */
package com.peltevo.joiisports.bodydashboard.bodygo.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import dao.UserBodyGoDao_Impl;
import dao.UserBodyGoDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UserBodyGoDatabase_Impl extends UserBodyGoDatabase {
    /**
     * Volatile so the unsynchronized first check in getUserBodyGoDao sees a fully published
     * instance.
     */
    private volatile UserBodyGoDao _userBodyGoDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only UserBodyGo is tracked, with empty shadow-table and view maps.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "UserBodyGo");
    }

    @Override
    public void clearAllTables() {
        // false means no foreign-key checks need disabling while clearing.
        super.performClear(false, "UserBodyGo");
    }

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // The schema version is 2. The first hash string is the same one createAllTables stores in
        // room_master_table, which Room compares on open.
        return new RoomOpenDelegate(2, "8131ba240e9e4c9c21d752cd38ee7e1e", "d29e313fee587ac5adbdc7ce63ba2473") {
            @Override
            public void dropAllTables(SQLiteConnection connection) {
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `UserBodyGo`");
            }

            @Override
            public void createAllTables(SQLiteConnection connection) {
                // id is the non-null integer primary key; every other column is nullable.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `UserBodyGo` (`id` INTEGER NOT NULL, `itemKey` TEXT, `userId` INTEGER, `ticket` TEXT, `evalList` TEXT, `createdTime` INTEGER, PRIMARY KEY(`id`))");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8131ba240e9e4c9c21d752cd38ee7e1e')");
            }

            @Override
            public void onPreMigrate(SQLiteConnection connection) {
                // Room removes FTS sync triggers before running migrations.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public void onPostMigrate(SQLiteConnection connection) {
            }

            @Override
            public void onOpen(SQLiteConnection connection) {
                // Starts change tracking on each opened connection.
                UserBodyGoDatabase_Impl.this.internalInitInvalidationTracker(connection);
            }

            @Override
            public void onCreate(SQLiteConnection connection) {
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
                // Column arguments are name, type, not-null, primary-key position, default value
                // and origin. Only id is not null and at primary-key position 1.
                HashMap hashMap = new HashMap(6);
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("itemKey", new TableInfo.Column("itemKey", "TEXT", false, 0, null, 1));
                hashMap.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, 1));
                hashMap.put("ticket", new TableInfo.Column("ticket", "TEXT", false, 0, null, 1));
                hashMap.put("evalList", new TableInfo.Column("evalList", "TEXT", false, 0, null, 1));
                hashMap.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", false, 0, null, 1));
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo tableInfo = new TableInfo("UserBodyGo", hashMap, hashSet, hashSet2);
                TableInfo read = TableInfo.read(connection, "UserBodyGo");
                // The expected table, with no foreign keys or indices, must equal what SQLite
                // reports for UserBodyGo.
                if (tableInfo.equals(read)) {
                    return new RoomOpenDelegate.ValidationResult(true, null);
                }
                // On a mismatch, the message includes both the expected and found table
                // descriptions.
                return new RoomOpenDelegate.ValidationResult(false, "UserBodyGo(com.peltevo.joiisports.bodydashboard.bodygo.entity.UserBodyGo).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
            }
        };
    }

    @Override
    public List getAutoMigrations(Map map) {
        // No auto-migrations are defined, so schema changes rely on other migration paths.
        return new ArrayList();
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Maps the DAO type to the converters that UserBodyGoDao_Impl declares it needs.
        hashMap.put(UserBodyGoDao.class, UserBodyGoDao_Impl.getRequiredConverters());
        return hashMap;
    }

    @Override
    public UserBodyGoDao getUserBodyGoDao() {
        UserBodyGoDao userBodyGoDao;
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check inside the lock prevents two instances.
        if (this._userBodyGoDao != null) {
            return this._userBodyGoDao;
        }
        synchronized (this) {
            if (this._userBodyGoDao == null) {
                this._userBodyGoDao = new UserBodyGoDao_Impl(this);
            }
            userBodyGoDao = this._userBodyGoDao;
        }
        return userBodyGoDao;
    }
}
