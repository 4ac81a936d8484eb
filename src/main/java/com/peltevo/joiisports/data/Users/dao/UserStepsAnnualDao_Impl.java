/*
 * Maps UserStepsAnnual objects to rows of the UserStepsAnnual table and back, implementing
 * UserStepsAnnualDao over the database object given to the constructor. The constructor builds one
 * insert adapter and one update adapter, each pairing fixed SQL text with a bind method that
 * copies entity fields into numbered placeholders. Writes and the single-year lookup run as
 * lambdas passed to DBUtil.performBlocking, which supplies a connection. getAll instead hands its lambda to the
 * database's invalidation tracker. Reads prepare a statement on the connection, find column
 * indices by name, copy each row into a new entity through its setters and close the statement in
 * a finally block.
 */
package com.peltevo.joiisports.data.Users.dao;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;

import com.peltevo.joiisports.data.Users.model.UserStepsAnnual;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserStepsAnnualDao_Impl implements UserStepsAnnualDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<UserStepsAnnual> __insertAdapterOfUserStepsAnnual;

  private final EntityDeleteOrUpdateAdapter<UserStepsAnnual> __updateAdapterOfUserStepsAnnual;

  public UserStepsAnnualDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfUserStepsAnnual = new EntityInsertAdapter<UserStepsAnnual>() {
      @Override
      protected String createQuery() {
        // OR ABORT makes SQLite cancel this statement and undo its changes on a constraint
        // violation, such as a duplicate id, instead of replacing the existing row.
        return "INSERT OR ABORT INTO `UserStepsAnnual` (`id`,`year`,`step`,`calorie`,`distance`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final UserStepsAnnual entity) {
        // Positions 1 to 5 follow the column list in the query above. Each nullable field takes
        // one call when null and another when set, so reordering the columns means changing both
        // the SQL and these numbers.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getYear() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getYear());
        }
        // step is bound with no null check, which matches the read side, where it is held as a
        // primitive int.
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
      }
    };
    this.__updateAdapterOfUserStepsAnnual = new EntityDeleteOrUpdateAdapter<UserStepsAnnual>() {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `UserStepsAnnual` SET `id` = ?,`year` = ?,`step` = ?,`calorie` = ?,`distance` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final UserStepsAnnual entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getYear() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getYear());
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
        // Position 6 feeds WHERE `id` = ?, so with id 7 the row whose id is 7 is rewritten and
        // keeps id 7. A null id compares as SQL NULL, which matches no row, so nothing is updated.
        if (entity.getId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getId());
        }
      }
    };
  }

  // Returns the shared immutable empty list, so callers must not add to it.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final UserStepsAnnual userStepsAnnual) {
    // Every write method here passes false, true to DBUtil.performBlocking, and the year lookup passes true, false.
    // A new write method should keep the write pattern.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfUserStepsAnnual.insert(_connection, userStepsAnnual);
      return null;
    });
  }

  @Override
  public void update(final UserStepsAnnual userStepsAnnual) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfUserStepsAnnual.handle(_connection, userStepsAnnual);
      return null;
    });
  }

  @Override
  public void deleteAll() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // There is no WHERE clause, so every row of the table is removed. The statement is closed in
      // finally even if running it throws.
      final String _sql = "DELETE FROM UserStepsAnnual";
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
  public LiveData getAll() {
    final String _sql = "SELECT * FROM UserStepsAnnual";
    // UserStepsAnnual is the only table named in the array given to the invalidation tracker, so a
    // query that also read another table would need that table added here.
    return __db.getInvalidationTracker().createLiveData(new String[] {"UserStepsAnnual"},
        false, (_connection) -> {
          final SQLiteStatement _stmt = _connection.prepare(_sql);
          try {
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
            final int _columnIndexOfStep = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "step");
            final int _columnIndexOfCalorie = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "calorie");
            final int _columnIndexOfDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distance");
            final List<UserStepsAnnual> _result = new ArrayList<UserStepsAnnual>();
            // Each pass builds one new entity from the current row. With no rows the loop never
            // runs and an empty list is returned. No ORDER BY is given, so the list order is
            // whatever SQLite yields.
            while (_stmt.step()) {
              final UserStepsAnnual _item;
              _item = new UserStepsAnnual();
              final Long _tmpId;
              if (_stmt.isNull(_columnIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _stmt.getLong(_columnIndexOfId);
              }
              _item.setId(_tmpId);
              final String _tmpYear;
              if (_stmt.isNull(_columnIndexOfYear)) {
                _tmpYear = null;
              } else {
                _tmpYear = _stmt.getText(_columnIndexOfYear);
              }
              _item.setYear(_tmpYear);
              final int _tmpStep;
              // The column is read as a long and narrowed to int, so a stored 3000000000 would
              // come back as -1294967296.
              _tmpStep = (int) (_stmt.getLong(_columnIndexOfStep));
              _item.setStep(_tmpStep);
              final Float _tmpCalorie;
              if (_stmt.isNull(_columnIndexOfCalorie)) {
                _tmpCalorie = null;
              } else {
                // Read as a double and narrowed to float, so a stored 0.1 comes back as the
                // nearest float, about 0.10000000149.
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
  public UserStepsAnnual getUserStepsAnnual(final String year) {
    final String _sql = "SELECT * FROM UserStepsAnnual WHERE year = ? ";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null year binds SQL NULL, and year = NULL is never true, so the lookup then returns
        // null.
        if (year == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, year);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
        final int _columnIndexOfStep = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "step");
        final int _columnIndexOfCalorie = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "calorie");
        final int _columnIndexOfDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distance");
        final UserStepsAnnual _result;
        // This call is made only once, so at most one entity is built even if several rows share
        // the year. When it returns false, the method returns null.
        if (_stmt.step()) {
          _result = new UserStepsAnnual();
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          _result.setId(_tmpId);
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
}
