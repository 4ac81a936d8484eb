/*
 * Stores and reads body-composition records in one SQLite table through a Room database. Writes
 * (insert-or-replace and the three deletes) run as blocking calls inside a write transaction. The
 * four SELECT methods instead return Flows that rerun their query and emit again whenever Room
 * marks the table changed, so a collector also sees the saves and deletes made here. Every read
 * maps rows to the entity by column name, repeating the same twelve-column mapping, while the
 * insert adapter binds those twelve columns by position. getCount is the only read that blocks and
 * returns a plain value.
 */
package com.peltevo.joiisports.data.tanita.dao;

import kotlinx.coroutines.flow.Flow;

import androidx.room.coroutines.FlowUtil;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertAdapter;

import com.peltevo.joiisports.data.tanita.entity.TanitaBodyCompositionRecord;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TanitaDao_Impl implements TanitaDao {
    // Room database that owns the connections. Every method here acquires its connection through
    // this object, and Flow queries register with its invalidation tracking.
    private final RoomDatabase __db;

    // Built once in the constructor and reused by saveData and saveDataList, so both insert paths
    // share the same SQL and binding order.
    private final EntityInsertAdapter<TanitaBodyCompositionRecord> __insertAdapterOfTanitaBodyCompositionRecord;

    public TanitaDao_Impl(RoomDatabase database) {
        this.__db = database;
        // The adapter supplies the SQL through createQuery and fills a prepared statement per
        // entity through bind. The library calls these two in that order for each inserted entity.
        this.__insertAdapterOfTanitaBodyCompositionRecord = new EntityInsertAdapter<TanitaBodyCompositionRecord>() {
            @Override
            protected String createQuery() {
                // OR REPLACE means that a row clashing with an existing key is deleted and the new
                // row written, so saving a record whose key already exists overwrites it instead
                // of failing. Column order here fixes the 1-based indexes used in bind below.
                return "INSERT OR REPLACE INTO `TanitaBodyCompositionRecord` (`id`,`userId`,`age`,`randomNo`,`gender`,`height`,`birthDay`,`bodyType`,`clothesWeight`,`measureTime`,`createTime`,`payload`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, TanitaBodyCompositionRecord entity) {
                // Indexes follow the column list above: 1 is id and 12 is payload. Adding or
                // reordering a column requires changing both the SQL and every index here.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getUserId());
                statement.bindLong(3, entity.getAge());
                statement.bindLong(4, entity.getRandomNo());
                // gender is the first of the two nullable text columns. A null is written as SQL
                // NULL rather than passed to bindText.
                if (entity.getGender() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getGender());
                }
                // The numeric getters are bound directly with no null check, so these columns
                // always receive a value from the entity.
                statement.bindLong(6, entity.getHeight());
                statement.bindLong(7, entity.getBirthDay());
                statement.bindLong(8, entity.getBodyType());
                statement.bindLong(9, entity.getClothesWeight());
                statement.bindLong(10, entity.getMeasureTime());
                statement.bindLong(11, entity.getCreateTime());
                // payload gets the same null handling as gender. The read paths below turn SQL
                // NULL back into a Java null for both columns.
                if (entity.getPayload() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, entity.getPayload());
                }
            }
        };
    }

    // No type converters are used, because every column maps straight to a long or text binding.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void saveData(final TanitaBodyCompositionRecord entity) {
        // The arguments mean "not read-only" and "in a transaction". The insert commits before the
        // call returns, and its table change triggers re-emission of any open Flow queries.
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            __insertAdapterOfTanitaBodyCompositionRecord.insert(_connection, entity);
            return null;
        });
    }

    @Override
    public void saveDataList(final List<TanitaBodyCompositionRecord> entities) {
        // The whole list is inserted inside one transaction. If one row's insert throws, the
        // exception propagates and the earlier rows of this call are not committed. An empty list
        // runs the transaction with no inserts.
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            __insertAdapterOfTanitaBodyCompositionRecord.insert(_connection, entities);
            return null;
        });
    }

    @Override
    public void deleteByMeasureTime(final long measureTime) {
        DBUtil.performBlocking(__db, false, true,  (_connection) -> {
            // Removes every row with exactly this measureTime, not just one. If no row matches,
            // the delete changes nothing and raises no error.
            final String _sql = "DELETE FROM TanitaBodyCompositionRecord WHERE measureTime = ?";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // Argument indexes are 1-based. Index 1 is the single placeholder in the WHERE
                // clause.
                _stmt.bindLong(_argIndex, measureTime);
                _stmt.step();
            } finally {
                // Closing in finally releases the prepared statement even when step throws, before
                // the connection goes back to the database.
                _stmt.close();
            }
            return null;
        });
    }

    @Override
    public Flow queryLatestData() {
        // Descending order with LIMIT 1 picks the row with the largest measureTime. If several
        // rows share that time, SQL does not fix which one is returned.
        final String _sql = "SELECT * FROM TanitaBodyCompositionRecord ORDER BY measureTime DESC LIMIT 1";
        // The table name array lists the tables whose changes make the Flow rerun this lambda. The
        // query runs again after each insert or delete on that table, not just once.
        return FlowUtil.createFlow(__db, false, new String[]{"TanitaBodyCompositionRecord"}, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // Column indexes are looked up by name once per run, before any row is read. A
                // missing column makes the lookup throw instead of reading the wrong field.
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
                final int _columnIndexOfAge = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "age");
                final int _columnIndexOfRandomNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "randomNo");
                final int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
                final int _columnIndexOfHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "height");
                final int _columnIndexOfBirthDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthDay");
                final int _columnIndexOfBodyType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bodyType");
                final int _columnIndexOfClothesWeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clothesWeight");
                final int _columnIndexOfMeasureTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureTime");
                final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
                final int _columnIndexOfPayload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payload");
                final TanitaBodyCompositionRecord _result;
                // A single step is enough because of LIMIT 1. When the table is empty, step
                // returns false and the Flow emits null.
                if (_stmt.step()) {
                    final int _tmpId;
                    // SQLite hands integers back as 64-bit values. Those held as int in the entity
                    // are narrowed here, keeping only the low 32 bits of a larger stored number.
                    _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                    final int _tmpUserId;
                    _tmpUserId = (int) (_stmt.getLong(_columnIndexOfUserId));
                    final int _tmpAge;
                    _tmpAge = (int) (_stmt.getLong(_columnIndexOfAge));
                    final int _tmpRandomNo;
                    _tmpRandomNo = (int) (_stmt.getLong(_columnIndexOfRandomNo));
                    final String _tmpGender;
                    // The NULL check must come before getText, so that a stored NULL becomes a
                    // Java null rather than text.
                    if (_stmt.isNull(_columnIndexOfGender)) {
                        _tmpGender = null;
                    } else {
                        _tmpGender = _stmt.getText(_columnIndexOfGender);
                    }
                    final int _tmpHeight;
                    _tmpHeight = (int) (_stmt.getLong(_columnIndexOfHeight));
                    final long _tmpBirthDay;
                    // birthDay, measureTime and createTime stay 64-bit, matching the long values
                    // bound on insert.
                    _tmpBirthDay = _stmt.getLong(_columnIndexOfBirthDay);
                    final int _tmpBodyType;
                    _tmpBodyType = (int) (_stmt.getLong(_columnIndexOfBodyType));
                    final int _tmpClothesWeight;
                    _tmpClothesWeight = (int) (_stmt.getLong(_columnIndexOfClothesWeight));
                    final long _tmpMeasureTime;
                    _tmpMeasureTime = _stmt.getLong(_columnIndexOfMeasureTime);
                    final long _tmpCreateTime;
                    _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
                    final String _tmpPayload;
                    if (_stmt.isNull(_columnIndexOfPayload)) {
                        _tmpPayload = null;
                    } else {
                        _tmpPayload = _stmt.getText(_columnIndexOfPayload);
                    }
                    // The constructor arguments follow the table's column order and must match the
                    // entity's constructor parameter order.
                    _result = new TanitaBodyCompositionRecord(_tmpId,_tmpUserId,_tmpAge,_tmpRandomNo,_tmpGender,_tmpHeight,_tmpBirthDay,_tmpBodyType,_tmpClothesWeight,_tmpMeasureTime,_tmpCreateTime,_tmpPayload);
                } else {
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public Flow queryAll() {
        // Returns every row, newest measureTime first. Unlike queryLatestData, there is no LIMIT.
        final String _sql = "SELECT * FROM TanitaBodyCompositionRecord ORDER BY measureTime DESC";
        return FlowUtil.createFlow(__db, false, new String[]{"TanitaBodyCompositionRecord"}, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
                final int _columnIndexOfAge = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "age");
                final int _columnIndexOfRandomNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "randomNo");
                final int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
                final int _columnIndexOfHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "height");
                final int _columnIndexOfBirthDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthDay");
                final int _columnIndexOfBodyType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bodyType");
                final int _columnIndexOfClothesWeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clothesWeight");
                final int _columnIndexOfMeasureTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureTime");
                final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
                final int _columnIndexOfPayload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payload");
                // The list is created before the loop, so an empty table emits an empty list
                // rather than null.
                final List<TanitaBodyCompositionRecord> _result = new ArrayList<TanitaBodyCompositionRecord>();
                // step advances one row per iteration and returns false after the last row, which
                // ends the loop.
                while (_stmt.step()) {
                    final TanitaBodyCompositionRecord _item;
                    final int _tmpId;
                    _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                    final int _tmpUserId;
                    _tmpUserId = (int) (_stmt.getLong(_columnIndexOfUserId));
                    final int _tmpAge;
                    _tmpAge = (int) (_stmt.getLong(_columnIndexOfAge));
                    final int _tmpRandomNo;
                    _tmpRandomNo = (int) (_stmt.getLong(_columnIndexOfRandomNo));
                    final String _tmpGender;
                    if (_stmt.isNull(_columnIndexOfGender)) {
                        _tmpGender = null;
                    } else {
                        _tmpGender = _stmt.getText(_columnIndexOfGender);
                    }
                    final int _tmpHeight;
                    _tmpHeight = (int) (_stmt.getLong(_columnIndexOfHeight));
                    final long _tmpBirthDay;
                    _tmpBirthDay = _stmt.getLong(_columnIndexOfBirthDay);
                    final int _tmpBodyType;
                    _tmpBodyType = (int) (_stmt.getLong(_columnIndexOfBodyType));
                    final int _tmpClothesWeight;
                    _tmpClothesWeight = (int) (_stmt.getLong(_columnIndexOfClothesWeight));
                    final long _tmpMeasureTime;
                    _tmpMeasureTime = _stmt.getLong(_columnIndexOfMeasureTime);
                    final long _tmpCreateTime;
                    _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
                    final String _tmpPayload;
                    if (_stmt.isNull(_columnIndexOfPayload)) {
                        _tmpPayload = null;
                    } else {
                        _tmpPayload = _stmt.getText(_columnIndexOfPayload);
                    }
                    _item = new TanitaBodyCompositionRecord(_tmpId,_tmpUserId,_tmpAge,_tmpRandomNo,_tmpGender,_tmpHeight,_tmpBirthDay,_tmpBodyType,_tmpClothesWeight,_tmpMeasureTime,_tmpCreateTime,_tmpPayload);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public void deleteById(final int id) {
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            // Removes at most the rows whose id equals the argument. The int id is widened to long
            // for binding.
            final String _sql = "DELETE FROM TanitaBodyCompositionRecord WHERE id = ?";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, id);
                _stmt.step();
            } finally {
                _stmt.close();
            }
            return null;
        });
    }

    @Override
    public void deleteAll() {
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            // Having no WHERE clause, this empties the table but keeps its schema. Open Flows then
            // emit null or an empty list.
            final String _sql = "DELETE FROM TanitaBodyCompositionRecord";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                _stmt.step();
            } finally {
                _stmt.close();
            }
            return null;
        });
    }

    @Override
    public Flow queryData(final long measureTime) {
        // Unlike the other single-row query, this one has no ORDER BY. When several rows share the
        // same measureTime, which one is returned is not fixed by SQL.
        final String _sql = "SELECT * FROM TanitaBodyCompositionRecord WHERE measureTime = ?";
        return FlowUtil.createFlow(__db, false, new String[]{"TanitaBodyCompositionRecord"}, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // The parameter is bound before the column lookups. Either order works, because
                // the lookups only read the statement's result column names.
                _stmt.bindLong(_argIndex, measureTime);
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
                final int _columnIndexOfAge = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "age");
                final int _columnIndexOfRandomNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "randomNo");
                final int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
                final int _columnIndexOfHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "height");
                final int _columnIndexOfBirthDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthDay");
                final int _columnIndexOfBodyType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bodyType");
                final int _columnIndexOfClothesWeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clothesWeight");
                final int _columnIndexOfMeasureTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureTime");
                final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
                final int _columnIndexOfPayload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payload");
                final TanitaBodyCompositionRecord _result;
                // Only the first matching row is read. If there is no match, the Flow emits null.
                if (_stmt.step()) {
                    final int _tmpId;
                    _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                    final int _tmpUserId;
                    _tmpUserId = (int) (_stmt.getLong(_columnIndexOfUserId));
                    final int _tmpAge;
                    _tmpAge = (int) (_stmt.getLong(_columnIndexOfAge));
                    final int _tmpRandomNo;
                    _tmpRandomNo = (int) (_stmt.getLong(_columnIndexOfRandomNo));
                    final String _tmpGender;
                    if (_stmt.isNull(_columnIndexOfGender)) {
                        _tmpGender = null;
                    } else {
                        _tmpGender = _stmt.getText(_columnIndexOfGender);
                    }
                    final int _tmpHeight;
                    _tmpHeight = (int) (_stmt.getLong(_columnIndexOfHeight));
                    final long _tmpBirthDay;
                    _tmpBirthDay = _stmt.getLong(_columnIndexOfBirthDay);
                    final int _tmpBodyType;
                    _tmpBodyType = (int) (_stmt.getLong(_columnIndexOfBodyType));
                    final int _tmpClothesWeight;
                    _tmpClothesWeight = (int) (_stmt.getLong(_columnIndexOfClothesWeight));
                    final long _tmpMeasureTime;
                    _tmpMeasureTime = _stmt.getLong(_columnIndexOfMeasureTime);
                    final long _tmpCreateTime;
                    _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
                    final String _tmpPayload;
                    if (_stmt.isNull(_columnIndexOfPayload)) {
                        _tmpPayload = null;
                    } else {
                        _tmpPayload = _stmt.getText(_columnIndexOfPayload);
                    }
                    _result = new TanitaBodyCompositionRecord(_tmpId,_tmpUserId,_tmpAge,_tmpRandomNo,_tmpGender,_tmpHeight,_tmpBirthDay,_tmpBodyType,_tmpClothesWeight,_tmpMeasureTime,_tmpCreateTime,_tmpPayload);
                } else {
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public int getCount() {
        // COUNT(*) always yields exactly one row, so the result reflects the table size at the
        // moment of the call.
        final String _sql = "SELECT COUNT(*) FROM TanitaBodyCompositionRecord";
        // The arguments mean "read-only" and "no transaction". This is a one-shot blocking read,
        // so unlike the Flow queries it does not update when the table later changes.
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                final int _result;
                // The else branch is a fallback that returns 0 should step report no row. The cast
                // to int narrows the 64-bit count.
                if (_stmt.step()) {
                    _result = (int) (_stmt.getLong(0));
                } else {
                    _result = 0;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public Flow queryList(final long startTime, final long endTime) {
        // BETWEEN includes both ends. For example, start 100 and end 200 match rows at 100, 150
        // and 200. If startTime is greater than endTime, no row matches and an empty list is
        // emitted.
        final String _sql = "SELECT * FROM TanitaBodyCompositionRecord WHERE measureTime BETWEEN ? AND ? ORDER BY measureTime DESC";
        return FlowUtil.createFlow(__db, false, new String[]{"TanitaBodyCompositionRecord"}, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // startTime fills the first placeholder and endTime the second. Swapping them
                // gives an empty result rather than an error.
                _stmt.bindLong(_argIndex, startTime);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, endTime);
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
                final int _columnIndexOfAge = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "age");
                final int _columnIndexOfRandomNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "randomNo");
                final int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
                final int _columnIndexOfHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "height");
                final int _columnIndexOfBirthDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthDay");
                final int _columnIndexOfBodyType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bodyType");
                final int _columnIndexOfClothesWeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clothesWeight");
                final int _columnIndexOfMeasureTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureTime");
                final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
                final int _columnIndexOfPayload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payload");
                final List<TanitaBodyCompositionRecord> _result = new ArrayList<TanitaBodyCompositionRecord>();
                // Rows arrive already sorted by the query's ORDER BY, so the list keeps
                // newest-first order without sorting in Java.
                while (_stmt.step()) {
                    final TanitaBodyCompositionRecord _item;
                    final int _tmpId;
                    _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                    final int _tmpUserId;
                    _tmpUserId = (int) (_stmt.getLong(_columnIndexOfUserId));
                    final int _tmpAge;
                    _tmpAge = (int) (_stmt.getLong(_columnIndexOfAge));
                    final int _tmpRandomNo;
                    _tmpRandomNo = (int) (_stmt.getLong(_columnIndexOfRandomNo));
                    final String _tmpGender;
                    if (_stmt.isNull(_columnIndexOfGender)) {
                        _tmpGender = null;
                    } else {
                        _tmpGender = _stmt.getText(_columnIndexOfGender);
                    }
                    final int _tmpHeight;
                    _tmpHeight = (int) (_stmt.getLong(_columnIndexOfHeight));
                    final long _tmpBirthDay;
                    _tmpBirthDay = _stmt.getLong(_columnIndexOfBirthDay);
                    final int _tmpBodyType;
                    _tmpBodyType = (int) (_stmt.getLong(_columnIndexOfBodyType));
                    final int _tmpClothesWeight;
                    _tmpClothesWeight = (int) (_stmt.getLong(_columnIndexOfClothesWeight));
                    final long _tmpMeasureTime;
                    _tmpMeasureTime = _stmt.getLong(_columnIndexOfMeasureTime);
                    final long _tmpCreateTime;
                    _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
                    final String _tmpPayload;
                    if (_stmt.isNull(_columnIndexOfPayload)) {
                        _tmpPayload = null;
                    } else {
                        _tmpPayload = _stmt.getText(_columnIndexOfPayload);
                    }
                    _item = new TanitaBodyCompositionRecord(_tmpId,_tmpUserId,_tmpAge,_tmpRandomNo,_tmpGender,_tmpHeight,_tmpBirthDay,_tmpBodyType,_tmpClothesWeight,_tmpMeasureTime,_tmpCreateTime,_tmpPayload);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }
}
