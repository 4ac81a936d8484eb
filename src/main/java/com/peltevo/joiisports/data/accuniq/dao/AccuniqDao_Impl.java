/*
 * Stores and reads Accuniq measurement rows in SQLite through Room's connection API. saveData and
 * saveDataList write through one shared insert adapter that replaces rows by id, and deleteAll
 * empties the table. The three query methods return Flows that map rows to AccuniqData and,
 * because they name the Accuniq table, run again whenever that table changes. Statements are
 * prepared per call and closed in finally blocks, so none outlives its connection callback.
 */
package com.peltevo.joiisports.data.accuniq.dao;

import kotlinx.coroutines.flow.Flow;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.peltevo.joiisports.data.accuniq.enitity.AccuniqData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AccuniqDao_Impl implements AccuniqDao {
  private final RoomDatabase __db;

  // Built once in the constructor and reused by both save methods; it owns the INSERT SQL and the
  // column binding order.
  private final EntityInsertAdapter<AccuniqData> __insertAdapterOfAccuniqData;

  public AccuniqDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfAccuniqData = new EntityInsertAdapter<AccuniqData>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means saving an entity whose id already exists overwrites that row instead of
        // failing: saving id 5 twice leaves one row holding the second entity's values.
        return "INSERT OR REPLACE INTO `Accuniq` (`id`,`accuniqType`,`payload`,`measureTime`,`createTime`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final AccuniqData entity) {
        // Bind indexes 1 to 5 must follow the column order in the INSERT above; reordering either
        // side stores values in the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getAccuniqType());
        // A null payload is bound as SQL NULL instead of passing null to bindText.
        if (entity.getPayload() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getPayload());
        }
        statement.bindLong(4, entity.getMeasureTime());
        statement.bindLong(5, entity.getCreateTime());
      }
    };
  }

  @Override
  public void deleteAll() {
    // Runs as a write, not read-only, inside a transaction, and blocks the calling thread until
    // the delete finishes.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM Accuniq";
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
  @NonNull
  public Flow<AccuniqData> queryData(final long measureTime) {
    final String _sql = "SELECT * FROM Accuniq WHERE measureTime = ?";
    // The Accuniq table name ties this Flow to invalidation: a write to that table makes the query
    // run again and emit a fresh result.
    return FlowUtil.createFlow(__db, false, new String[] {"Accuniq"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, measureTime);
        // Column positions are looked up by name, so the mapping works with SELECT * whatever the
        // physical column order; a missing column throws.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfAccuniqType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accuniqType");
        final int _columnIndexOfPayload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payload");
        final int _columnIndexOfMeasureTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureTime");
        final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final AccuniqData _result;
        // Only the first row the statement returns is mapped; further rows with the same
        // measureTime are ignored, and no match emits null.
        if (_stmt.step()) {
          final int _tmpId;
          // id and accuniqType are read as 64-bit integers and narrowed to int here.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final int _tmpAccuniqType;
          _tmpAccuniqType = (int) (_stmt.getLong(_columnIndexOfAccuniqType));
          final String _tmpPayload;
          if (_stmt.isNull(_columnIndexOfPayload)) {
            _tmpPayload = null;
          } else {
            _tmpPayload = _stmt.getText(_columnIndexOfPayload);
          }
          final long _tmpMeasureTime;
          _tmpMeasureTime = _stmt.getLong(_columnIndexOfMeasureTime);
          final long _tmpCreateTime;
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
          _result = new AccuniqData(_tmpId,_tmpAccuniqType,_tmpPayload,_tmpMeasureTime,_tmpCreateTime);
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
  @NonNull
  public Flow<AccuniqData> queryLatestData() {
    // Sorting by measureTime descending with LIMIT 1 picks the newest measurement; an empty table
    // emits null.
    final String _sql = "SELECT * FROM Accuniq ORDER BY measureTime DESC LIMIT 1";
    return FlowUtil.createFlow(__db, false, new String[] {"Accuniq"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfAccuniqType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accuniqType");
        final int _columnIndexOfPayload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payload");
        final int _columnIndexOfMeasureTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureTime");
        final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final AccuniqData _result;
        if (_stmt.step()) {
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final int _tmpAccuniqType;
          _tmpAccuniqType = (int) (_stmt.getLong(_columnIndexOfAccuniqType));
          final String _tmpPayload;
          if (_stmt.isNull(_columnIndexOfPayload)) {
            _tmpPayload = null;
          } else {
            _tmpPayload = _stmt.getText(_columnIndexOfPayload);
          }
          final long _tmpMeasureTime;
          _tmpMeasureTime = _stmt.getLong(_columnIndexOfMeasureTime);
          final long _tmpCreateTime;
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
          _result = new AccuniqData(_tmpId,_tmpAccuniqType,_tmpPayload,_tmpMeasureTime,_tmpCreateTime);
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
  @NonNull
  public Flow<List<AccuniqData>> queryList(final long startTime, final long endTime) {
    // BETWEEN includes both ends: startTime 100 and endTime 200 return rows measured at 100, 150
    // and 200, oldest first; if startTime is greater than endTime the list is empty.
    final String _sql = "SELECT * FROM Accuniq WHERE measureTime BETWEEN ? AND ? ORDER BY measureTime ASC";
    return FlowUtil.createFlow(__db, false, new String[] {"Accuniq"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, startTime);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, endTime);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfAccuniqType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accuniqType");
        final int _columnIndexOfPayload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payload");
        final int _columnIndexOfMeasureTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureTime");
        final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        // An empty list, never null, is emitted when nothing matches.
        final List<AccuniqData> _result = new ArrayList<AccuniqData>();
        while (_stmt.step()) {
          final AccuniqData _item;
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final int _tmpAccuniqType;
          _tmpAccuniqType = (int) (_stmt.getLong(_columnIndexOfAccuniqType));
          final String _tmpPayload;
          if (_stmt.isNull(_columnIndexOfPayload)) {
            _tmpPayload = null;
          } else {
            _tmpPayload = _stmt.getText(_columnIndexOfPayload);
          }
          final long _tmpMeasureTime;
          _tmpMeasureTime = _stmt.getLong(_columnIndexOfMeasureTime);
          final long _tmpCreateTime;
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
          _item = new AccuniqData(_tmpId,_tmpAccuniqType,_tmpPayload,_tmpMeasureTime,_tmpCreateTime);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void saveData(@NonNull final AccuniqData accuniqData) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfAccuniqData.insert(_connection, accuniqData);
      return null;
    });
  }

  @Override
  public void saveDataList(@NonNull final List<AccuniqData> accuniqDataList) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The whole list is inserted inside one transaction, so a failure partway rolls back every
      // row of the list.
      __insertAdapterOfAccuniqData.insert(_connection, accuniqDataList);
      return null;
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every AccuniqData field maps directly to an INTEGER or
    // TEXT column.
    return Collections.emptyList();
  }
}
