/*
 * Keeps blood-oxygen measurement summaries in the UserOximetry table and reads them back by exact
 * time, by time range, as the newest entry or as all rows. Each public method runs a lambda
 * through DBUtil.performBlocking: writes get a writable connection inside a transaction, reads a
 * read-only one without. measureTime is the only nullable column handled here and passes through
 * DateConverters in both directions, while the other seven fields are primitives bound and read
 * directly. Four read methods repeat the same column lookup and row mapping, so a column added to
 * the table must be added to each of them as well as to the insert adapter.
 */
package com.peltevo.joiisports5.data.users.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.peltevo.typeconverters.DateConverters;
import com.peltevo.joiisports5.data.users.model.UserOximetry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class UserOximetryDao_Impl implements UserOximetryDao {
    /**
     * Source of every connection used below; fixed at construction.
     */
    private final RoomDatabase database;

    /**
     * Shared by saveOrUpdate; bind fills parameters 1 to 8 in the order of the createQuery column
     * list.
     */
    private final EntityInsertAdapter<UserOximetry> insertAdapter;

    public UserOximetryDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<UserOximetry>() {
            @Override
            protected void bind(SQLiteStatement statement, UserOximetry userOximetry) {
                // measureTime is read as a field, not through a getter, and a null time becomes
                // SQL NULL.
                Long dateToTimestamp = DateConverters.dateToTimestamp(userOximetry.measureTime);
                if (dateToTimestamp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, dateToTimestamp.longValue());
                }
                // There are no null checks from here on: these getters return primitives, which
                // bind straight into their columns.
                statement.bindLong(2, userOximetry.getMeasureType());
                // The oximetry values go into their columns via bindDouble; they are read back as
                // double and narrowed to float.
                statement.bindDouble(3, userOximetry.getPulseOximetry());
                statement.bindDouble(4, userOximetry.getMaxPulseOximetry());
                statement.bindDouble(5, userOximetry.getMinPulseOximetry());
                // The two timestamps and the duration are whole numbers bound as longs.
                statement.bindLong(6, userOximetry.getMaxPo2Timestamp());
                statement.bindLong(7, userOximetry.getMinPo2Timestamp());
                statement.bindLong(8, userOximetry.getDuration());
            }

            @Override 
            protected String createQuery() {
                // OR REPLACE turns a key collision into an overwrite of the existing row instead
                // of an error.
                return "INSERT OR REPLACE INTO `UserOximetry` (`measureTime`,`measureType`,`pulseOximetry`,`maxPulseOximetry`,`minPulseOximetry`,`maxPo2Timestamp`,`minPo2Timestamp`,`duration`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
    }

    /**
     * No converter classes are reported; DateConverters is used only through static calls.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void delete(final Date date, final int measureType) {
        // Writable connection, inside a transaction.
        DBUtil.performBlocking(this.database, false, true, new Function1<SQLiteConnection, Object>() {
            @Override
            public Object invoke(SQLiteConnection _connection) {
                // Both time and type must match, so only rows of that one measurement type at that
                // exact instant are removed.
                SQLiteStatement _stmt = _connection.prepare("DELETE FROM UserOximetry Where measureTime =? AND measureType =?");
                try {
                    Long dateToTimestamp = DateConverters.dateToTimestamp(date);
                    // A null date binds NULL, and measureTime =NULL is never true, so nothing is
                    // deleted.
                    if (dateToTimestamp == null) {
                        _stmt.bindNull(1);
                    } else {
                        _stmt.bindLong(1, dateToTimestamp.longValue());
                    }
                    // measureType is an int widened to long for binding.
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
                // Empties the table unconditionally in one write transaction.
                SQLiteStatement _stmt = _connection.prepare("DELETE FROM UserOximetry");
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
    public List<UserOximetry> load(final Date startDate, final Date endDate) {
        // Read-only connection with no transaction; the raw cast adapts the generic return of
        // performBlocking.
        return (List) DBUtil.performBlocking(this.database, true, false, new Function1<SQLiteConnection, List<UserOximetry>>() {
            @Override
            public List<UserOximetry> invoke(SQLiteConnection _connection) {
                // BETWEEN includes both ends: for bounds converting to 100 and 200, rows at 100,
                // 150 and 200 are returned. If the start converts to more than the end, the result
                // is empty. There is no ORDER BY, so the order is not fixed.
                SQLiteStatement _stmt = _connection.prepare("SELECT * FROM UserOximetry WHERE measureTime between ? and ?");
                try {
                    // Null bounds bind NULL, which makes the BETWEEN test fail for every row.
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
                    // Columns are looked up by name once, before stepping; an absent column throws
                    // right away.
                    int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureTime");
                    int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureType");
                    int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pulseOximetry");
                    int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maxPulseOximetry");
                    int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "minPulseOximetry");
                    int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maxPo2Timestamp");
                    int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "minPo2Timestamp");
                    int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
                    ArrayList arrayList = new ArrayList();
                    // Each step advances one row. When it returns false, the loop ends and the
                    // list, possibly empty, is returned.
                    while (_stmt.step()) {
                        UserOximetry userOximetry = new UserOximetry();
                        // Only measureTime is checked for NULL; a NULL value becomes a null Date
                        // instead of going through getLong.
                        userOximetry.measureTime = DateConverters.fromTimestamp(_stmt.isNull(columnIndexOrThrow) ? null : Long.valueOf(_stmt.getLong(columnIndexOrThrow)));
                        // The stored long is narrowed to int for the type field.
                        userOximetry.setMeasureType((int) _stmt.getLong(columnIndexOrThrow2));
                        // Values come back as double and are narrowed to float, so any precision
                        // beyond float is dropped.
                        userOximetry.setPulseOximetry((float) _stmt.getDouble(columnIndexOrThrow3));
                        userOximetry.setMaxPulseOximetry((float) _stmt.getDouble(columnIndexOrThrow4));
                        userOximetry.setMinPulseOximetry((float) _stmt.getDouble(columnIndexOrThrow5));
                        userOximetry.setMaxPo2Timestamp(_stmt.getLong(columnIndexOrThrow6));
                        userOximetry.setMinPo2Timestamp(_stmt.getLong(columnIndexOrThrow7));
                        userOximetry.setDuration(_stmt.getLong(columnIndexOrThrow8));
                        arrayList.add(userOximetry);
                    }
                    return arrayList;
                } finally {
                    _stmt.close();
                }
            }
        });
    }

    @Override
    public UserOximetry loadLast() {
        return (UserOximetry) DBUtil.performBlocking(this.database, true, false, new Function1<SQLiteConnection, UserOximetry>() {
            @Override
            public UserOximetry invoke(SQLiteConnection _connection) {
                UserOximetry userOximetry;
                // Sorting descending and keeping one row yields the latest measurement; SQLite
                // orders NULL times lowest, so they come last here.
                SQLiteStatement _stmt = _connection.prepare("SELECT * FROM UserOximetry order by measureTime DESC limit 1");
                try {
                    int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureTime");
                    int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureType");
                    int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pulseOximetry");
                    int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maxPulseOximetry");
                    int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "minPulseOximetry");
                    int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maxPo2Timestamp");
                    int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "minPo2Timestamp");
                    int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
                    // step returns false on an empty table, so the method returns null instead of
                    // throwing.
                    if (_stmt.step()) {
                        userOximetry = new UserOximetry();
                        userOximetry.measureTime = DateConverters.fromTimestamp(_stmt.isNull(columnIndexOrThrow) ? null : Long.valueOf(_stmt.getLong(columnIndexOrThrow)));
                        userOximetry.setMeasureType((int) _stmt.getLong(columnIndexOrThrow2));
                        userOximetry.setPulseOximetry((float) _stmt.getDouble(columnIndexOrThrow3));
                        userOximetry.setMaxPulseOximetry((float) _stmt.getDouble(columnIndexOrThrow4));
                        userOximetry.setMinPulseOximetry((float) _stmt.getDouble(columnIndexOrThrow5));
                        userOximetry.setMaxPo2Timestamp(_stmt.getLong(columnIndexOrThrow6));
                        userOximetry.setMinPo2Timestamp(_stmt.getLong(columnIndexOrThrow7));
                        userOximetry.setDuration(_stmt.getLong(columnIndexOrThrow8));
                    } else {
                        userOximetry = null;
                    }
                    return userOximetry;
                } finally {
                    _stmt.close();
                }
            }
        });
    }

    @Override
    public List<UserOximetry> queryAll() {
        return (List) DBUtil.performBlocking(this.database, true, false, new Function1<SQLiteConnection, List<UserOximetry>>() {
            public List<UserOximetry> invoke(SQLiteConnection _connection) {
                // Returns every row, oldest first; rows with a NULL measureTime sort before all
                // others in ascending order.
                SQLiteStatement _stmt = _connection.prepare("SELECT * FROM UserOximetry order by measureTime ASC");
                try {
                    int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureTime");
                    int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureType");
                    int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pulseOximetry");
                    int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maxPulseOximetry");
                    int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "minPulseOximetry");
                    int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maxPo2Timestamp");
                    int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "minPo2Timestamp");
                    int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
                    // Same column lookup and row mapping as load, without any bound parameters.
                    ArrayList arrayList = new ArrayList();
                    while (_stmt.step()) {
                        UserOximetry userOximetry = new UserOximetry();
                        userOximetry.measureTime = DateConverters.fromTimestamp(_stmt.isNull(columnIndexOrThrow) ? null : Long.valueOf(_stmt.getLong(columnIndexOrThrow)));
                        userOximetry.setMeasureType((int) _stmt.getLong(columnIndexOrThrow2));
                        userOximetry.setPulseOximetry((float) _stmt.getDouble(columnIndexOrThrow3));
                        userOximetry.setMaxPulseOximetry((float) _stmt.getDouble(columnIndexOrThrow4));
                        userOximetry.setMinPulseOximetry((float) _stmt.getDouble(columnIndexOrThrow5));
                        userOximetry.setMaxPo2Timestamp(_stmt.getLong(columnIndexOrThrow6));
                        userOximetry.setMinPo2Timestamp(_stmt.getLong(columnIndexOrThrow7));
                        userOximetry.setDuration(_stmt.getLong(columnIndexOrThrow8));
                        arrayList.add(userOximetry);
                    }
                    return arrayList;
                } finally {
                    _stmt.close();
                }
            }
        });
    }

    @Override
    public void saveOrUpdate(final List<UserOximetry> list) {
        DBUtil.performBlocking(this.database, false, true, new Function1<SQLiteConnection, Void>() {
            @Override
            public Void invoke(SQLiteConnection _connection) {
                // All elements are upserted within one transaction, and each one that collides
                // replaces the stored row.
                UserOximetryDao_Impl.this.insertAdapter.insert(_connection, list);
                return null;
            }
        });
    }

    @Override
    public List<UserOximetry> queryAll(final Date date) {
        return (List) DBUtil.performBlocking(this.database, true, false, new Function1<SQLiteConnection, List<UserOximetry>>() {
            public List<UserOximetry> invoke(SQLiteConnection _connection) {
                // Exact match on one instant, so every returned row shares the same measureTime
                // and the ORDER BY does not fix their relative order.
                SQLiteStatement _stmt = _connection.prepare("SELECT * FROM UserOximetry where measureTime =? order by measureTime ASC");
                try {
                    // A null date binds NULL and matches nothing, giving an empty list.
                    Long dateToTimestamp = DateConverters.dateToTimestamp(date);
                    if (dateToTimestamp == null) {
                        _stmt.bindNull(1);
                    } else {
                        _stmt.bindLong(1, dateToTimestamp.longValue());
                    }
                    int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureTime");
                    int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureType");
                    int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pulseOximetry");
                    int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maxPulseOximetry");
                    int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "minPulseOximetry");
                    int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maxPo2Timestamp");
                    int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "minPo2Timestamp");
                    int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
                    ArrayList arrayList = new ArrayList();
                    while (_stmt.step()) {
                        UserOximetry userOximetry = new UserOximetry();
                        userOximetry.measureTime = DateConverters.fromTimestamp(_stmt.isNull(columnIndexOrThrow) ? null : Long.valueOf(_stmt.getLong(columnIndexOrThrow)));
                        userOximetry.setMeasureType((int) _stmt.getLong(columnIndexOrThrow2));
                        userOximetry.setPulseOximetry((float) _stmt.getDouble(columnIndexOrThrow3));
                        userOximetry.setMaxPulseOximetry((float) _stmt.getDouble(columnIndexOrThrow4));
                        userOximetry.setMinPulseOximetry((float) _stmt.getDouble(columnIndexOrThrow5));
                        userOximetry.setMaxPo2Timestamp(_stmt.getLong(columnIndexOrThrow6));
                        userOximetry.setMinPo2Timestamp(_stmt.getLong(columnIndexOrThrow7));
                        userOximetry.setDuration(_stmt.getLong(columnIndexOrThrow8));
                        arrayList.add(userOximetry);
                    }
                    // Never null; the list is empty when no row has that time.
                    return arrayList;
                } finally {
                    _stmt.close();
                }
            }
        });
    }
}
