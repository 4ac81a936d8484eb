/*
 * Stores and reads UserLiverFunctionIndex rows (measureTime, GOT, GPT, measureType, uploadTime) in
 * SQLite through Room. Each public method hands a private worker to DBUtil.performBlocking on the
 * database it was built with, with reads passing the flags (true, false) and writes (false, true).
 * A worker prepares one statement, binds any argument, steps it, turns each row back into an
 * entity and closes the statement in a finally block. Dates go through DateConverters in both
 * directions, and every column is read as nullable, so a NULL in any column comes back as a null
 * field. All writes go through one shared insert adapter that replaces clashing rows.
 */
package com.peltevo.joiisports.data.Users.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.peltevo.joiisports5.data.users.model.UserLiverFunctionIndex;
import com.peltevo.typeconverters.DateConverters;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class UserLiverFunctionIndexDao_Impl implements UserLiverFunctionIndexDao {

    /**
     * Database that every call runs against; set once in the constructor and never changed.
     */
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and shared by insertOne and insertAll, so single and list
     * saves use the same INSERT OR REPLACE statement and the same binding order.
     */
    private final EntityInsertAdapter<UserLiverFunctionIndex> __insertAdapterOfUserLiverFunctionIndex;

    /**
     * Returns every row as an ArrayList sorted with the oldest measureTime first; an empty table
     * gives an empty list, never null. SQLite sorts NULL below any value, so rows without a
     * measureTime come first in the list.
     */
    private Object queryAll(SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("SELECT * FROM UserLiverFunctionIndex order by measureTime ASC");
        try {
            // Column positions are looked up by name once, before stepping, so the loop reads by
            // index; a missing column throws here before any row is read.
            int measureTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "measureTime");
            int gotIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "GOT");
            int gptIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "GPT");
            int measureTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "measureType");
            int uploadTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uploadTime");
            ArrayList arrayList = new ArrayList();
            while (statement.step()) {
                Long measureTimeValue;
                Float got;
                Float gpt;
                Integer measureType;
                Long uploadTimeValue;
                // Each column is checked for NULL before reading, because getLong or getDouble on
                // a NULL would give 0 rather than a missing value.
                if (statement.isNull(measureTimeIndex)) {
                    measureTimeValue = null;
                } else {
                    measureTimeValue = Long.valueOf(statement.getLong(measureTimeIndex));
                }
                // The stored long is turned back into a Date by the same converter that bind uses
                // to write it, so reads and writes must stay in step.
                Date measureTime = DateConverters.fromTimestamp(measureTimeValue);
                if (statement.isNull(gotIndex)) {
                    got = null;
                } else {
                    // REAL is read as a double and narrowed to float. Because bind widened the
                    // same float, the round trip is exact: for example, 35.7f is stored as
                    // 35.70000076293945 and reads back as 35.7f.
                    got = Float.valueOf((float) statement.getDouble(gotIndex));
                }
                if (statement.isNull(gptIndex)) {
                    gpt = null;
                } else {
                    gpt = Float.valueOf((float) statement.getDouble(gptIndex));
                }
                if (statement.isNull(measureTypeIndex)) {
                    measureType = null;
                } else {
                    // Narrowed to int, which matches bind writing measureType from an int.
                    measureType = Integer.valueOf((int) statement.getLong(measureTypeIndex));
                }
                if (statement.isNull(uploadTimeIndex)) {
                    uploadTimeValue = null;
                } else {
                    uploadTimeValue = Long.valueOf(statement.getLong(uploadTimeIndex));
                }
                Date uploadTime = DateConverters.fromTimestamp(uploadTimeValue);
                arrayList.add(new UserLiverFunctionIndex(measureTime, got, gpt, measureType, uploadTime));
            }
            return arrayList;
        } finally {
            // Closing in finally frees the statement even when a column lookup or a conversion
            // throws.
            statement.close();
        }
    }

    /**
     * Returns the row with the largest measureTime, or null when the table is empty. NULL times
     * sort last under DESC, so a row without a time is picked only if no row has one.
     */
    private Object queryLatestData(SQLiteConnection connection) {
        UserLiverFunctionIndex userLiverFunctionIndex;
        Long measureTimeValue;
        Float got;
        Float gpt;
        Integer measureType;
        Long uploadTimeValue;
        SQLiteStatement statement = connection.prepare("SELECT * FROM UserLiverFunctionIndex order by measureTime DESC LIMIT 1");
        try {
            int measureTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "measureTime");
            int gotIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "GOT");
            int gptIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "GPT");
            int measureTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "measureType");
            int uploadTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uploadTime");
            // Only the single LIMIT 1 row is stepped; if there is no row, null is returned.
            if (statement.step()) {
                if (statement.isNull(measureTimeIndex)) {
                    measureTimeValue = null;
                } else {
                    measureTimeValue = Long.valueOf(statement.getLong(measureTimeIndex));
                }
                Date measureTime = DateConverters.fromTimestamp(measureTimeValue);
                if (statement.isNull(gotIndex)) {
                    got = null;
                } else {
                    got = Float.valueOf((float) statement.getDouble(gotIndex));
                }
                if (statement.isNull(gptIndex)) {
                    gpt = null;
                } else {
                    gpt = Float.valueOf((float) statement.getDouble(gptIndex));
                }
                if (statement.isNull(measureTypeIndex)) {
                    measureType = null;
                } else {
                    measureType = Integer.valueOf((int) statement.getLong(measureTypeIndex));
                }
                if (statement.isNull(uploadTimeIndex)) {
                    uploadTimeValue = null;
                } else {
                    uploadTimeValue = Long.valueOf(statement.getLong(uploadTimeIndex));
                }
                Date uploadTime = DateConverters.fromTimestamp(uploadTimeValue);
                userLiverFunctionIndex = new UserLiverFunctionIndex(measureTime, got, gpt, measureType, uploadTime);
            } else {
                userLiverFunctionIndex = null;
            }
            return userLiverFunctionIndex;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns the newest row whose GOT is set, skipping newer rows that carry only GPT; the GPT of
     * the returned row may still be null. For example, rows at time 1 (GOT 30, GPT 25) and time 2
     * (GOT null, GPT 40) give the time 1 row here, while queryLatestGPT and queryLatestData both
     * give the time 2 row.
     */
    private Object queryLatestGOT(SQLiteConnection connection) {
        UserLiverFunctionIndex userLiverFunctionIndex;
        Long measureTimeValue;
        Float got;
        Float gpt;
        Integer measureType;
        Long uploadTimeValue;
        SQLiteStatement statement = connection.prepare("SELECT * FROM UserLiverFunctionIndex WHERE GOT IS NOT NULL ORDER BY measureTime DESC LIMIT 1");
        try {
            int measureTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "measureTime");
            int gotIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "GOT");
            int gptIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "GPT");
            int measureTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "measureType");
            int uploadTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uploadTime");
            if (statement.step()) {
                if (statement.isNull(measureTimeIndex)) {
                    measureTimeValue = null;
                } else {
                    measureTimeValue = Long.valueOf(statement.getLong(measureTimeIndex));
                }
                Date measureTime = DateConverters.fromTimestamp(measureTimeValue);
                if (statement.isNull(gotIndex)) {
                    got = null;
                } else {
                    got = Float.valueOf((float) statement.getDouble(gotIndex));
                }
                if (statement.isNull(gptIndex)) {
                    gpt = null;
                } else {
                    gpt = Float.valueOf((float) statement.getDouble(gptIndex));
                }
                if (statement.isNull(measureTypeIndex)) {
                    measureType = null;
                } else {
                    measureType = Integer.valueOf((int) statement.getLong(measureTypeIndex));
                }
                if (statement.isNull(uploadTimeIndex)) {
                    uploadTimeValue = null;
                } else {
                    uploadTimeValue = Long.valueOf(statement.getLong(uploadTimeIndex));
                }
                Date uploadTime = DateConverters.fromTimestamp(uploadTimeValue);
                userLiverFunctionIndex = new UserLiverFunctionIndex(measureTime, got, gpt, measureType, uploadTime);
            } else {
                userLiverFunctionIndex = null;
            }
            return userLiverFunctionIndex;
        } finally {
            statement.close();
        }
    }

    /**
     * Works like queryLatestGOT but filters on GPT, so it can return an older row than
     * queryLatestData when the newest row has no GPT.
     */
    private Object queryLatestGPT(SQLiteConnection connection) {
        UserLiverFunctionIndex userLiverFunctionIndex;
        Long measureTimeValue;
        Float got;
        Float gpt;
        Integer measureType;
        Long uploadTimeValue;
        SQLiteStatement statement = connection.prepare("SELECT * FROM UserLiverFunctionIndex WHERE GPT IS NOT NULL ORDER BY measureTime DESC LIMIT 1");
        try {
            int measureTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "measureTime");
            int gotIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "GOT");
            int gptIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "GPT");
            int measureTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "measureType");
            int uploadTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uploadTime");
            if (statement.step()) {
                if (statement.isNull(measureTimeIndex)) {
                    measureTimeValue = null;
                } else {
                    measureTimeValue = Long.valueOf(statement.getLong(measureTimeIndex));
                }
                Date measureTime = DateConverters.fromTimestamp(measureTimeValue);
                if (statement.isNull(gotIndex)) {
                    got = null;
                } else {
                    got = Float.valueOf((float) statement.getDouble(gotIndex));
                }
                if (statement.isNull(gptIndex)) {
                    gpt = null;
                } else {
                    gpt = Float.valueOf((float) statement.getDouble(gptIndex));
                }
                if (statement.isNull(measureTypeIndex)) {
                    measureType = null;
                } else {
                    measureType = Integer.valueOf((int) statement.getLong(measureTypeIndex));
                }
                if (statement.isNull(uploadTimeIndex)) {
                    uploadTimeValue = null;
                } else {
                    uploadTimeValue = Long.valueOf(statement.getLong(uploadTimeIndex));
                }
                Date uploadTime = DateConverters.fromTimestamp(uploadTimeValue);
                userLiverFunctionIndex = new UserLiverFunctionIndex(measureTime, got, gpt, measureType, uploadTime);
            } else {
                userLiverFunctionIndex = null;
            }
            return userLiverFunctionIndex;
        } finally {
            statement.close();
        }
    }

    /**
     * Matches rows whose stored measureTime equals time exactly, so time must be the same long
     * that DateConverters.dateToTimestamp produced when the row was written. Returns null when
     * nothing matches; if several rows match, only the first stepped row is returned, in no set
     * order.
     */
    private Object queryByTime(long time, SQLiteConnection connection) {
        UserLiverFunctionIndex userLiverFunctionIndex;
        Long measureTimeValue;
        Float got;
        Float gpt;
        Integer measureType;
        Long uploadTimeValue;
        SQLiteStatement statement = connection.prepare("SELECT * FROM UserLiverFunctionIndex WHERE measureTime = ?");
        try {
            // Binds the only placeholder, at position 1, before the column lookups and the step.
            statement.bindLong(1, time);
            int measureTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "measureTime");
            int gotIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "GOT");
            int gptIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "GPT");
            int measureTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "measureType");
            int uploadTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uploadTime");
            if (statement.step()) {
                if (statement.isNull(measureTimeIndex)) {
                    measureTimeValue = null;
                } else {
                    measureTimeValue = Long.valueOf(statement.getLong(measureTimeIndex));
                }
                Date measureTime = DateConverters.fromTimestamp(measureTimeValue);
                if (statement.isNull(gotIndex)) {
                    got = null;
                } else {
                    got = Float.valueOf((float) statement.getDouble(gotIndex));
                }
                if (statement.isNull(gptIndex)) {
                    gpt = null;
                } else {
                    gpt = Float.valueOf((float) statement.getDouble(gptIndex));
                }
                if (statement.isNull(measureTypeIndex)) {
                    measureType = null;
                } else {
                    measureType = Integer.valueOf((int) statement.getLong(measureTypeIndex));
                }
                if (statement.isNull(uploadTimeIndex)) {
                    uploadTimeValue = null;
                } else {
                    uploadTimeValue = Long.valueOf(statement.getLong(uploadTimeIndex));
                }
                Date uploadTime = DateConverters.fromTimestamp(uploadTimeValue);
                userLiverFunctionIndex = new UserLiverFunctionIndex(measureTime, got, gpt, measureType, uploadTime);
            } else {
                userLiverFunctionIndex = null;
            }
            return userLiverFunctionIndex;
        } finally {
            statement.close();
        }
    }

    /**
     * Deletes every row whose measureTime equals time; if nothing matches, nothing happens. It
     * returns null only because the performBlocking block must yield a value.
     */
    private Object removeByTime(long time, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("DELETE FROM UserLiverFunctionIndex WHERE measureTime = ?");
        try {
            statement.bindLong(1, time);
            // A single step runs the DELETE to completion; there is no result row to read.
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }

    /**
     * Empties the table with one statement; the returned null carries no meaning.
     */
    private Object removeAll(SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("DELETE FROM UserLiverFunctionIndex");
        try {
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }

    /**
     * Runs on the connection supplied by performBlocking in saveOrUpdate, so the insert happens
     * inside that block.
     */
    private Object insertOne(UserLiverFunctionIndex userLiverFunctionIndex, SQLiteConnection connection) {
        this.__insertAdapterOfUserLiverFunctionIndex.insert(connection, userLiverFunctionIndex);
        return null;
    }

    /**
     * Passes the whole list to the adapter, which binds and runs the insert once per element. An
     * empty list writes nothing, and a later element that clashes with an earlier one on a unique
     * key replaces it.
     */
    private Object insertAll(List<UserLiverFunctionIndex> list, SQLiteConnection connection) {
        this.__insertAdapterOfUserLiverFunctionIndex.insert(connection, list);
        return null;
    }

    /**
     * Keeps the database and builds the insert adapter; no query runs here.
     */
    public UserLiverFunctionIndexDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertAdapterOfUserLiverFunctionIndex = new EntityInsertAdapter<UserLiverFunctionIndex>() {

            @Override
            protected String createQuery() {
                // INSERT OR REPLACE deletes any existing row that clashes on a unique or primary
                // key before inserting, which is what lets saveOrUpdate overwrite instead of
                // failing.
                return "INSERT OR REPLACE INTO `UserLiverFunctionIndex` (`measureTime`,`GOT`,`GPT`,`measureType`,`uploadTime`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, UserLiverFunctionIndex userLiverFunctionIndex) {
                DateConverters dateConverters = DateConverters.INSTANCE;
                // Uses the same DateConverters call as the reads, so a Date written here is found
                // by findByTime with the same long.
                Long measureTime = DateConverters.dateToTimestamp(userLiverFunctionIndex.getMeasureTime());
                if (measureTime == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, measureTime.longValue());
                }
                if (userLiverFunctionIndex.getGOT() == null) {
                    statement.bindNull(2);
                } else {
                    // The float is widened to double for the REAL column, and the queries narrow
                    // it back.
                    statement.bindDouble(2, userLiverFunctionIndex.getGOT().floatValue());
                }
                if (userLiverFunctionIndex.getGPT() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindDouble(3, userLiverFunctionIndex.getGPT().floatValue());
                }
                if (userLiverFunctionIndex.getMeasureType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, userLiverFunctionIndex.getMeasureType().intValue());
                }
                Long uploadTime = DateConverters.dateToTimestamp(userLiverFunctionIndex.getUploadTime());
                if (uploadTime == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, uploadTime.longValue());
                }
            }
        };
    }

    @Override
    public List<UserLiverFunctionIndex> getAll() {
        // Reads pass (true, false) to performBlocking. The raw List cast holds because queryAll
        // always returns an ArrayList of entities.
        return (List) DBUtil.performBlocking(this.__db, true, false, connection -> queryAll(connection));
    }

    @Override
    public void saveOrUpdate(UserLiverFunctionIndex userLiverFunctionIndex) {
        // Writes pass (false, true) to performBlocking, the same pair that every insert and delete
        // here uses.
        DBUtil.performBlocking(this.__db, false, true, connection -> insertOne(userLiverFunctionIndex, connection));
    }

    @Override
    public UserLiverFunctionIndex findByTime(long time) {
        // Returns null when no row has this exact measureTime.
        return (UserLiverFunctionIndex) DBUtil.performBlocking(this.__db, true, false, connection -> queryByTime(time, connection));
    }

    @Override
    public void clear() {
        // Removes all rows, so every later getLatest call returns null until new rows are saved.
        DBUtil.performBlocking(this.__db, false, true, connection -> removeAll(connection));
    }

    @Override
    public UserLiverFunctionIndex getLatestData() {
        return (UserLiverFunctionIndex) DBUtil.performBlocking(this.__db, true, false, connection -> queryLatestData(connection));
    }

    @Override
    public UserLiverFunctionIndex getLatestGOT() {
        return (UserLiverFunctionIndex) DBUtil.performBlocking(this.__db, true, false, connection -> queryLatestGOT(connection));
    }

    @Override
    public void deleteByTime(long time) {
        // Uses the same exact-match rule as findByTime, so a time that findByTime cannot find
        // deletes nothing.
        DBUtil.performBlocking(this.__db, false, true, connection -> removeByTime(time, connection));
    }

    @Override
    public UserLiverFunctionIndex getLatestGPT() {
        return (UserLiverFunctionIndex) DBUtil.performBlocking(this.__db, true, false, connection -> queryLatestGPT(connection));
    }

    @Override
    public void saveOrUpdate(List<UserLiverFunctionIndex> list) {
        // Writes the whole list within one performBlocking call rather than one call per row.
        DBUtil.performBlocking(this.__db, false, true, connection -> insertAll(list, connection));
    }

    /**
     * Returns an empty list, so this DAO declares no converter classes even though it calls
     * DateConverters directly.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
