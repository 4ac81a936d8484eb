/*
 * Persists UserFloor rows, each holding recordTimestamp, floorCount, detail, sourceName and
 * updateTimeStamp, in the UserFloor table and reads them back. Every operation goes through
 * DBUtil.performBlocking with the shared db. Reads pass the flags (true, false) and writes pass (false, true).
 * Both saveOrUpdate overloads share one insert adapter built in the constructor. All five queries
 * turn rows into UserFloor objects with the same column-by-name mapping. The queries differ only
 * in their WHERE and ORDER BY clauses and in whether one row or a list is returned.
 */
package com.peltevo.joiisports.data.Users.dao;

import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertAdapter;

import com.peltevo.joiisports.data.Users.model.UserFloor;
import com.peltevo.typeconverters.DateConverters;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class UserFloorDao_Impl implements UserFloorDao {
  /**
   * Given to every DBUtil.performBlocking call in this class; it is the only link between this class and the
   * database.
   */
  private final RoomDatabase db;

  /**
   * Built once in the constructor and reused by both saveOrUpdate overloads, so its SQL and
   * binding order are defined in one place.
   */
  private final EntityInsertAdapter insertAdapterOfUserFloor;

  public UserFloorDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertAdapterOfUserFloor = new EntityInsertAdapter<UserFloor>() {
      @Override
      protected String createQuery() {
        // With INSERT OR REPLACE, a new row that conflicts with an existing one on a unique or
        // primary key replaces it instead of failing. The placeholders are numbered 1 to 5 in the
        // listed column order, which bind below must follow.
        return "INSERT OR REPLACE INTO `UserFloor` (`recordTimestamp`,`floorCount`,`detail`,`sourceName`,`updateTimeStamp`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(SQLiteStatement statement, UserFloor entity) {
        // recordTimestamp and floorCount are bound without a null check, unlike the three columns
        // after them.
        statement.bindLong(1, entity.getRecordTimestamp());
        statement.bindLong(2, entity.getFloorCount());
        // Each of the last three fields is checked for null first. A null goes to statement.i with
        // only the index, and a value goes to the two-argument call for its position.
        if (entity.getDetail() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getDetail());
        }
        if (entity.getSourceName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getSourceName());
        }
        if (entity.getUpdateTimeStamp() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getUpdateTimeStamp());
        }
      }
    };
  }

  /**
   * Always returns an immutable empty list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void saveOrUpdate(final UserFloor weeklyFloor) {
    // Writes one entity through the shared adapter. The lambda returns null because the method has
    // no result.
    DBUtil.performBlocking(db, false, true, (_connection) -> {
      insertAdapterOfUserFloor.insert(_connection, weeklyFloor);
      return null;
    });
  }

  @Override
  public void clear() {
    // With no WHERE clause, every row is removed, but the table itself stays.
    final String _sql = "DELETE FROM UserFloor";
    DBUtil.performBlocking(db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Stepped once, since a DELETE yields no rows to read. The finally block closes the
        // statement even if this throws.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<UserFloor> getAll() {
    // Sorted by ascending recordTimestamp, so the smallest timestamp comes first in the list.
    final String _sql = "SELECT * FROM UserFloor order by recordTimestamp ASC";
    return (List<UserFloor>) DBUtil.performBlocking(db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once, before the loop. The mapping therefore does
        // not depend on the order in which SELECT * returns columns.
        final int _columnIndexOfRecordTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recordTimestamp");
        final int _columnIndexOfFloorCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "floorCount");
        final int _columnIndexOfDetail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "detail");
        final int _columnIndexOfSourceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceName");
        final int _columnIndexOfUpdateTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTimeStamp");
        final List<UserFloor> _result = new ArrayList<UserFloor>();
        // Each pass builds one UserFloor from the current row. An empty table gives an empty list,
        // never null.
        while (_stmt.step()) {
          final UserFloor _item;
          final long _tmpRecordTimestamp;
          _tmpRecordTimestamp = _stmt.getLong(_columnIndexOfRecordTimestamp);
          final int _tmpFloorCount;
          // Narrowing cast: a stored value outside int range keeps only its low 32 bits, so
          // 4294967297 becomes 1.
          _tmpFloorCount = (int) (_stmt.getLong(_columnIndexOfFloorCount));
          final String _tmpDetail;
          if (_stmt.isNull(_columnIndexOfDetail)) {
            _tmpDetail = null;
          } else {
            _tmpDetail = _stmt.getText(_columnIndexOfDetail);
          }
          final String _tmpSourceName;
          if (_stmt.isNull(_columnIndexOfSourceName)) {
            _tmpSourceName = null;
          } else {
            _tmpSourceName = _stmt.getText(_columnIndexOfSourceName);
          }
          final Long _tmpUpdateTimeStamp;
          // isNull is checked first, so a NULL updateTimeStamp comes back as a Java null rather
          // than a number. A stored value is boxed into a Long.
          if (_stmt.isNull(_columnIndexOfUpdateTimeStamp)) {
            _tmpUpdateTimeStamp = null;
          } else {
            _tmpUpdateTimeStamp = _stmt.getLong(_columnIndexOfUpdateTimeStamp);
          }
          // Arguments follow the constructor's order: recordTimestamp, floorCount, detail,
          // sourceName, updateTimeStamp.
          _item = new UserFloor(_tmpRecordTimestamp,_tmpFloorCount,_tmpDetail,_tmpSourceName,_tmpUpdateTimeStamp);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement on both a normal return and an exception
        // thrown while reading rows.
        _stmt.close();
      }
    });
  }

  @Override
  public List<UserFloor> getUnUploadAll() {
    // Picks only rows whose updateTimeStamp is NULL. There is no ORDER BY, so the list comes in
    // whatever order SQLite returns. The mapping is the same as in getAll.
    final String _sql = "SELECT * FROM UserFloor where updateTimeStamp is null";
    return (List<UserFloor>) DBUtil.performBlocking(db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfRecordTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recordTimestamp");
        final int _columnIndexOfFloorCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "floorCount");
        final int _columnIndexOfDetail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "detail");
        final int _columnIndexOfSourceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceName");
        final int _columnIndexOfUpdateTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTimeStamp");
        final List<UserFloor> _result = new ArrayList<UserFloor>();
        while (_stmt.step()) {
          final UserFloor _item;
          final long _tmpRecordTimestamp;
          _tmpRecordTimestamp = _stmt.getLong(_columnIndexOfRecordTimestamp);
          final int _tmpFloorCount;
          _tmpFloorCount = (int) (_stmt.getLong(_columnIndexOfFloorCount));
          final String _tmpDetail;
          if (_stmt.isNull(_columnIndexOfDetail)) {
            _tmpDetail = null;
          } else {
            _tmpDetail = _stmt.getText(_columnIndexOfDetail);
          }
          final String _tmpSourceName;
          if (_stmt.isNull(_columnIndexOfSourceName)) {
            _tmpSourceName = null;
          } else {
            _tmpSourceName = _stmt.getText(_columnIndexOfSourceName);
          }
          final Long _tmpUpdateTimeStamp;
          if (_stmt.isNull(_columnIndexOfUpdateTimeStamp)) {
            _tmpUpdateTimeStamp = null;
          } else {
            _tmpUpdateTimeStamp = _stmt.getLong(_columnIndexOfUpdateTimeStamp);
          }
          _item = new UserFloor(_tmpRecordTimestamp,_tmpFloorCount,_tmpDetail,_tmpSourceName,_tmpUpdateTimeStamp);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<UserFloor> getAllByDate(final long recordTimestamp) {
    // Exact match on recordTimestamp, returning every matching row in no fixed order. A timestamp
    // one unit off matches nothing.
    final String _sql = "SELECT * FROM UserFloor where recordTimestamp = ?";
    return (List<UserFloor>) DBUtil.performBlocking(db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, recordTimestamp);
        final int _columnIndexOfRecordTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recordTimestamp");
        final int _columnIndexOfFloorCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "floorCount");
        final int _columnIndexOfDetail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "detail");
        final int _columnIndexOfSourceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceName");
        final int _columnIndexOfUpdateTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTimeStamp");
        final List<UserFloor> _result = new ArrayList<UserFloor>();
        while (_stmt.step()) {
          final UserFloor _item;
          final long _tmpRecordTimestamp;
          _tmpRecordTimestamp = _stmt.getLong(_columnIndexOfRecordTimestamp);
          final int _tmpFloorCount;
          _tmpFloorCount = (int) (_stmt.getLong(_columnIndexOfFloorCount));
          final String _tmpDetail;
          if (_stmt.isNull(_columnIndexOfDetail)) {
            _tmpDetail = null;
          } else {
            _tmpDetail = _stmt.getText(_columnIndexOfDetail);
          }
          final String _tmpSourceName;
          if (_stmt.isNull(_columnIndexOfSourceName)) {
            _tmpSourceName = null;
          } else {
            _tmpSourceName = _stmt.getText(_columnIndexOfSourceName);
          }
          final Long _tmpUpdateTimeStamp;
          if (_stmt.isNull(_columnIndexOfUpdateTimeStamp)) {
            _tmpUpdateTimeStamp = null;
          } else {
            _tmpUpdateTimeStamp = _stmt.getLong(_columnIndexOfUpdateTimeStamp);
          }
          _item = new UserFloor(_tmpRecordTimestamp,_tmpFloorCount,_tmpDetail,_tmpSourceName,_tmpUpdateTimeStamp);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<UserFloor> getAllByDate(final Date startDate, final Date endDate) {
    // Both bounds are inclusive. If start converts to 1000 and end to 2000, rows at 1000, 1500 and
    // 2000 are returned, but rows at 999 and 2001 are not. Results are sorted by ascending
    // recordTimestamp.
    final String _sql = "SELECT * FROM UserFloor where recordTimestamp >= ? and recordTimestamp <= ? order by recordTimestamp ASC";
    return (List<UserFloor>) DBUtil.performBlocking(db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        final Long _tmp;
        // Each Date goes through DateConverters.dateToTimestamp before binding, and a null result
        // takes the statement.i path. In SQL, a comparison with NULL is never true, so a NULL
        // bound yields an empty list.
        _tmp = DateConverters.dateToTimestamp(startDate);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        final Long _tmp_1;
        _tmp_1 = DateConverters.dateToTimestamp(endDate);
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_1);
        }
        final int _columnIndexOfRecordTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recordTimestamp");
        final int _columnIndexOfFloorCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "floorCount");
        final int _columnIndexOfDetail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "detail");
        final int _columnIndexOfSourceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceName");
        final int _columnIndexOfUpdateTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTimeStamp");
        final List<UserFloor> _result = new ArrayList<UserFloor>();
        while (_stmt.step()) {
          final UserFloor _item;
          final long _tmpRecordTimestamp;
          _tmpRecordTimestamp = _stmt.getLong(_columnIndexOfRecordTimestamp);
          final int _tmpFloorCount;
          _tmpFloorCount = (int) (_stmt.getLong(_columnIndexOfFloorCount));
          final String _tmpDetail;
          if (_stmt.isNull(_columnIndexOfDetail)) {
            _tmpDetail = null;
          } else {
            _tmpDetail = _stmt.getText(_columnIndexOfDetail);
          }
          final String _tmpSourceName;
          if (_stmt.isNull(_columnIndexOfSourceName)) {
            _tmpSourceName = null;
          } else {
            _tmpSourceName = _stmt.getText(_columnIndexOfSourceName);
          }
          final Long _tmpUpdateTimeStamp;
          if (_stmt.isNull(_columnIndexOfUpdateTimeStamp)) {
            _tmpUpdateTimeStamp = null;
          } else {
            _tmpUpdateTimeStamp = _stmt.getLong(_columnIndexOfUpdateTimeStamp);
          }
          _item = new UserFloor(_tmpRecordTimestamp,_tmpFloorCount,_tmpDetail,_tmpSourceName,_tmpUpdateTimeStamp);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public UserFloor getTodayFloor(final long date) {
    // Same query as getAllByDate(long), but only the first row is kept.
    final String _sql = "SELECT * FROM UserFloor where recordTimestamp = ?";
    return (UserFloor) DBUtil.performBlocking(db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, date);
        final int _columnIndexOfRecordTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recordTimestamp");
        final int _columnIndexOfFloorCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "floorCount");
        final int _columnIndexOfDetail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "detail");
        final int _columnIndexOfSourceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceName");
        final int _columnIndexOfUpdateTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTimeStamp");
        final UserFloor _result;
        // A single step: the first matching row becomes the result, and no match gives null. If
        // several rows share the timestamp, nothing in the query decides which one comes first.
        if (_stmt.step()) {
          final long _tmpRecordTimestamp;
          _tmpRecordTimestamp = _stmt.getLong(_columnIndexOfRecordTimestamp);
          final int _tmpFloorCount;
          _tmpFloorCount = (int) (_stmt.getLong(_columnIndexOfFloorCount));
          final String _tmpDetail;
          if (_stmt.isNull(_columnIndexOfDetail)) {
            _tmpDetail = null;
          } else {
            _tmpDetail = _stmt.getText(_columnIndexOfDetail);
          }
          final String _tmpSourceName;
          if (_stmt.isNull(_columnIndexOfSourceName)) {
            _tmpSourceName = null;
          } else {
            _tmpSourceName = _stmt.getText(_columnIndexOfSourceName);
          }
          final Long _tmpUpdateTimeStamp;
          if (_stmt.isNull(_columnIndexOfUpdateTimeStamp)) {
            _tmpUpdateTimeStamp = null;
          } else {
            _tmpUpdateTimeStamp = _stmt.getLong(_columnIndexOfUpdateTimeStamp);
          }
          _result = new UserFloor(_tmpRecordTimestamp,_tmpFloorCount,_tmpDetail,_tmpSourceName,_tmpUpdateTimeStamp);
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
  public void saveOrUpdate(final List<UserFloor> weeklyFloors) {
    // The whole list goes to the adapter inside one DBUtil.performBlocking call, with the same write flags as
    // the single-entity overload. An empty list writes nothing.
    DBUtil.performBlocking(db, false, true, (_connection) -> {
      insertAdapterOfUserFloor.insert(_connection, weeklyFloors);
      return null;
    });
  }
}
