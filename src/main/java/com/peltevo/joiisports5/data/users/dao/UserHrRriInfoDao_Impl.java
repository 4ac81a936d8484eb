/*
 * Stores and reads heart-rate and RR-interval samples in the UserHrRriInfo table of a Room
 * database. Every public method hands a lambda to DBUtil.performBlocking, which runs it on a
 * connection from the database. Writes get a writable connection inside a transaction, and reads
 * get a read-only connection without one. Dates pass through DateConverters: they become a Long
 * column value on the way in and a Date again on the way out, and null stays SQL NULL. Inserts
 * share one insert adapter, while each delete or query prepares, binds, steps and closes its own
 * statement.
 */
package com.peltevo.joiisports5.data.users.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.peltevo.typeconverters.DateConverters;
import com.peltevo.joiisports5.data.users.model.UserHrRriInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class UserHrRriInfoDao_Impl implements UserHrRriInfoDao {
    /**
     * Every method below borrows its connections from this database; the field is only read after
     * construction.
     */
    private final RoomDatabase database;

    /**
     * Built once in the constructor and reused by both saveOrUpdate overloads, so the parameter
     * order in bind must match the column list in createQuery.
     */
    private final EntityInsertAdapter<UserHrRriInfo> insertAdapter;

    public UserHrRriInfoDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<UserHrRriInfo>() {
            @Override
            protected void bind(SQLiteStatement statement, UserHrRriInfo userHrRriInfo) {
                // Parameter indexes 1 to 4 follow the column list of createQuery. Each nullable
                // field is checked first, so a missing value is written as NULL instead of failing
                // on unboxing.
                Long dateToTimestamp = DateConverters.dateToTimestamp(userHrRriInfo.getMeasureTime());
                if (dateToTimestamp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, dateToTimestamp.longValue());
                }
                if (userHrRriInfo.getSourceName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, userHrRriInfo.getSourceName());
                }
                if (userHrRriInfo.getHr() == null) {
                    statement.bindNull(3);
                } else {
                    // hr and rri are Integers widened to the long that bindLong takes; reading
                    // them back narrows them to int again.
                    statement.bindLong(3, userHrRriInfo.getHr().intValue());
                }
                if (userHrRriInfo.getRri() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, userHrRriInfo.getRri().intValue());
                }
            }

            @Override 
            protected String createQuery() {
                // OR REPLACE makes this an upsert: a row that collides with an existing one on a
                // unique or primary key constraint replaces it instead of raising an error.
                return "INSERT OR REPLACE INTO `UserHrRriInfo` (`measureTime`,`sourceName`,`hr`,`rri`) VALUES (?,?,?,?)";
            }
        };
    }

    /**
     * Reports no converter classes to supply, since DateConverters is only called through its
     * static methods here.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void delete(final Date date) {
        // The second and third arguments ask for a writable connection and a transaction, so the
        // delete runs as one transaction.
        DBUtil.performBlocking(this.database, false, true, new Function1<SQLiteConnection, Object>() {
            @Override
            public Object invoke(SQLiteConnection _connection) {
                // Removes every sample at or before the cutoff, inclusive. If date converts to
                // 1000, rows with measureTime 999 and 1000 are removed while 1001 stays.
                SQLiteStatement _stmt = _connection.prepare("DELETE FROM UserHrRriInfo WHERE measureTime <=?");
                try {
                    Long dateToTimestamp = DateConverters.dateToTimestamp(date);
                    // A null date binds NULL, and a comparison with NULL is never true in SQL, so
                    // no row is deleted in that case.
                    if (dateToTimestamp == null) {
                        _stmt.bindNull(1);
                    } else {
                        _stmt.bindLong(1, dateToTimestamp.longValue());
                    }
                    _stmt.step();
                    return null;
                } finally {
                    // Closing in finally releases the statement even when binding or stepping
                    // throws.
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
                // Clears the table in one statement, inside the same kind of write transaction as
                // delete.
                SQLiteStatement _stmt = _connection.prepare("DELETE FROM UserHrRriInfo");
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
    public List<UserHrRriInfo> queryByDate(final Date startDate, final Date endDate, final String sourceName) {
        // Read-only and without a transaction; the raw List cast only adapts the generic result of
        // performBlocking.
        return (List) DBUtil.performBlocking(this.database, true, false, new Function1<SQLiteConnection, List<UserHrRriInfo>>() {
            @Override
            public List<UserHrRriInfo> invoke(SQLiteConnection _connection) {
                // Both date bounds are inclusive and the source must match exactly. Rows come back
                // in ascending measureTime order.
                SQLiteStatement _stmt = _connection.prepare("SELECT * FROM UserHrRriInfo WHERE measureTime >=? and measureTime <= ? and sourceName=? ORDER BY measureTime ASC");
                try {
                    Long dateToTimestamp = DateConverters.dateToTimestamp(startDate);
                    if (dateToTimestamp == null) {
                        _stmt.bindNull(1);
                    } else {
                        _stmt.bindLong(1, dateToTimestamp.longValue());
                    }
                    Long dateToTimestamp2 = DateConverters.dateToTimestamp(endDate);
                    if (dateToTimestamp2 == null) {
                        _stmt.bindNull(2);
                    } else {
                        _stmt.bindLong(2, dateToTimestamp2.longValue());
                    }
                    // A null sourceName binds NULL, and sourceName=NULL matches no row, so the
                    // result is then empty; the same holds for a null start or end date.
                    if (sourceName == null) {
                        _stmt.bindNull(3);
                    } else {
                        _stmt.bindText(3, sourceName);
                    }
                    // Indexes are looked up by name once, before the loop; a missing column throws
                    // instead of reading the wrong one.
                    int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureTime");
                    int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceName");
                    int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hr");
                    int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rri");
                    ArrayList arrayList = new ArrayList();
                    while (_stmt.step()) {
                        UserHrRriInfo userHrRriInfo = new UserHrRriInfo();
                        // NULL columns are mapped back to null fields, mirroring how bind wrote
                        // them.
                        userHrRriInfo.setMeasureTime(DateConverters.fromTimestamp(_stmt.isNull(columnIndexOrThrow) ? null : Long.valueOf(_stmt.getLong(columnIndexOrThrow))));
                        userHrRriInfo.setSourceName(_stmt.isNull(columnIndexOrThrow2) ? null : _stmt.getText(columnIndexOrThrow2));
                        // The stored long is narrowed to int before boxing, matching the Integer
                        // fields.
                        userHrRriInfo.setHr(_stmt.isNull(columnIndexOrThrow3) ? null : Integer.valueOf((int) _stmt.getLong(columnIndexOrThrow3)));
                        userHrRriInfo.setRri(_stmt.isNull(columnIndexOrThrow4) ? null : Integer.valueOf((int) _stmt.getLong(columnIndexOrThrow4)));
                        arrayList.add(userHrRriInfo);
                    }
                    // Returns an empty list, never null, when nothing matches.
                    return arrayList;
                } finally {
                    _stmt.close();
                }
            }
        });
    }

    @Override
    public void saveOrUpdate(final UserHrRriInfo userHrRriInfo) {
        DBUtil.performBlocking(this.database, false, true, new Function1<SQLiteConnection, Void>() {
            @Override
            public Void invoke(SQLiteConnection _connection) {
                // Single-row upsert through the shared adapter, inside a write transaction.
                UserHrRriInfoDao_Impl.this.insertAdapter.insert(_connection, userHrRriInfo);
                return null;
            }
        });
    }

    @Override
    public void saveOrUpdate(final List<? extends UserHrRriInfo> list) {
        DBUtil.performBlocking(this.database, false, true, new Function1<SQLiteConnection, Void>() {
            @Override
            public Void invoke(SQLiteConnection _connection) {
                // The whole list is written inside one transaction, with one INSERT OR REPLACE per
                // element.
                UserHrRriInfoDao_Impl.this.insertAdapter.insert(_connection, list);
                return null;
            }
        });
    }
}
