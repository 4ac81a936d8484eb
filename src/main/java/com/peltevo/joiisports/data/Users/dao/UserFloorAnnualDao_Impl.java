/*
 * Stores and looks up yearly floor totals in the UserFloorAnnual table, queried by a year string.
 * Writes share one insert adapter that upserts year and floors; clear empties the table, and
 * getByYear prepares a SELECT, binds the year and maps at most one row back into a
 * UserFloorAnnual. Each call runs through DBUtil.performBlocking and closes its statement in a
 * finally block.
 */
package com.peltevo.joiisports.data.Users.dao;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertAdapter;

import com.peltevo.joiisports.data.Users.model.UserFloorAnnual;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserFloorAnnualDao_Impl implements UserFloorAnnualDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<UserFloorAnnual> __insertionAdapterOfUserFloorAnnual;

  public UserFloorAnnualDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserFloorAnnual = new EntityInsertAdapter<UserFloorAnnual>() {
      @Override
      protected String createQuery() {
        // OR REPLACE turns an insert that collides with an existing row on a uniqueness constraint
        // into a replacement of that row instead of a failure.
        return "INSERT OR REPLACE INTO `UserFloorAnnual` (`year`,`floors`) VALUES (?,?)";
      }

      @Override
      protected void bind(SQLiteStatement statement, UserFloorAnnual value) {
        // year may be null and is then bound as SQL NULL; floors is a primitive int, so it is
        // always bound and needs no null branch.
        if (value.getYear() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, value.getYear());
        }
        statement.bindLong(2, value.getFloors());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void saveOrUpdate(final UserFloorAnnual userFloorAnnual) {
    DBUtil.performBlocking(__db, false, true, (Function1<SQLiteConnection, Object>)(_db) -> {
      __insertionAdapterOfUserFloorAnnual.insert(_db, userFloorAnnual);
      return null;
    });
  }

  @Override
  public void saveOrUpdate(final List<UserFloorAnnual> userFloors) {
    DBUtil.performBlocking(__db, false, true, (Function1<SQLiteConnection, Object>)(_db) -> {
      __insertionAdapterOfUserFloorAnnual.insert(_db, userFloors);
      return null;
    });
  }

  @Override
  public void clear() {
    DBUtil.performBlocking(__db, false, true, (Function1<SQLiteConnection, Object>)(_db) -> {
      // The DELETE has no WHERE clause, so one step() removes every row in the table.
      final SQLiteStatement _stmt = _db.prepare("DELETE FROM UserFloorAnnual");
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public UserFloorAnnual getByYear(final String year) {
    return DBUtil.performBlocking(__db, true, false, (Function1<SQLiteConnection, UserFloorAnnual>)(_db) -> {
      final String _sql = "SELECT * FROM UserFloorAnnual where year = ?";
      final SQLiteStatement _stmt = _db.prepare(_sql);
      try {
        int _argIndex = 1;
        if (year == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, year);
        }
        final int _cursorIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
        final int _cursorIndexOfFloors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "floors");
        final UserFloorAnnual _result;
        if (_stmt.step()) {
          final String _tmpYear;
          if (_stmt.isNull(_cursorIndexOfYear)) {
            _tmpYear = null;
          } else {
            _tmpYear = _stmt.getText(_cursorIndexOfYear);
          }
          final int _tmpFloors;
          // floors is read as long and cast to int with no isNull check, matching the entity's
          // primitive int field.
          _tmpFloors = (int) (_stmt.getLong(_cursorIndexOfFloors));
          _result = new UserFloorAnnual(_tmpYear,_tmpFloors);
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
