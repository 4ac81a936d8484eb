/*
 * Room's implementation of DeviceXmlDao, written in the form room-compiler gives it (no
 * annotation processor runs in this build).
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every method runs on the caller's thread. Writes are wrapped in a transaction that commits only
 * when the statement returns without throwing.
 */
public final class DeviceXmlDao_Impl implements DeviceXmlDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<DeviceXml> __insertionAdapterOfDeviceXml;
    private final EntityDeletionOrUpdateAdapter<DeviceXml> __updateAdapterOfDeviceXml;
    /**
     * Reused compiled DELETE, held by one thread at a time.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    public DeviceXmlDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDeviceXml = new EntityInsertionAdapter<DeviceXml>(__db) {
            @Override
            protected String createQuery() {
                // The placeholders are unit_id, xml_bytes and uuid, in that order.
                return "INSERT OR REPLACE INTO `device_xml` (`unit_id`,`xml_bytes`,`uuid`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DeviceXml entity) {
                stmt.bindLong(1, entity.getUnitId());
                // The XML is stored as a BLOB. It is non-null in DeviceXml, so it needs no NULL
                // check.
                stmt.bindBlob(2, entity.getXmlBytes());
                // uuid may be null, as it is for rows built from the legacy store.
                if (entity.getUuid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getUuid());
                }
            }
        };
        this.__updateAdapterOfDeviceXml = new EntityDeletionOrUpdateAdapter<DeviceXml>(__db) {
            @Override
            protected String createQuery() {
                // The first three values are the new row and the fourth is the key it is matched
                // by. Both come from the same entity, so unit_id never changes.
                return "UPDATE OR ABORT `device_xml` SET `unit_id` = ?,`xml_bytes` = ?,`uuid` = ? WHERE `unit_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DeviceXml entity) {
                stmt.bindLong(1, entity.getUnitId());
                stmt.bindBlob(2, entity.getXmlBytes());
                if (entity.getUuid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getUuid());
                }
                // The WHERE key is the entity's own unit id.
                stmt.bindLong(4, entity.getUnitId());
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM device_xml WHERE unit_id = ?";
            }
        };
    }

    @Override
    public void insert(final DeviceXml deviceXml) {
        // Room throws if this is called inside a suspending transaction. beginTransaction rejects
        // the main thread unless main-thread queries are allowed.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDeviceXml.insert(deviceXml);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final DeviceXml deviceXml) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The count of changed rows is dropped, so an update of a missing unit looks the same
            // as a successful one.
            __updateAdapterOfDeviceXml.handle(deviceXml);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final long unitId) {
        __db.assertNotSuspendingTransaction();
        // Takes the shared statement if it is free, otherwise a new one. The outer finally
        // releases it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        _stmt.bindLong(1, unitId);
        try {
            __db.beginTransaction();
            try {
                // The number of deleted rows is discarded.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Lets later deletes reuse the compiled statement.
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public DeviceXml findByUnitId(final long unitId) {
        // This query is used by one read call and then released, so it is never reused.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM device_xml WHERE unit_id = ?", 1);
        _statement.bindLong(1, unitId);
        final List<DeviceXml> _rows = read(_statement);
        // Because unit_id is the primary key, the list holds 0 or 1 rows.
        return _rows.isEmpty() ? null : _rows.get(0);
    }

    @Override
    public List<DeviceXml> getAll() {
        // Has no arguments, so the bind count is 0. The result is an empty list when the table is
        // empty.
        return read(RoomSQLiteQuery.acquire("SELECT * FROM device_xml", 0));
    }

    /**
     * Runs the query and maps each row to a DeviceXml. The finally closes the cursor and releases
     * the query even if mapping throws.
     */
    private List<DeviceXml> read(RoomSQLiteQuery _statement) {
        // This check runs for findByUnitId and getAll alike, since both go through read.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_id");
            final int _cursorIndexOfXmlBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "xml_bytes");
            // Throws when a column is missing, before any row is read.
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final List<DeviceXml> _result = new ArrayList<DeviceXml>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // uuid is tested with isNull, so a stored NULL stays null and is not read as a
                // string.
                _result.add(new DeviceXml(_cursor.getLong(_cursorIndexOfUnitId), _cursor.getBlob(_cursorIndexOfXmlBytes),
                        _cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * No converters: every column is a long, byte[] or String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
