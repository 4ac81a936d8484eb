/*
 * Stores UserFloorMonthly rows, each holding yearAndMonth, year and floors strings and a count, in
 * the UserFloorMonthly table. Writes go through one insert adapter with INSERT OR REPLACE. Reads
 * look rows up by year, returning a list, or by yearAndMonth, returning at most one row. Both read
 * queries map columns by name into the three-argument constructor. All calls pass the shared db to
 * DBUtil.performBlocking, with (true, false) for reads and (false, true) for writes.
 */
package com.peltevo.joiisports.data.Users.dao;

import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertAdapter;

import com.peltevo.joiisports.data.Users.model.UserFloorMonthly;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UserFloorMonthlyDao_Impl implements UserFloorMonthlyDao {
  private final RoomDatabase db;

  private final EntityInsertAdapter insertAdapterOfUserFloorMonthly;

  public UserFloorMonthlyDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertAdapterOfUserFloorMonthly = new EntityInsertAdapter<UserFloorMonthly>() {
      @Override
      protected String createQuery() {
        // Columns are bound in the listed order: yearAndMonth at 1, year at 2, floors at 3.
        return "INSERT OR REPLACE INTO `UserFloorMonthly` (`yearAndMonth`,`year`,`floors`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(SQLiteStatement statement, UserFloorMonthly entity) {
        // Both text columns are checked for null and take statement.i when absent. floors at
        // position 3 is bound with no check.
        if (entity.getYearAndMonth() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getYearAndMonth());
        }
        if (entity.getYear() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getYear());
        }
        statement.bindLong(3, entity.getFloors());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void clear() {
    // Removes all rows, since there is no WHERE clause.
    final String _sql = "DELETE FROM UserFloorMonthly";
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
  public void saveOrUpdate(final UserFloorMonthly floorMonthly) {
    DBUtil.performBlocking(db, false, true, (_connection) -> {
      insertAdapterOfUserFloorMonthly.insert(_connection, floorMonthly);
      return null;
    });
  }

  @Override
  public void saveOrUpdate(final List<UserFloorMonthly> floorMonthlyList) {
    DBUtil.performBlocking(db, false, true, (_connection) -> {
      // One DBUtil.performBlocking call covers the whole list. An empty list writes nothing.
      insertAdapterOfUserFloorMonthly.insert(_connection, floorMonthlyList);
      return null;
    });
  }

  @Override
  public List<UserFloorMonthly> getByYear(final String year) {
    // The match on year is exact text equality. In SQL, = is never true against NULL, so rows with
    // a NULL year are never returned by this query.
    final String _sql = "SELECT * FROM UserFloorMonthly where year = ?";
    return (List<UserFloorMonthly>) DBUtil.performBlocking(db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (year == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, year);
        }
        // Columns are looked up by name once, before the loop over rows.
        final int _columnIndexOfYearAndMonth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "yearAndMonth");
        final int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
        final int _columnIndexOfFloors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "floors");
        // Rows are added in the order returned, since the query has no ORDER BY. No match gives an
        // empty list, not null.
        final List<UserFloorMonthly> _result = new ArrayList<UserFloorMonthly>();
        while (_stmt.step()) {
          final UserFloorMonthly _item;
          final String _tmpYearAndMonth;
          if (_stmt.isNull(_columnIndexOfYearAndMonth)) {
            _tmpYearAndMonth = null;
          } else {
            _tmpYearAndMonth = _stmt.getText(_columnIndexOfYearAndMonth);
          }
          final String _tmpYear;
          if (_stmt.isNull(_columnIndexOfYear)) {
            _tmpYear = null;
          } else {
            _tmpYear = _stmt.getText(_columnIndexOfYear);
          }
          final int _tmpFloors;
          // floors is narrowed from long to int, keeping only the low 32 bits of out-of-range
          // values.
          _tmpFloors = (int) (_stmt.getLong(_columnIndexOfFloors));
          _item = new UserFloorMonthly(_tmpYearAndMonth,_tmpYear,_tmpFloors);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public UserFloorMonthly getByYearAndMonth(final String yearAndMonth) {
    // LIMIT 1 means at most one row is read. If several rows share yearAndMonth, the query does
    // not say which one comes back.
    final String _sql = "SELECT * FROM UserFloorMonthly where yearAndMonth = ? limit 1";
    return (UserFloorMonthly) DBUtil.performBlocking(db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (yearAndMonth == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, yearAndMonth);
        }
        final int _columnIndexOfYearAndMonth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "yearAndMonth");
        final int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
        final int _columnIndexOfFloors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "floors");
        final UserFloorMonthly _result;
        // One step only: the row if present, otherwise the method returns null.
        if (_stmt.step()) {
          final String _tmpYearAndMonth;
          if (_stmt.isNull(_columnIndexOfYearAndMonth)) {
            _tmpYearAndMonth = null;
          } else {
            _tmpYearAndMonth = _stmt.getText(_columnIndexOfYearAndMonth);
          }
          final String _tmpYear;
          if (_stmt.isNull(_columnIndexOfYear)) {
            _tmpYear = null;
          } else {
            _tmpYear = _stmt.getText(_columnIndexOfYear);
          }
          final int _tmpFloors;
          _tmpFloors = (int) (_stmt.getLong(_columnIndexOfFloors));
          _result = new UserFloorMonthly(_tmpYearAndMonth,_tmpYear,_tmpFloors);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
