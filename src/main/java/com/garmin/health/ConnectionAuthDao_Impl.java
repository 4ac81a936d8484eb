/*
 * Room's implementation of ConnectionAuthDao, written in the form room-compiler gives it (no
 * annotation processor runs in this build). The futures run on the database's query executor.
 */
package com.garmin.health;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Collections;
import java.util.List;

public final class ConnectionAuthDao_Impl implements ConnectionAuthDao {
    /**
     * Every call opens its transaction on this database and runs on its query executor, never on
     * the caller's thread.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<ConnectionAuth> __insertionAdapterOfConnectionAuth;
    private final EntityDeletionOrUpdateAdapter<ConnectionAuth> __updateAdapterOfConnectionAuth;

    public ConnectionAuthDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The two placeholders are bound in column order, connection id then JSON. OR ABORT makes
        // a duplicate primary key fail the statement instead of replacing the stored row.
        this.__insertionAdapterOfConnectionAuth = new EntityInsertionAdapter<ConnectionAuth>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT OR ABORT INTO `connection_auth_details` (`connection_id`,`json_string`) VALUES (?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, ConnectionAuth entity) {
                stmt.bindString(1, entity.getConnectionId());
                stmt.bindString(2, entity.getJson());
            }
        };
        // The third placeholder binds the id again as the WHERE key, so the row is matched by the
        // entity's own id and its connection_id is rewritten with the same value.
        this.__updateAdapterOfConnectionAuth = new EntityDeletionOrUpdateAdapter<ConnectionAuth>(__db) {
            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `connection_auth_details` SET `connection_id` = ?,`json_string` = ? WHERE `connection_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, ConnectionAuth entity) {
                stmt.bindString(1, entity.getConnectionId());
                stmt.bindString(2, entity.getJson());
                stmt.bindString(3, entity.getConnectionId());
            }
        };
    }

    @Override
    public ListenableFuture<Long> insert(final ConnectionAuth connectionAuth) {
        // An exception thrown inside the task fails the returned future rather than reaching the
        // caller.
        return Futures.submit(() -> {
            __db.beginTransaction();
            // Marking the transaction successful before endTransaction commits the insert; if
            // insertAndReturnId throws, endTransaction runs without that mark and rolls the insert
            // back.
            try {
                // The result is SQLite's row id for the new row.
                long _result = __insertionAdapterOfConnectionAuth.insertAndReturnId(connectionAuth);
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                __db.endTransaction();
            }
        }, __db.getQueryExecutor());
    }

    @Override
    public ListenableFuture<Integer> update(final ConnectionAuth connectionAuth) {
        return Futures.submit(() -> {
            __db.beginTransaction();
            try {
                // The total is the count of changed rows: 0 when no row has this id, 1 when one
                // does, since connection_id is the primary key.
                int _total = __updateAdapterOfConnectionAuth.handle(connectionAuth);
                __db.setTransactionSuccessful();
                return _total;
            } finally {
                __db.endTransaction();
            }
        }, __db.getQueryExecutor());
    }

    @Override
    public ListenableFuture<ConnectionAuth> findByConnectionId(final String connectionId) {
        // The statement is acquired and bound on the caller's thread, then released in the finally
        // block on the executor thread, after its cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM connection_auth_details WHERE connection_id = ?", 1);
        _statement.bindString(1, connectionId);
        return Futures.submit(() -> {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                // A missing column throws here, which fails the future.
                final int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
                final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json_string");
                // An empty cursor skips this branch and yields null, the "no such connection"
                // result.
                if (_cursor.moveToFirst()) {
                    return new ConnectionAuth(_cursor.getString(_cursorIndexOfConnectionId), _cursor.getString(_cursorIndexOfJson));
                }
                return null;
            } finally {
                // The cursor is closed before the statement is released, on both the found and the
                // not-found path.
                _cursor.close();
                _statement.release();
            }
        }, __db.getQueryExecutor());
    }

    /**
     * No type converters are needed, as both columns are plain strings.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
