/*
 * Stores UserFloorWeekly rows, each holding yearAndWeek, floors, weekStartDate and weekSince2000,
 * in the UserFloorWeekly table. Both saveOrUpdate overloads share one insert adapter with INSERT
 * OR REPLACE semantics. getAll looks up a single row by its yearAndWeek text. All calls pass db to
 * DBUtil.performBlocking, with (true, false) for the read and (false, true) for writes.
 */
package com.peltevo.joiisports.data.Users.dao;

import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertAdapter;

import com.peltevo.joiisports.data.Users.model.UserFloorWeekly;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class UserFloorWeeklyDao_Impl implements UserFloorWeeklyDao {
  private final RoomDatabase db;

  private final EntityInsertAdapter insertAdapterOfUserFloorWeekly;

  public UserFloorWeeklyDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertAdapterOfUserFloorWeekly = new EntityInsertAdapter<UserFloorWeekly>() {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `UserFloorWeekly` (`yearAndWeek`,`floors`,`weekStartDate`,`weekSince2000`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(SQLiteStatement statement, UserFloorWeekly entity) {
        // Only yearAndWeek is checked for null. The three numeric fields at positions 2 to 4 are
        // bound directly.
        if (entity.getYearAndWeek() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getYearAndWeek());
        }
        statement.bindLong(2, entity.getFloors());
        statement.bindLong(3, entity.getWeekStartDate());
        statement.bindLong(4, entity.getWeekSince2000());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void clear() {
    // Deletes every row of UserFloorWeekly.
    final String _sql = "DELETE FROM UserFloorWeekly";
    DBUtil.performBlocking(db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void saveOrUpdate(final UserFloorWeekly weeklyFloor) {
    DBUtil.performBlocking(db, false, true, (_connection) -> {
      insertAdapterOfUserFloorWeekly.insert(_connection, weeklyFloor);
      return null;
    });
  }

  @Override
  public UserFloorWeekly getAll(final String yearAndWeek) {
    // Despite its name, getAll returns at most one UserFloorWeekly. LIMIT 1 keeps the first match,
    // and no match gives null.
    final String _sql = "SELECT * FROM UserFloorWeekly where yearAndWeek = ? limit 1";
    return (UserFloorWeekly) DBUtil.performBlocking(db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (yearAndWeek == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, yearAndWeek);
        }
        final int _columnIndexOfYearAndWeek = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "yearAndWeek");
        final int _columnIndexOfFloors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "floors");
        final int _columnIndexOfWeekStartDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "weekStartDate");
        final int _columnIndexOfWeekSince2000 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "weekSince2000");
        final UserFloorWeekly _result;
        if (_stmt.step()) {
          final String _tmpYearAndWeek;
          if (_stmt.isNull(_columnIndexOfYearAndWeek)) {
            _tmpYearAndWeek = null;
          } else {
            _tmpYearAndWeek = _stmt.getText(_columnIndexOfYearAndWeek);
          }
          final int _tmpFloors;
          // floors and weekSince2000 are narrowed to int, while weekStartDate is kept as a full
          // long.
          _tmpFloors = (int) (_stmt.getLong(_columnIndexOfFloors));
          final long _tmpWeekStartDate;
          _tmpWeekStartDate = _stmt.getLong(_columnIndexOfWeekStartDate);
          final int _tmpWeekSince2000;
          _tmpWeekSince2000 = (int) (_stmt.getLong(_columnIndexOfWeekSince2000));
          _result = new UserFloorWeekly(_tmpYearAndWeek,_tmpFloors,_tmpWeekStartDate,_tmpWeekSince2000);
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
  public void saveOrUpdate(final List<UserFloorWeekly> weeklyFloors) {
    DBUtil.performBlocking(db, false, true, (_connection) -> {
      // The list is written inside a single DBUtil.performBlocking call. An empty list writes nothing.
      insertAdapterOfUserFloorWeekly.insert(_connection, weeklyFloors);
      return null;
    });
  }
}
