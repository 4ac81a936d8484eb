/*
 * Room's implementation of DeviceSettingsDao, written in the form room-compiler gives it (no
 * annotation processor runs in this build). The future runs on the database's query executor.
 */
package com.garmin.health;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Collections;
import java.util.List;

/**
 * insert runs on the caller's thread. deleteByUnitId runs on the database's query executor, inside
 * its own transaction.
 */
public final class DeviceSettingsDao_Impl implements DeviceSettingsDao {
    private final RoomDatabase __db;
    /**
     * Runs the INSERT OR REPLACE used by insert.
     */
    private final EntityInsertionAdapter<DeviceSettings> __insertionAdapterOfDeviceSettings;
    /**
     * Reused compiled DELETE, held by one thread at a time.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByUnitId;

    public DeviceSettingsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDeviceSettings = new EntityInsertionAdapter<DeviceSettings>(__db) {
            @Override
            protected String createQuery() {
                // Three placeholders, in the order bind fills them.
                return "INSERT OR REPLACE INTO `device_settings` (`unit_id`,`json_string`,`mac_address`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DeviceSettings entity) {
                // All three columns are non-null in DeviceSettings, so none need a NULL check.
                stmt.bindLong(1, entity.getUnitId());
                stmt.bindString(2, entity.getJson());
                stmt.bindString(3, entity.getMacAddress());
            }
        };
        this.__preparedStmtOfDeleteByUnitId = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM device_settings WHERE unit_id = ?";
            }
        };
    }

    @Override
    public void insert(final DeviceSettings deviceSettings) {
        // Room throws here if the call comes from inside a suspending transaction.
        // beginTransaction also rejects the main thread unless the database allows main-thread
        // queries.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The new rowid is dropped, so the caller learns only that no exception was thrown.
            __insertionAdapterOfDeviceSettings.insert(deviceSettings);
            // Without this, endTransaction would roll the insert back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public ListenableFuture<Integer> deleteByUnitId(final long unitId) {
        return Futures.submit(() -> {
            // Takes the shared statement if it is free, otherwise a new one. The outer finally
            // releases it.
            final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUnitId.acquire();
            _stmt.bindLong(1, unitId);
            try {
                __db.beginTransaction();
                try {
                    // Returns the count of deleted rows.
                    int _result = _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            } finally {
                // Lets later deletes reuse the compiled statement.
                __preparedStmtOfDeleteByUnitId.release(_stmt);
            }
        }, __db.getQueryExecutor());
    }

    /**
     * No type converters: the columns are a long and two Strings.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
