/*
 * Saves, deletes and reads per-day water rows in the UserWater table. Every public method wraps
 * its SQL in a lambda and passes it, together with the shared __db, to the same DBUtil.performBlocking helper.
 * Writes pass (false, true) and reads pass (true, false). Rows are written through one insert
 * adapter. Rows are read back into UserWater objects using the same four columns and the same null
 * rules that bind applies.
 */
package com.peltevo.joiisports.data.Users.dao;

import androidx.room.util.DBUtil;
import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.peltevo.joiisports.data.Users.model.UserWater;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("deprecation")
public final class UserWaterDao_Impl implements UserWaterDao {
  /**
   * This is the database handle passed to DBUtil.performBlocking by every method, so all queries here run
   * against one database.
   */
  private final RoomDatabase __db;

  /**
   * The adapter is built once in the constructor and reused by both saveOrUpdate overloads, so
   * they share one SQL string and one binding routine.
   */
  private final EntityInsertAdapter<UserWater> __insertAdapterOfUserWater;

  public UserWaterDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfUserWater = new EntityInsertAdapter<UserWater>() {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order here fixes the placeholder numbers 1 to 4 used in bind. OR REPLACE
        // makes a row that conflicts on a unique key replace the stored row instead of failing.
        return "INSERT OR REPLACE INTO `UserWater` (`dailyDate`,`amount`,`detail`,`updateTimeStamp`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final UserWater entity) {
        // Placeholder indexes are 1-based and match the four ? in createQuery. dailyDate and
        // amount are bound as numbers with no null check.
        statement.bindLong(1, entity.getDailyDate());
        statement.bindLong(2, entity.getAmount());
        // detail and updateTimeStamp may be null, and those cases bind SQL NULL. getUnUploadAll
        // depends on a null updateTimeStamp being stored as NULL.
        if (entity.getDetail() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getDetail());
        }
        if (entity.getUpdateTimeStamp() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getUpdateTimeStamp());
        }
      }
    };
  }

  @Override
  public void saveOrUpdate(@NonNull final UserWater water) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The single-entity form binds one UserWater and runs the statement once.
      __insertAdapterOfUserWater.insert(_connection, water);
      return null;
    });
  }

  @Override
  public void saveOrUpdate(@NonNull final List<UserWater> waterList) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The whole list is inserted inside one lambda, so all items go through a single DBUtil.performBlocking
      // call.
      __insertAdapterOfUserWater.insert(_connection, waterList);
      return null;
    });
  }

  @Override
  public void clear() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // There is no WHERE clause, so every UserWater row is deleted.
      final String _sql = "DELETE FROM UserWater";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        // Closing in finally releases the statement even when executing it throws.
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteByDailyDate(final long dailyDate) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM UserWater WHERE dailyDate = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, dailyDate);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public UserWater getByDailyDate(final long dailyDate) {
    // Only the first step of the statement is read. If no row matches, the method returns null. If
    // several rows match dailyDate, only the first one is returned.
    final String _sql = "SELECT * FROM UserWater WHERE dailyDate = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, dailyDate);
        // Column positions are looked up by name once, before stepping, so the order of columns in
        // SELECT * does not matter.
        final int _cursorIndexOfDailyDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dailyDate");
        final int _cursorIndexOfAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "amount");
        final int _cursorIndexOfDetail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "detail");
        final int _cursorIndexOfUpdateTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTimeStamp");
        final UserWater _result;
        if (_stmt.step()) {
          final long _tmpDailyDate;
          _tmpDailyDate = _stmt.getLong(_cursorIndexOfDailyDate);
          final int _tmpAmount;
          // amount is read as a long and cast to int. A stored value outside the int range wraps:
          // 4294967297 becomes 1.
          _tmpAmount = (int) (_stmt.getLong(_cursorIndexOfAmount));
          final String _tmpDetail;
          // The isNull check turns a NULL detail into a Java null instead of reading it as text.
          if (_stmt.isNull(_cursorIndexOfDetail)) {
            _tmpDetail = null;
          } else {
            _tmpDetail = _stmt.getText(_cursorIndexOfDetail);
          }
          // A boxed Long keeps a NULL timestamp as null, which is the unuploaded marker.
          final Long _tmpUpdateTimeStamp;
          if (_stmt.isNull(_cursorIndexOfUpdateTimeStamp)) {
            _tmpUpdateTimeStamp = null;
          } else {
            _tmpUpdateTimeStamp = _stmt.getLong(_cursorIndexOfUpdateTimeStamp);
          }
          _result = new UserWater(_tmpDailyDate,_tmpAmount,_tmpDetail,_tmpUpdateTimeStamp);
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
  public List<UserWater> getByDateRange(final long startDate, final long endDate) {
    // Both bounds are inclusive. With startDate 10 and endDate 12, rows with dailyDate 10, 11 and
    // 12 come back in ascending order. If startDate is greater than endDate, or nothing matches,
    // the result is an empty list, never null.
    final String _sql = "SELECT * FROM UserWater WHERE dailyDate >= ? AND dailyDate <= ? ORDER BY dailyDate ASC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, startDate);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, endDate);
        final int _cursorIndexOfDailyDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dailyDate");
        final int _cursorIndexOfAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "amount");
        final int _cursorIndexOfDetail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "detail");
        final int _cursorIndexOfUpdateTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTimeStamp");
        final List<UserWater> _result = new ArrayList<UserWater>();
        while (_stmt.step()) {
          final UserWater _item;
          final long _tmpDailyDate;
          _tmpDailyDate = _stmt.getLong(_cursorIndexOfDailyDate);
          final int _tmpAmount;
          _tmpAmount = (int) (_stmt.getLong(_cursorIndexOfAmount));
          final String _tmpDetail;
          if (_stmt.isNull(_cursorIndexOfDetail)) {
            _tmpDetail = null;
          } else {
            _tmpDetail = _stmt.getText(_cursorIndexOfDetail);
          }
          final Long _tmpUpdateTimeStamp;
          if (_stmt.isNull(_cursorIndexOfUpdateTimeStamp)) {
            _tmpUpdateTimeStamp = null;
          } else {
            _tmpUpdateTimeStamp = _stmt.getLong(_cursorIndexOfUpdateTimeStamp);
          }
          _item = new UserWater(_tmpDailyDate,_tmpAmount,_tmpDetail,_tmpUpdateTimeStamp);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<UserWater> getUnUploadAll() {
    // This matches exactly the rows saved with a null updateTimeStamp. With no ORDER BY, the order
    // is whatever SQLite yields.
    final String _sql = "SELECT * FROM UserWater WHERE updateTimeStamp IS NULL";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _cursorIndexOfDailyDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dailyDate");
        final int _cursorIndexOfAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "amount");
        final int _cursorIndexOfDetail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "detail");
        final int _cursorIndexOfUpdateTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTimeStamp");
        final List<UserWater> _result = new ArrayList<UserWater>();
        while (_stmt.step()) {
          final UserWater _item;
          final long _tmpDailyDate;
          _tmpDailyDate = _stmt.getLong(_cursorIndexOfDailyDate);
          final int _tmpAmount;
          _tmpAmount = (int) (_stmt.getLong(_cursorIndexOfAmount));
          final String _tmpDetail;
          if (_stmt.isNull(_cursorIndexOfDetail)) {
            _tmpDetail = null;
          } else {
            _tmpDetail = _stmt.getText(_cursorIndexOfDetail);
          }
          final Long _tmpUpdateTimeStamp;
          if (_stmt.isNull(_cursorIndexOfUpdateTimeStamp)) {
            _tmpUpdateTimeStamp = null;
          } else {
            _tmpUpdateTimeStamp = _stmt.getLong(_cursorIndexOfUpdateTimeStamp);
          }
          _item = new UserWater(_tmpDailyDate,_tmpAmount,_tmpDetail,_tmpUpdateTimeStamp);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // All columns map to primitives, Long or String, so no type converters are declared. The
    // database's getRequiredTypeConverters reads this list.
    return Collections.emptyList();
  }
}
