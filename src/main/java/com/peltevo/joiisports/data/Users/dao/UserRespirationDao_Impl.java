/*
 * Stores and reads UserRespiration rows in SQLite through Room, following the same pattern as the
 * liver-function DAO. Each public method runs a private worker inside DBUtil.performBlocking, with
 * reads passing (true, false) and writes (false, true). A worker prepares a statement, binds any
 * argument, maps rows to entities and closes the statement in finally. Only id is read as
 * nullable. respirationId selects single rows and decides which row is latest, while startTime
 * orders the full list. Saves go through a shared INSERT OR REPLACE adapter.
 */
package com.peltevo.joiisports.data.Users.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.peltevo.joiisports.data.Users.model.UserRespiration;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UserRespirationDao_Impl implements UserRespirationDao {

    private final RoomDatabase __db;

    private final EntityInsertAdapter<UserRespiration> __insertAdapterOfUserRespiration;

    /**
     * Finds the row by respirationId, not by id, and returns null when none matches; if several
     * rows share that respirationId, the first stepped row is returned.
     */
    private Object queryById(long respirationId, SQLiteConnection connection) {
        Long l;
        UserRespiration userRespiration2;
        SQLiteStatement statement = connection.prepare("SELECT * FROM UserRespiration where respirationId = ?");
        try {
            statement.bindLong(1, respirationId);
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int respirationIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "respirationId");
            int minValIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "minVal");
            int maxValIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "maxVal");
            int avgValIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "avgVal");
            int measureTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "measureType");
            int startTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "startTime");
            if (statement.step()) {
                // id is the only column read as nullable, so a NULL id stays null in the entity.
                if (!statement.isNull(idIndex)) {
                    l = Long.valueOf(statement.getLong(idIndex));
                } else {
                    l = null;
                }
                // The other six columns are read without a NULL check, so a NULL there would come
                // back as 0. Min, max and avg are narrowed from double to float and measureType
                // from long to int, matching how bind writes them.
                userRespiration2 = new UserRespiration(l, statement.getLong(respirationIdIndex), (float) statement.getDouble(minValIndex), (float) statement.getDouble(maxValIndex), (float) statement.getDouble(avgValIndex), (int) statement.getLong(measureTypeIndex), statement.getLong(startTimeIndex));
            } else {
                userRespiration2 = null;
            }
            return userRespiration2;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns all rows with the oldest startTime first, as an ArrayList that is empty rather than
     * null for an empty table.
     */
    private Object queryAll(SQLiteConnection connection) {
        Long l;
        SQLiteStatement statement = connection.prepare("SELECT * FROM UserRespiration order by  startTime ASC");
        try {
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int respirationIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "respirationId");
            int minValIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "minVal");
            int maxValIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "maxVal");
            int avgValIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "avgVal");
            int measureTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "measureType");
            int startTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "startTime");
            ArrayList arrayList = new ArrayList();
            while (statement.step()) {
                if (statement.isNull(idIndex)) {
                    l = null;
                } else {
                    l = Long.valueOf(statement.getLong(idIndex));
                }
                arrayList.add(new UserRespiration(l, statement.getLong(respirationIdIndex), (float) statement.getDouble(minValIndex), (float) statement.getDouble(maxValIndex), (float) statement.getDouble(avgValIndex), (int) statement.getLong(measureTypeIndex), statement.getLong(startTimeIndex)));
            }
            return arrayList;
        } finally {
            statement.close();
        }
    }

    /**
     * Latest here means the highest respirationId, not the newest startTime. For example, rows
     * (respirationId 5, startTime 200) and (respirationId 7, startTime 100) give the respirationId
     * 7 row here, while getAll lists that row first. Returns null on an empty table.
     */
    private Object queryLatestData(SQLiteConnection connection) {
        Long l;
        UserRespiration userRespiration2;
        SQLiteStatement statement = connection.prepare("SELECT * FROM UserRespiration order by  respirationId DESC LIMIT 1");
        try {
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int respirationIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "respirationId");
            int minValIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "minVal");
            int maxValIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "maxVal");
            int avgValIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "avgVal");
            int measureTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "measureType");
            int startTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "startTime");
            if (statement.step()) {
                if (!statement.isNull(idIndex)) {
                    l = Long.valueOf(statement.getLong(idIndex));
                } else {
                    l = null;
                }
                userRespiration2 = new UserRespiration(l, statement.getLong(respirationIdIndex), (float) statement.getDouble(minValIndex), (float) statement.getDouble(maxValIndex), (float) statement.getDouble(avgValIndex), (int) statement.getLong(measureTypeIndex), statement.getLong(startTimeIndex));
            } else {
                userRespiration2 = null;
            }
            return userRespiration2;
        } finally {
            statement.close();
        }
    }

    /**
     * Deletes all rows with this respirationId; if none match, nothing happens. The null return
     * only satisfies performBlocking.
     */
    private Object removeById(long respirationId, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("DELETE FROM UserRespiration WHERE respirationId = ?");
        try {
            statement.bindLong(1, respirationId);
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }

    /**
     * Empties the table, after which queryLatestData returns null.
     */
    private Object removeAll(SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("DELETE FROM UserRespiration");
        try {
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }

    private Object insertOne(UserRespiration userRespiration, SQLiteConnection connection) {
        this.__insertAdapterOfUserRespiration.insert(connection, userRespiration);
        return null;
    }

    /**
     * The adapter runs the insert once per element, so an empty list writes nothing.
     */
    private Object insertAll(List list, SQLiteConnection connection) {
        this.__insertAdapterOfUserRespiration.insert(connection, list);
        return null;
    }

    public UserRespirationDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertAdapterOfUserRespiration = new EntityInsertAdapter<UserRespiration>() {

            @Override
            protected String createQuery() {
                // INSERT OR REPLACE replaces any row that clashes on a unique or primary key, so
                // saveOrUpdate both adds new rows and overwrites existing ones.
                return "INSERT OR REPLACE INTO `UserRespiration` (`id`,`respirationId`,`minVal`,`maxVal`,`avgVal`,`measureType`,`startTime`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, UserRespiration userRespiration) {
                if (userRespiration.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, userRespiration.getId().longValue());
                }
                statement.bindLong(2, userRespiration.getRespirationId());
                // Floats are widened to double for storage and narrowed back on read, so the
                // values round-trip unchanged.
                statement.bindDouble(3, userRespiration.getMinVal());
                statement.bindDouble(4, userRespiration.getMaxVal());
                statement.bindDouble(5, userRespiration.getAvgVal());
                statement.bindLong(6, userRespiration.getMeasureType());
                statement.bindLong(7, userRespiration.getStartTime());
            }
        };
    }

    @Override
    public List<UserRespiration> getAll() {
        return (List) DBUtil.performBlocking(this.__db, true, false, connection -> queryAll(connection));
    }

    @Override
    public void clear() {
        DBUtil.performBlocking(this.__db, false, true, connection -> removeAll(connection));
    }

    @Override
    public void saveOrUpdate(UserRespiration userRespiration) {
        DBUtil.performBlocking(this.__db, false, true, connection -> insertOne(userRespiration, connection));
    }

    @Override
    public UserRespiration findById(long respirationId) {
        // The argument is a respirationId, not an id; returns null when no row has it.
        return (UserRespiration) DBUtil.performBlocking(this.__db, true, false, connection -> queryById(respirationId, connection));
    }

    @Override
    public UserRespiration getLatestData() {
        return (UserRespiration) DBUtil.performBlocking(this.__db, true, false, connection -> queryLatestData(connection));
    }

    @Override
    public void saveOrUpdate(List<UserRespiration> list) {
        // Writes the whole list within one performBlocking call.
        DBUtil.performBlocking(this.__db, false, true, connection -> insertAll(list, connection));
    }

    @Override
    public void deleteById(long respirationId) {
        // Matches on respirationId, the same key that findById uses.
        DBUtil.performBlocking(this.__db, false, true, connection -> removeById(respirationId, connection));
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
