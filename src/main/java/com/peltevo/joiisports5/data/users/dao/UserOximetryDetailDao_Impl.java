/*
 * Stores blood-oxygen detail records keyed by a raw long measureTime and an int measureType, each
 * with an optional offset text. Every method runs through DBUtil.performBlocking: writes on a
 * writable connection inside a transaction, reads on a read-only one. No date conversion is
 * involved, so callers pass and receive the stored long as is. Reads look up columns by name and
 * map NULL offsets back to null.
 */
package com.peltevo.joiisports5.data.users.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.peltevo.joiisports5.data.users.model.UserOximetryDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class UserOximetryDetailDao_Impl implements UserOximetryDetailDao {
    private final RoomDatabase database;

    /**
     * Shared by saveOrUpdate; bind fills parameters 1 to 3 in the column order of createQuery.
     */
    private final EntityInsertAdapter<UserOximetryDetail> insertAdapter;

    public UserOximetryDetailDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<UserOximetryDetail>() {
            @Override
            protected void bind(SQLiteStatement statement, UserOximetryDetail userOximetryDetail) {
                // measureTime and measureType are primitives bound straight away; only offset can
                // be null, so only offset is checked.
                statement.bindLong(1, userOximetryDetail.getMeasureTime());
                statement.bindLong(2, userOximetryDetail.getMeasureType());
                if (userOximetryDetail.getOffset() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, userOximetryDetail.getOffset());
                }
            }

            @Override 
            protected String createQuery() {
                // A row colliding on a unique or primary key constraint is overwritten instead of
                // rejected.
                return "INSERT OR REPLACE INTO `UserOximetryDetail` (`measureTime`,`measureType`,`offset`) VALUES (?,?,?)";
            }
        };
    }

    /**
     * No converter classes are needed, as every column maps to a primitive or a String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void delete(final long measureTime, final int measureType) {
        // Writable connection inside a transaction, like every write in this class.
        DBUtil.performBlocking(this.database, false, true, new Function1<SQLiteConnection, Object>() {
            @Override
            public Object invoke(SQLiteConnection _connection) {
                // Deletes only rows whose time and type both match. For example, time 5000 with
                // type 1 leaves a row at 5000 with type 2 untouched.
                SQLiteStatement _stmt = _connection.prepare("DELETE FROM UserOximetryDetail Where measureTime =? AND measureType =?");
                try {
                    _stmt.bindLong(1, measureTime);
                    _stmt.bindLong(2, measureType);
                    _stmt.step();
                    return null;
                } finally {
                    _stmt.close();
                }
            }
        });
    }

    @Override
    public void deleteAll() {
        DBUtil.performBlocking(this.database, false, true, new Function1<SQLiteConnection, Object>() {
            @Override
            public Object invoke(SQLiteConnection _connection) {
                // Empties the table in a single write transaction.
                SQLiteStatement _stmt = _connection.prepare("DELETE FROM UserOximetryDetail");
                try {
                    _stmt.step();
                    return null;
                } finally {
                    _stmt.close();
                }
            }
        });
    }

    @Override
    public UserOximetryDetail query(final long measureTime, final int measureType) {
        // Read-only connection, no transaction; the cast adapts the generic return of
        // performBlocking.
        return (UserOximetryDetail) DBUtil.performBlocking(this.database, true, false, new Function1<SQLiteConnection, UserOximetryDetail>() {
            @Override
            public UserOximetryDetail invoke(SQLiteConnection _connection) {
                UserOximetryDetail userOximetryDetail;
                // Both keys must match and LIMIT 1 keeps the first row found. Since every match
                // shares the same measureTime, the ORDER BY does not choose among them.
                SQLiteStatement _stmt = _connection.prepare("SELECT * FROM UserOximetryDetail where measureTime =? AND measureType =? order by measureTime ASC limit 1");
                try {
                    _stmt.bindLong(1, measureTime);
                    _stmt.bindLong(2, measureType);
                    // Column indexes are found by name; a missing column throws before any row is
                    // read.
                    int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureTime");
                    int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureType");
                    int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offset");
                    // With no match, step returns false and the method returns null.
                    if (_stmt.step()) {
                        userOximetryDetail = new UserOximetryDetail();
                        userOximetryDetail.setMeasureTime(_stmt.getLong(columnIndexOrThrow));
                        userOximetryDetail.setMeasureType((int) _stmt.getLong(columnIndexOrThrow2));
                        // offset is the only column read with a NULL check, matching the only
                        // nullable bind.
                        userOximetryDetail.setOffset(_stmt.isNull(columnIndexOrThrow3) ? null : _stmt.getText(columnIndexOrThrow3));
                    } else {
                        userOximetryDetail = null;
                    }
                    return userOximetryDetail;
                } finally {
                    _stmt.close();
                }
            }
        });
    }

    @Override
    public List<UserOximetryDetail> queryAll() {
        return (List) DBUtil.performBlocking(this.database, true, false, new Function1<SQLiteConnection, List<UserOximetryDetail>>() {
            @Override
            public List<UserOximetryDetail> invoke(SQLiteConnection _connection) {
                // Returns all rows, earliest measureTime first.
                SQLiteStatement _stmt = _connection.prepare("SELECT * FROM UserOximetryDetail order by measureTime ASC");
                try {
                    int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureTime");
                    int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureType");
                    int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offset");
                    ArrayList arrayList = new ArrayList();
                    // Each step maps one row; an empty table yields an empty list, not null.
                    while (_stmt.step()) {
                        UserOximetryDetail userOximetryDetail = new UserOximetryDetail();
                        userOximetryDetail.setMeasureTime(_stmt.getLong(columnIndexOrThrow));
                        userOximetryDetail.setMeasureType((int) _stmt.getLong(columnIndexOrThrow2));
                        userOximetryDetail.setOffset(_stmt.isNull(columnIndexOrThrow3) ? null : _stmt.getText(columnIndexOrThrow3));
                        arrayList.add(userOximetryDetail);
                    }
                    return arrayList;
                } finally {
                    _stmt.close();
                }
            }
        });
    }

    @Override
    public void saveOrUpdate(final UserOximetryDetail userOximetryDetail) {
        DBUtil.performBlocking(this.database, false, true, new Function1<SQLiteConnection, Void>() {
            @Override
            public Void invoke(SQLiteConnection _connection) {
                // Upserts one record inside a write transaction via the shared adapter.
                UserOximetryDetailDao_Impl.this.insertAdapter.insert(_connection, userOximetryDetail);
                return null;
            }
        });
    }
}
