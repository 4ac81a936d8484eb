/*
 * Stores weekly step, calorie and distance totals in the UserStepsWeekly table and reads them
 * back, implementing UserStepsWeeklyDao over a RoomDatabase. Two binders built in the constructor
 * copy entity fields into numbered SQL parameters for insert and for update. The week start Date
 * passes through DateConverters in both directions, so the column holds a long value. Reads
 * resolve columns by name and fill new UserStepsWeekly objects through their setters. getAll
 * returns a LiveData that runs its query again on table changes, while the single-row and range
 * lookups run once and block the caller.
 */
package com.peltevo.joiisports.data.Users.dao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.peltevo.typeconverters.DateConverters;
import com.peltevo.joiisports.data.Users.model.UserStepsWeekly;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserStepsWeeklyDao_Impl implements UserStepsWeeklyDao {
  // Database shared by all operations, assigned once in the constructor.
  private final RoomDatabase __db;

  // Binder for INSERT OR ABORT, reused by every insert call.
  private final EntityInsertAdapter __insertAdapterOfUserStepsWeekly;

  // Binder for the UPDATE OR ABORT statement keyed by id, reused by every update call.
  private final EntityDeleteOrUpdateAdapter __updateAdapterOfUserStepsWeekly;

  public UserStepsWeeklyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfUserStepsWeekly = new EntityInsertAdapter<UserStepsWeekly>() {
      @Override
      protected String createQuery() {
        // A constraint conflict aborts the statement and makes insert throw. The parameters follow
        // the column order listed here.
        return "INSERT OR ABORT INTO `UserStepsWeekly` (`id`,`yearAndWeek`,`step`,`calorie`,`distance`,`weekStartDate`,`weekSince2000`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SQLiteStatement statement, UserStepsWeekly entity) {
        // Indexes start at 1 and must match the column list above. A boxed field that is null
        // binds SQL NULL.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getYearAndWeek() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getYearAndWeek());
        }
        // step is bound with no null check, so the column always gets a number from the entity.
        statement.bindLong(3, entity.getStep());
        if (entity.getCalorie() == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, entity.getCalorie());
        }
        if (entity.getDistance() == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, entity.getDistance());
        }
        // The Date becomes a Long through DateConverters, and a null result from the converter is
        // stored as NULL.
        final Long _tmp = DateConverters.dateToTimestamp(entity.getWeekStartDate());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        // weekSince2000 is bound directly as a number with no null check.
        statement.bindLong(7, entity.getWeekSince2000());
      }
    };
    this.__updateAdapterOfUserStepsWeekly = new EntityDeleteOrUpdateAdapter<UserStepsWeekly>() {
      @Override
      protected String createQuery() {
        // All seven columns are rewritten, and the row is chosen by id, so parameter 8 must hold
        // the same id as parameter 1.
        return "UPDATE OR ABORT `UserStepsWeekly` SET `id` = ?,`yearAndWeek` = ?,`step` = ?,`calorie` = ?,`distance` = ?,`weekStartDate` = ?,`weekSince2000` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SQLiteStatement statement, UserStepsWeekly entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getYearAndWeek() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getYearAndWeek());
        }
        statement.bindLong(3, entity.getStep());
        if (entity.getCalorie() == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, entity.getCalorie());
        }
        if (entity.getDistance() == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, entity.getDistance());
        }
        // The Date goes through the same converter the insert uses, so inserted and updated rows
        // store weekStartDate in one form.
        final Long _tmp = DateConverters.dateToTimestamp(entity.getWeekStartDate());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        statement.bindLong(7, entity.getWeekSince2000());
        // The id is bound for the WHERE clause. A null id gives id = NULL, which matches nothing,
        // so the update changes no row and raises no error.
        if (entity.getId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getId());
        }
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final UserStepsWeekly userStepsWeekly) {
    // The arguments request a writable connection inside a transaction. The caller waits for
    // completion, and a conflict is thrown out of insert.
    DBUtil.performBlocking(__db, false, true, (SQLiteConnection _connection) -> {
      __insertAdapterOfUserStepsWeekly.insert(_connection, userStepsWeekly);
      return null;
    });
  }

  @Override
  public void update(final UserStepsWeekly userStepsWeekly) {
    DBUtil.performBlocking(__db, false, true, (SQLiteConnection _connection) -> {
      // handle executes the keyed UPDATE. The changed-row count is not passed back, so a missing
      // id goes unnoticed by the caller.
      __updateAdapterOfUserStepsWeekly.handle(_connection, userStepsWeekly);
      return null;
    });
  }

  @Override
  public void deleteAll() {
    // Deletes every row in one statement inside a write transaction. An empty table is simply left
    // empty.
    DBUtil.performBlocking(__db, false, true, (SQLiteConnection _connection) -> {
      final String _sql = "DELETE FROM UserStepsWeekly";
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
  public LiveData<List<UserStepsWeekly>> getAll() {
    // The observed LiveData runs this query again whenever the invalidation tracker reports a
    // change to UserStepsWeekly. The read itself is not wrapped in a transaction, and each run
    // yields a new list, which is empty when there are no rows.
    return __db.getInvalidationTracker().createLiveData(new String[]{"UserStepsWeekly"}, false, (SQLiteConnection _connection) -> {
      final String _sql = "SELECT * FROM UserStepsWeekly";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Lookup by name makes the code independent of the column order of SELECT *. An absent
        // column throws before the loop starts.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfYearAndWeek = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "yearAndWeek");
        final int _columnIndexOfStep = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "step");
        final int _columnIndexOfCalorie = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "calorie");
        final int _columnIndexOfDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distance");
        final int _columnIndexOfWeekStartDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "weekStartDate");
        final int _columnIndexOfWeekSince2000 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "weekSince2000");
        final List<UserStepsWeekly> _result = new ArrayList<UserStepsWeekly>();
        // Each call to step advances one row. The loop ends when step returns false.
        while (_stmt.step()) {
          final UserStepsWeekly _item;
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          _item = new UserStepsWeekly();
          _item.setId(_tmpId);
          final String _tmpYearAndWeek;
          if (_stmt.isNull(_columnIndexOfYearAndWeek)) {
            _tmpYearAndWeek = null;
          } else {
            _tmpYearAndWeek = _stmt.getText(_columnIndexOfYearAndWeek);
          }
          _item.setYearAndWeek(_tmpYearAndWeek);
          final int _tmpStep;
          // The long is narrowed to int, keeping its low 32 bits, and a NULL reads as 0 because no
          // isNull check is made.
          _tmpStep = (int) (_stmt.getLong(_columnIndexOfStep));
          _item.setStep(_tmpStep);
          final Float _tmpCalorie;
          if (_stmt.isNull(_columnIndexOfCalorie)) {
            _tmpCalorie = null;
          } else {
            // The stored double is narrowed to float, so extra precision is dropped.
            _tmpCalorie = (float) (_stmt.getDouble(_columnIndexOfCalorie));
          }
          _item.setCalorie(_tmpCalorie);
          final Float _tmpDistance;
          if (_stmt.isNull(_columnIndexOfDistance)) {
            _tmpDistance = null;
          } else {
            _tmpDistance = (float) (_stmt.getDouble(_columnIndexOfDistance));
          }
          _item.setDistance(_tmpDistance);
          final Date _tmpWeekStartDate;
          final Long _tmp;
          // The raw column value is read as a boxed Long, null for SQL NULL, and DateConverters
          // turns it back into a Date.
          if (_stmt.isNull(_columnIndexOfWeekStartDate)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfWeekStartDate);
          }
          _tmpWeekStartDate = DateConverters.fromTimestamp(_tmp);
          _item.setWeekStartDate(_tmpWeekStartDate);
          final int _tmpWeekSince2000;
          // The same narrowing to int applies here, with a NULL read as 0.
          _tmpWeekSince2000 = (int) (_stmt.getLong(_columnIndexOfWeekSince2000));
          _item.setWeekSince2000(_tmpWeekSince2000);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public UserStepsWeekly getUserStepsWeekly(final Date weekStartDate) {
    // Read-only and outside a transaction. The caller blocks, and the method returns null when no
    // row has this week start.
    return DBUtil.performBlocking(__db, true, false, (SQLiteConnection _connection) -> {
      final String _sql = "SELECT * FROM UserStepsWeekly WHERE weekStartDate = ? ";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The Date is converted exactly as the write paths convert it, so equal dates compare
        // equal in SQL. If the converter gives null, the bound NULL matches no row.
        final Long _tmp = DateConverters.dateToTimestamp(weekStartDate);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfYearAndWeek = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "yearAndWeek");
        final int _columnIndexOfStep = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "step");
        final int _columnIndexOfCalorie = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "calorie");
        final int _columnIndexOfDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distance");
        final int _columnIndexOfWeekStartDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "weekStartDate");
        final int _columnIndexOfWeekSince2000 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "weekSince2000");
        final UserStepsWeekly _result;
        // Only the first matching row is used and any others are skipped. Without ORDER BY, the
        // query does not fix which duplicate wins.
        if (_stmt.step()) {
          _result = new UserStepsWeekly();
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          _result.setId(_tmpId);
          final String _tmpYearAndWeek;
          if (_stmt.isNull(_columnIndexOfYearAndWeek)) {
            _tmpYearAndWeek = null;
          } else {
            _tmpYearAndWeek = _stmt.getText(_columnIndexOfYearAndWeek);
          }
          _result.setYearAndWeek(_tmpYearAndWeek);
          final int _tmpStep;
          _tmpStep = (int) (_stmt.getLong(_columnIndexOfStep));
          _result.setStep(_tmpStep);
          final Float _tmpCalorie;
          if (_stmt.isNull(_columnIndexOfCalorie)) {
            _tmpCalorie = null;
          } else {
            _tmpCalorie = (float) (_stmt.getDouble(_columnIndexOfCalorie));
          }
          _result.setCalorie(_tmpCalorie);
          final Float _tmpDistance;
          if (_stmt.isNull(_columnIndexOfDistance)) {
            _tmpDistance = null;
          } else {
            _tmpDistance = (float) (_stmt.getDouble(_columnIndexOfDistance));
          }
          _result.setDistance(_tmpDistance);
          final Date _tmpWeekStartDate;
          // Named _tmp_1 because _tmp already holds the converted query argument in this scope.
          final Long _tmp_1;
          if (_stmt.isNull(_columnIndexOfWeekStartDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfWeekStartDate);
          }
          _tmpWeekStartDate = DateConverters.fromTimestamp(_tmp_1);
          _result.setWeekStartDate(_tmpWeekStartDate);
          final int _tmpWeekSince2000;
          _tmpWeekSince2000 = (int) (_stmt.getLong(_columnIndexOfWeekSince2000));
          _result.setWeekSince2000(_tmpWeekSince2000);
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
  public List<UserStepsWeekly> getUserStepsWeeklyList(final long startWeekStartDate,
      final long endWeekStartDate) {
    return DBUtil.performBlocking(__db, true, false, (SQLiteConnection _connection) -> {
      // Both ends are inclusive raw long comparisons. For example, bounds 100 and 200 return rows
      // whose stored weekStartDate is 100, 200 or anything between, and a start above the end
      // returns an empty list.
      final String _sql = "SELECT * FROM UserStepsWeekly WHERE weekStartDate >= ? AND weekStartDate <=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The bounds are bound as given with no Date conversion, unlike getUserStepsWeekly, so the
        // caller supplies values in the stored form.
        _stmt.bindLong(_argIndex, startWeekStartDate);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, endWeekStartDate);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfYearAndWeek = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "yearAndWeek");
        final int _columnIndexOfStep = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "step");
        final int _columnIndexOfCalorie = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "calorie");
        final int _columnIndexOfDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distance");
        final int _columnIndexOfWeekStartDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "weekStartDate");
        final int _columnIndexOfWeekSince2000 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "weekSince2000");
        final List<UserStepsWeekly> _result = new ArrayList<UserStepsWeekly>();
        // Rows arrive in SQLite's own order, because the query has no ORDER BY. When nothing
        // matches, the result is an empty list, never null.
        while (_stmt.step()) {
          final UserStepsWeekly _item;
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          _item = new UserStepsWeekly();
          _item.setId(_tmpId);
          final String _tmpYearAndWeek;
          if (_stmt.isNull(_columnIndexOfYearAndWeek)) {
            _tmpYearAndWeek = null;
          } else {
            _tmpYearAndWeek = _stmt.getText(_columnIndexOfYearAndWeek);
          }
          _item.setYearAndWeek(_tmpYearAndWeek);
          final int _tmpStep;
          _tmpStep = (int) (_stmt.getLong(_columnIndexOfStep));
          _item.setStep(_tmpStep);
          final Float _tmpCalorie;
          if (_stmt.isNull(_columnIndexOfCalorie)) {
            _tmpCalorie = null;
          } else {
            _tmpCalorie = (float) (_stmt.getDouble(_columnIndexOfCalorie));
          }
          _item.setCalorie(_tmpCalorie);
          final Float _tmpDistance;
          if (_stmt.isNull(_columnIndexOfDistance)) {
            _tmpDistance = null;
          } else {
            _tmpDistance = (float) (_stmt.getDouble(_columnIndexOfDistance));
          }
          _item.setDistance(_tmpDistance);
          final Date _tmpWeekStartDate;
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfWeekStartDate)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfWeekStartDate);
          }
          // The stored long is converted back to a Date for each row, the reverse of the
          // conversion done on insert and update.
          _tmpWeekStartDate = DateConverters.fromTimestamp(_tmp);
          _item.setWeekStartDate(_tmpWeekStartDate);
          final int _tmpWeekSince2000;
          _tmpWeekSince2000 = (int) (_stmt.getLong(_columnIndexOfWeekSince2000));
          _item.setWeekSince2000(_tmpWeekSince2000);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
