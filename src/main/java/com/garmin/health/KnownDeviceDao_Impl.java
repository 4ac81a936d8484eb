/*
 * Room's implementation of KnownDeviceDao, written in the form room-compiler gives it (no
 * annotation processor runs in this build). The future runs on the database's query executor.
 */
package com.garmin.health;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Collections;
import java.util.List;

public final class KnownDeviceDao_Impl implements KnownDeviceDao {
    private final RoomDatabase __db;

    public KnownDeviceDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public ListenableFuture<Long> findUnitIdByMacAddress(final String macAddress) {
        // The query is acquired and bound on the caller's thread but released only inside the
        // task, after it has run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT unit_id FROM device_info WHERE mac_address = ?", 1);
        _statement.bindString(1, macAddress);
        // The lookup runs on the database's query executor; an exception thrown by the query fails
        // the returned future.
        return Futures.submit(() -> {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                // Only the first matching row counts; no row, or a NULL unit_id, yields null.
                return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getLong(0) : null;
            } finally {
                // Runs whether or not the read succeeds, returning the cursor and the pooled
                // statement.
                _cursor.close();
                _statement.release();
            }
        }, __db.getQueryExecutor());
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
