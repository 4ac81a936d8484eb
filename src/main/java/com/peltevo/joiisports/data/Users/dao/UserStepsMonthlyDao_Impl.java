/*
 * Stores monthly step, calorie and distance totals in the UserStepsMonthly table and reads them
 * back, implementing UserStepsMonthlyDao over a RoomDatabase. The constructor builds two reusable
 * binders, one for insert and one for update, that copy each entity field into numbered SQL
 * parameters. insert and update pass an entity to those binders inside a blocking write
 * transaction. Every read prepares a SELECT, finds the column positions by name and copies each
 * row into a new UserStepsMonthly through its setters, turning SQL NULL into Java null for the
 * boxed fields. getAll returns an observable list that runs its query again when the table
 * changes, while the other reads run once and block the caller.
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

import com.peltevo.joiisports.data.Users.model.UserStepsMonthly;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserStepsMonthlyDao_Impl implements UserStepsMonthlyDao {
  // Database that every operation runs against. It is set once in the constructor and shared by
  // the write methods and the query methods.
  private final RoomDatabase __db;

  // Binder for the INSERT OR ABORT statement, built once and reused by every insert call.
  private final EntityInsertAdapter __insertAdapterOfUserStepsMonthly;

  // Binder for the UPDATE OR ABORT statement keyed by id, reused by every update call.
  private final EntityDeleteOrUpdateAdapter __updateAdapterOfUserStepsMonthly;

  public UserStepsMonthlyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfUserStepsMonthly = new EntityInsertAdapter<UserStepsMonthly>() {
      @Override
      protected String createQuery() {
        // OR ABORT means a constraint conflict stops this statement and undoes its own change, and
        // the insert fails with an exception instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `UserStepsMonthly` (`id`,`yearAndMonth`,`yearAndMonthInt`,`year`,`step`,`calorie`,`distance`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SQLiteStatement statement, UserStepsMonthly entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getYearAndMonth() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getYearAndMonth());
        }
        // yearAndMonthInt and step are bound with no null check, so these two columns always
        // receive a number from the entity.
        statement.bindLong(3, entity.getYearAndMonthInt());
        if (entity.getYear() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getYear());
        }
        statement.bindLong(5, entity.getStep());
        if (entity.getCalorie() == null) {
          statement.bindNull(6);
        } else {
          // The Float is widened to double for binding, and the read paths below narrow it back to
          // float.
          statement.bindDouble(6, entity.getCalorie());
        }
        if (entity.getDistance() == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, entity.getDistance());
        }
      }
    };
    this.__updateAdapterOfUserStepsMonthly = new EntityDeleteOrUpdateAdapter<UserStepsMonthly>() {
      @Override
      protected String createQuery() {
        // Every column, id included, is rewritten, and the target row is found by id in the WHERE
        // clause, so parameter 8 must carry the same id as parameter 1.
        return "UPDATE OR ABORT `UserStepsMonthly` SET `id` = ?,`yearAndMonth` = ?,`yearAndMonthInt` = ?,`year` = ?,`step` = ?,`calorie` = ?,`distance` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SQLiteStatement statement, UserStepsMonthly entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getYearAndMonth() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getYearAndMonth());
        }
        statement.bindLong(3, entity.getYearAndMonthInt());
        if (entity.getYear() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getYear());
        }
        statement.bindLong(5, entity.getStep());
        if (entity.getCalorie() == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, entity.getCalorie());
        }
        if (entity.getDistance() == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, entity.getDistance());
        }
        // The id is bound again for the WHERE clause. If id is null the clause becomes id = NULL,
        // which SQL never treats as true, so no row changes and no error is raised.
        if (entity.getId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getId());
        }
      }
    };
  }

  // Returns an empty list because every field here maps to a native SQLite type without a
  // converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final UserStepsMonthly userStepsMonthly) {
    // The arguments ask for a connection that is not read-only and for a transaction. The calling
    // thread waits until the insert finishes, and any failure is thrown out of insert.
    DBUtil.performBlocking(__db, false, true, (SQLiteConnection _connection) -> {
      __insertAdapterOfUserStepsMonthly.insert(_connection, userStepsMonthly);
      return null;
    });
  }

  @Override
  public void update(final UserStepsMonthly userStepsMonthly) {
    DBUtil.performBlocking(__db, false, true, (SQLiteConnection _connection) -> {
      // handle runs the keyed UPDATE. Its row count is not returned, so an update whose id matches
      // no row completes without any sign.
      __updateAdapterOfUserStepsMonthly.handle(_connection, userStepsMonthly);
      return null;
    });
  }

  @Override
  public void deleteAll() {
    // Removes all rows with a single DELETE inside a write transaction. On an empty table it does
    // nothing and does not fail.
    DBUtil.performBlocking(__db, false, true, (SQLiteConnection _connection) -> {
      final String _sql = "DELETE FROM UserStepsMonthly";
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
  public LiveData<List<UserStepsMonthly>> getAll() {
    // The LiveData watches only the UserStepsMonthly table and runs this query again when the
    // invalidation tracker reports a change to it while the LiveData is observed. The false flag
    // means the read is not wrapped in a transaction. Each run builds a new list, which is empty
    // when the table has no rows.
    return __db.getInvalidationTracker().createLiveData(new String[]{"UserStepsMonthly"}, false, (SQLiteConnection _connection) -> {
      final String _sql = "SELECT * FROM UserStepsMonthly";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are looked up by name, so the column order of SELECT * does not matter. A
        // missing column throws before any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfYearAndMonth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "yearAndMonth");
        final int _columnIndexOfYearAndMonthInt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "yearAndMonthInt");
        final int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
        final int _columnIndexOfStep = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "step");
        final int _columnIndexOfCalorie = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "calorie");
        final int _columnIndexOfDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distance");
        final List<UserStepsMonthly> _result = new ArrayList<UserStepsMonthly>();
        // step moves to the next row and returns false once the rows run out, which ends the loop.
        while (_stmt.step()) {
          final UserStepsMonthly _item;
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          _item = new UserStepsMonthly();
          _item.setId(_tmpId);
          final String _tmpYearAndMonth;
          if (_stmt.isNull(_columnIndexOfYearAndMonth)) {
            _tmpYearAndMonth = null;
          } else {
            _tmpYearAndMonth = _stmt.getText(_columnIndexOfYearAndMonth);
          }
          _item.setYearAndMonth(_tmpYearAndMonth);
          final int _tmpYearAndMonthInt;
          // With no isNull check, a NULL here reads as 0. The narrowing cast keeps only the low 32
          // bits of the long.
          _tmpYearAndMonthInt = (int) (_stmt.getLong(_columnIndexOfYearAndMonthInt));
          _item.setYearAndMonthInt(_tmpYearAndMonthInt);
          final String _tmpYear;
          if (_stmt.isNull(_columnIndexOfYear)) {
            _tmpYear = null;
          } else {
            _tmpYear = _stmt.getText(_columnIndexOfYear);
          }
          _item.setYear(_tmpYear);
          final int _tmpStep;
          _tmpStep = (int) (_stmt.getLong(_columnIndexOfStep));
          _item.setStep(_tmpStep);
          final Float _tmpCalorie;
          if (_stmt.isNull(_columnIndexOfCalorie)) {
            _tmpCalorie = null;
          } else {
            // Stored as a double and narrowed to float, so digits beyond float precision are lost
            // on the way back.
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
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public UserStepsMonthly getUserStepsMonthly(final String yearAndMonth) {
    // The read runs read-only and outside a transaction. It blocks the caller and returns null
    // when no row matches.
    return DBUtil.performBlocking(__db, true, false, (SQLiteConnection _connection) -> {
      final String _sql = "SELECT * FROM UserStepsMonthly WHERE yearAndMonth = ? ";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null key binds NULL, and yearAndMonth = NULL matches no row, so the method then
        // returns null.
        if (yearAndMonth == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, yearAndMonth);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfYearAndMonth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "yearAndMonth");
        final int _columnIndexOfYearAndMonthInt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "yearAndMonthInt");
        final int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
        final int _columnIndexOfStep = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "step");
        final int _columnIndexOfCalorie = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "calorie");
        final int _columnIndexOfDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distance");
        final UserStepsMonthly _result;
        // Only the first matching row is copied and any other rows with the same key are ignored.
        // The query has no ORDER BY, so it does not fix which row comes first.
        if (_stmt.step()) {
          _result = new UserStepsMonthly();
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          _result.setId(_tmpId);
          final String _tmpYearAndMonth;
          if (_stmt.isNull(_columnIndexOfYearAndMonth)) {
            _tmpYearAndMonth = null;
          } else {
            _tmpYearAndMonth = _stmt.getText(_columnIndexOfYearAndMonth);
          }
          _result.setYearAndMonth(_tmpYearAndMonth);
          final int _tmpYearAndMonthInt;
          _tmpYearAndMonthInt = (int) (_stmt.getLong(_columnIndexOfYearAndMonthInt));
          _result.setYearAndMonthInt(_tmpYearAndMonthInt);
          final String _tmpYear;
          if (_stmt.isNull(_columnIndexOfYear)) {
            _tmpYear = null;
          } else {
            _tmpYear = _stmt.getText(_columnIndexOfYear);
          }
          _result.setYear(_tmpYear);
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
  public List<UserStepsMonthly> getUserStepsMonthlyList(final int startYearAndMonthInt,
      final int endYearAndMonthInt) {
    return DBUtil.performBlocking(__db, true, false, (SQLiteConnection _connection) -> {
      // Both bounds are inclusive. For example, start 5 and end 7 return the rows whose
      // yearAndMonthInt is 5, 6 or 7, and start 8 with end 7 returns an empty list.
      final String _sql = "SELECT * FROM UserStepsMonthly WHERE yearAndMonthInt >= ? AND yearAndMonthInt <=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The int bounds widen to long when bound, so no value is lost.
        _stmt.bindLong(_argIndex, startYearAndMonthInt);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, endYearAndMonthInt);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfYearAndMonth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "yearAndMonth");
        final int _columnIndexOfYearAndMonthInt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "yearAndMonthInt");
        final int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
        final int _columnIndexOfStep = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "step");
        final int _columnIndexOfCalorie = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "calorie");
        final int _columnIndexOfDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distance");
        final List<UserStepsMonthly> _result = new ArrayList<UserStepsMonthly>();
        // Rows come back in whatever order SQLite returns them, because the query has no ORDER BY.
        // When no row matches, the result is an empty list rather than null.
        while (_stmt.step()) {
          final UserStepsMonthly _item;
          _item = new UserStepsMonthly();
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          _item.setId(_tmpId);
          final String _tmpYearAndMonth;
          if (_stmt.isNull(_columnIndexOfYearAndMonth)) {
            _tmpYearAndMonth = null;
          } else {
            _tmpYearAndMonth = _stmt.getText(_columnIndexOfYearAndMonth);
          }
          _item.setYearAndMonth(_tmpYearAndMonth);
          final int _tmpYearAndMonthInt;
          _tmpYearAndMonthInt = (int) (_stmt.getLong(_columnIndexOfYearAndMonthInt));
          _item.setYearAndMonthInt(_tmpYearAndMonthInt);
          final String _tmpYear;
          if (_stmt.isNull(_columnIndexOfYear)) {
            _tmpYear = null;
          } else {
            _tmpYear = _stmt.getText(_columnIndexOfYear);
          }
          _item.setYear(_tmpYear);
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
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
