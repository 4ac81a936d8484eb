/*
 * Room's implementation of DeviceStateDao, written in the form room-compiler gives it (no
 * annotation processor runs in this build). The future runs on the database's query executor.
 */
package com.garmin.health;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Collections;
import java.util.List;

/**
 * The one insert runs on the database's query executor, inside its own transaction.
 */
public final class DeviceStateDao_Impl implements DeviceStateDao {
    private final RoomDatabase __db;
    /**
     * Runs the INSERT OR REPLACE for device_state.
     */
    private final EntityInsertionAdapter<DeviceState> __insertionAdapterOfDeviceState;

    public DeviceStateDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDeviceState = new EntityInsertionAdapter<DeviceState>(__db) {
            @Override
            protected String createQuery() {
                // The placeholders are mac_address, state and json_string, in that order.
                return "INSERT OR REPLACE INTO `device_state` (`mac_address`,`state`,`json_string`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DeviceState entity) {
                stmt.bindString(1, entity.getMacAddress());
                // state may be null when no state is known, so it is bound as NULL.
                if (entity.getState() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getState());
                }
                // json_string is non-null in DeviceState and is bound directly.
                stmt.bindString(3, entity.getJson());
            }
        };
    }

    @Override
    public ListenableFuture<Long> insert(final DeviceState deviceState) {
        // The submitted callable runs on the query executor, and any exception fails the future.
        return Futures.submit(() -> {
            __db.beginTransaction();
            try {
                // Gives the rowid of the inserted or replacing row.
                long _result = __insertionAdapterOfDeviceState.insertAndReturnId(deviceState);
                // This marks the transaction for commit. When insertAndReturnId throws, it is
                // skipped and endTransaction rolls back.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                __db.endTransaction();
            }
        }, __db.getQueryExecutor());
    }

    /**
     * No converters: every column is a String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
