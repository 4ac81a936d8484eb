/*
 * Room's implementation of DeviceInfoDao, written in the form room-compiler gives it (no
 * annotation processor runs in this build). The futures run on the database's query executor.
 */
package com.garmin.health;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every method submits its work to the database's query executor and hands back the future. Writes
 * run inside a transaction and commit only if the statement returns without throwing. Reads run
 * without one.
 */
public final class DeviceInfoDao_Impl implements DeviceInfoDao {
    /**
     * Every statement, transaction and executor this class uses comes from this database.
     */
    private final RoomDatabase __db;
    /**
     * Runs the INSERT OR REPLACE, so a clash on the composite key replaces the stored row instead
     * of failing.
     */
    private final EntityInsertionAdapter<DeviceInfo> __insertionAdapterOfDeviceInfo;
    /**
     * Runs the UPDATE keyed on unit_id and mac_address.
     */
    private final EntityDeletionOrUpdateAdapter<DeviceInfo> __updateAdapterOfDeviceInfo;
    /**
     * A SharedSQLiteStatement reuses one compiled DELETE while no other thread holds it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByUnitId;

    /**
     * Only defines the SQL and binders. The database is first touched when a method runs.
     */
    public DeviceInfoDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDeviceInfo = new EntityInsertionAdapter<DeviceInfo>(__db) {
            @Override
            protected String createQuery() {
                // The 13 placeholders follow the column list in order, and bindDeviceInfo fills
                // indices 1 to 13 in that same order.
                return "INSERT OR REPLACE INTO `device_info` (`unit_id`,`mac_address`,`product_number`,`device_name`,`firmware_version`,`json_string`,`last_connected`,`android_version`,`categories`,`ltk`,`ediv`,`rand`,`logging_setting_dirty`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DeviceInfo entity) {
                // Insert and update share bindDeviceInfo, so both write each column from the same
                // getter.
                bindDeviceInfo(stmt, entity);
            }
        };
        this.__updateAdapterOfDeviceInfo = new EntityDeletionOrUpdateAdapter<DeviceInfo>(__db) {
            @Override
            protected String createQuery() {
                // Indices 1–13 are the new values, and 14–15 in the WHERE clause are the row's
                // key. Both are taken from the same entity, so an update never moves a row to
                // another key. OR ABORT undoes just this statement on a constraint error.
                return "UPDATE OR ABORT `device_info` SET `unit_id` = ?,`mac_address` = ?,`product_number` = ?,`device_name` = ?,`firmware_version` = ?,`json_string` = ?,`last_connected` = ?,`android_version` = ?,`categories` = ?,`ltk` = ?,`ediv` = ?,`rand` = ?,`logging_setting_dirty` = ? WHERE `unit_id` = ? AND `mac_address` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DeviceInfo entity) {
                // Fills the SET part exactly as an insert would.
                bindDeviceInfo(stmt, entity);
                // The WHERE key comes from the same entity that was bound in the SET part.
                stmt.bindLong(14, entity.getUnitId());
                stmt.bindString(15, entity.getMacAddress());
            }
        };
        // Removes all of a unit's rows, whatever their MAC address.
        this.__preparedStmtOfDeleteByUnitId = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM device_info WHERE unit_id = ?";
            }
        };
    }

    /**
     * Index n binds the nth column of the INSERT list. Columns declared non-null in DeviceInfo are
     * bound directly, and nullable ones go through bindNullable.
     */
    private static void bindDeviceInfo(SupportSQLiteStatement stmt, DeviceInfo entity) {
        stmt.bindLong(1, entity.getUnitId());
        stmt.bindString(2, entity.getMacAddress());
        stmt.bindLong(3, entity.getProductNumber());
        stmt.bindString(4, entity.getDeviceName());
        stmt.bindLong(5, entity.getFirmwareVersion());
        // json_string may be null, for example on a row whose JSON was never set.
        bindNullable(stmt, 6, entity.getJson());
        stmt.bindLong(7, entity.getLastConnected());
        stmt.bindLong(8, entity.getAndroidVersion());
        bindNullable(stmt, 9, entity.getCategories());
        // The three bonding keys are stored as BLOBs, or NULL when absent.
        bindNullable(stmt, 10, entity.getLtk());
        bindNullable(stmt, 11, entity.getEdiv());
        bindNullable(stmt, 12, entity.getRand());
        // SQLite has no boolean type, so true is stored as 1 and false as 0. read turns any
        // nonzero value back into true.
        stmt.bindLong(13, entity.getLoggingSettingDirty() ? 1 : 0);
    }

    /**
     * null binds NULL, a byte[] binds a BLOB, and anything else is cast to String. Passing another
     * type throws ClassCastException.
     */
    private static void bindNullable(SupportSQLiteStatement stmt, int index, Object value) {
        if (value == null) {
            stmt.bindNull(index);
        } else if (value instanceof byte[]) {
            stmt.bindBlob(index, (byte[]) value);
        } else {
            stmt.bindString(index, (String) value);
        }
    }

    @Override
    public ListenableFuture<Long> insert(final DeviceInfo deviceInfo) {
        // An exception inside the callable fails the returned future instead of reaching the
        // caller.
        return Futures.submit(() -> {
            __db.beginTransaction();
            try {
                // Gives the SQLite rowid of the new row. After a REPLACE this is the rowid of the
                // replacing row.
                long _result = __insertionAdapterOfDeviceInfo.insertAndReturnId(deviceInfo);
                // Must come before endTransaction, or endTransaction rolls the insert back. If the
                // insert throws, this is skipped and the transaction is undone.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                __db.endTransaction();
            }
        }, __db.getQueryExecutor());
    }

    @Override
    public ListenableFuture<Integer> update(final DeviceInfo deviceInfo) {
        return Futures.submit(() -> {
            __db.beginTransaction();
            try {
                // handle returns the number of rows changed. Because the key is unique, this is 0
                // or 1.
                int _total = __updateAdapterOfDeviceInfo.handle(deviceInfo);
                __db.setTransactionSuccessful();
                return _total;
            } finally {
                __db.endTransaction();
            }
        }, __db.getQueryExecutor());
    }

    @Override
    public ListenableFuture<Integer> deleteByUnitId(final long unitId) {
        return Futures.submit(() -> {
            // acquire returns the shared statement when it is free and a fresh one otherwise. The
            // finally below releases it in either case.
            final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUnitId.acquire();
            // Binding happens before the transaction opens, and only the unit id is bound.
            _stmt.bindLong(1, unitId);
            try {
                __db.beginTransaction();
                try {
                    // Returns the count of rows deleted, 0 when the unit has none.
                    int _result = _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            } finally {
                // Releasing lets the next delete reuse the compiled statement.
                __preparedStmtOfDeleteByUnitId.release(_stmt);
            }
        }, __db.getQueryExecutor());
    }

    @Override
    public ListenableFuture<DeviceInfo> findByUnitId(final long unitId) {
        // The query is built and bound on the calling thread but runs later on the executor. read
        // releases it afterwards.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM device_info WHERE unit_id = ?", 1);
        _statement.bindLong(1, unitId);
        return Futures.submit(() -> {
            final List<DeviceInfo> _rows = read(_statement);
            // With no ORDER BY, which of several MAC rows for one unit comes first is up to
            // SQLite. When no rows exist the future gives null.
            return _rows.isEmpty() ? null : _rows.get(0);
        }, __db.getQueryExecutor());
    }

    @Override
    public ListenableFuture<List<DeviceInfo>> findByMacAddress(final String macAddress) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM device_info WHERE mac_address = ?", 1);
        _statement.bindString(1, macAddress);
        // Yields an empty list, not null, when nothing matches.
        return Futures.submit(() -> read(_statement), __db.getQueryExecutor());
    }

    /**
     * Runs the query and builds one DeviceInfo per row. The finally closes the cursor and releases
     * the query even if mapping throws, so a RoomSQLiteQuery cannot be read twice.
     */
    private List<DeviceInfo> read(RoomSQLiteQuery _statement) {
        // false means the cursor is not copied into memory first, and null means the query cannot
        // be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each lookup throws when the column is missing from the result, so a table lacking
            // any of the 13 columns fails here before any row is read.
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_id");
            final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
            final int _cursorIndexOfProductNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "product_number");
            final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
            final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_version");
            final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json_string");
            final int _cursorIndexOfLastConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "last_connected");
            final int _cursorIndexOfAndroidVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "android_version");
            final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
            final int _cursorIndexOfLtk = CursorUtil.getColumnIndexOrThrow(_cursor, "ltk");
            final int _cursorIndexOfEdiv = CursorUtil.getColumnIndexOrThrow(_cursor, "ediv");
            final int _cursorIndexOfRand = CursorUtil.getColumnIndexOrThrow(_cursor, "rand");
            final int _cursorIndexOfLoggingSettingDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "logging_setting_dirty");
            // The row count is used only as the list's starting capacity.
            final List<DeviceInfo> _result = new ArrayList<DeviceInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The arguments follow the order of the DeviceInfo constructor. Nullable columns
                // are tested with isNull, so a stored NULL comes back as null.
                _result.add(new DeviceInfo(
                        _cursor.getLong(_cursorIndexOfUnitId),
                        _cursor.getString(_cursorIndexOfMacAddress),
                        _cursor.getInt(_cursorIndexOfProductNumber),
                        _cursor.getString(_cursorIndexOfDeviceName),
                        _cursor.getInt(_cursorIndexOfFirmwareVersion),
                        _cursor.isNull(_cursorIndexOfJson) ? null : _cursor.getString(_cursorIndexOfJson),
                        _cursor.getLong(_cursorIndexOfLastConnected),
                        _cursor.getInt(_cursorIndexOfAndroidVersion),
                        _cursor.isNull(_cursorIndexOfCategories) ? null : _cursor.getString(_cursorIndexOfCategories),
                        _cursor.isNull(_cursorIndexOfLtk) ? null : _cursor.getBlob(_cursorIndexOfLtk),
                        _cursor.isNull(_cursorIndexOfEdiv) ? null : _cursor.getBlob(_cursorIndexOfEdiv),
                        _cursor.isNull(_cursorIndexOfRand) ? null : _cursor.getBlob(_cursorIndexOfRand),
                        _cursor.getInt(_cursorIndexOfLoggingSettingDirty) != 0));
            }
            return _result;
        } finally {
            _cursor.close();
            // Returns the query object to Room's pool. It must not be used again after this.
            _statement.release();
        }
    }

    /**
     * No type converters are needed, because every column is a long, int, String or byte[] that
     * SQLite binds directly.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
