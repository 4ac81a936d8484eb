/*
 * Reads and writes UserStepsDaily rows for UserStepsDailyDao through the database object given to
 * the constructor. The constructor builds an insert adapter and an update adapter whose bind
 * methods copy eleven entity fields into numbered placeholders. The update binds the id a second
 * time for its WHERE clause. Writes and the two keyed lookups run as lambdas passed to DBUtil.performBlocking with
 * a connection, while getAll hands its lambda to the database's invalidation tracker for the
 * UserStepsDaily table. Every read finds column indices by name, copies each row into a new entity
 * through setters and closes its statement in a finally block.
 */
package com.peltevo.joiisports.data.Users.dao;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;

import com.peltevo.joiisports.data.Users.model.UserStepsDaily;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The only state is the three final fields set in the constructor, so nothing carries over from
 * one call to the next apart from what the database itself holds.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserStepsDailyDao_Impl implements UserStepsDailyDao {
  // This database is used by every method, both through DBUtil.performBlocking and through the invalidation tracker
  // in getAll.
  private final RoomDatabase __db;

  // Built once in the constructor. It holds the INSERT text and the binding of the eleven fields
  // to its placeholders.
  private final EntityInsertAdapter<UserStepsDaily> __insertAdapterOfUserStepsDaily;

  private final EntityDeleteOrUpdateAdapter<UserStepsDaily> __updateAdapterOfUserStepsDaily;

  // Both adapters are assigned here, before any method of the instance can be called, so insert
  // and update always find them set.
  public UserStepsDailyDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfUserStepsDaily = new EntityInsertAdapter<UserStepsDaily>() {
      @Override
      protected String createQuery() {
        // This inserts eleven columns in the order listed. OR ABORT makes SQLite cancel the
        // statement and undo its changes on a constraint violation, such as a duplicate id, rather
        // than overwrite the row. Adding a column means extending this list, the placeholder count
        // and the bind positions together.
        return "INSERT OR ABORT INTO `UserStepsDaily` (`id`,`exerciseDate`,`exerciseDateStr`,`step`,`calorie`,`distance`,`sourceName`,`detail_startTimestamp`,`detail_duration`,`detail_detail_step`,`detail_sourceName`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final UserStepsDaily entity) {
        // Position 1 is id. A null id and a set id take different calls, and every later position
        // must stay in step with the column list in the query.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        // exerciseDate and step are bound without a null check. The readers below hold them as a
        // primitive long and a primitive int, so the entity always has a value for both.
        statement.bindLong(2, entity.getExerciseDate());
        if (entity.getExerciseDateStr() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getExerciseDateStr());
        }
        statement.bindLong(4, entity.getStep());
        if (entity.getCalorie() == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, entity.getCalorie());
        }
        if (entity.getDistance() == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, entity.getDistance());
        }
        if (entity.getSourceName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getSourceName());
        }
        // The four detail_ fields are checked for null one by one. For example, an entity with
        // only detail_startTimestamp set stores that value and NULL in the other three detail_
        // columns.
        if (entity.getDetail_startTimestamp() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getDetail_startTimestamp());
        }
        if (entity.getDetail_duration() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getDetail_duration());
        }
        if (entity.getDetail_detail_step() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getDetail_detail_step());
        }
        if (entity.getDetail_sourceName() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getDetail_sourceName());
        }
      }
    };
    this.__updateAdapterOfUserStepsDaily = new EntityDeleteOrUpdateAdapter<UserStepsDaily>() {
      @Override
      protected String createQuery() {
        // This has twelve placeholders: eleven SET values in the same order as the insert, then
        // the id again for the WHERE clause.
        return "UPDATE OR ABORT `UserStepsDaily` SET `id` = ?,`exerciseDate` = ?,`exerciseDateStr` = ?,`step` = ?,`calorie` = ?,`distance` = ?,`sourceName` = ?,`detail_startTimestamp` = ?,`detail_duration` = ?,`detail_detail_step` = ?,`detail_sourceName` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final UserStepsDaily entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        statement.bindLong(2, entity.getExerciseDate());
        if (entity.getExerciseDateStr() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getExerciseDateStr());
        }
        statement.bindLong(4, entity.getStep());
        if (entity.getCalorie() == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, entity.getCalorie());
        }
        if (entity.getDistance() == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, entity.getDistance());
        }
        if (entity.getSourceName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getSourceName());
        }
        if (entity.getDetail_startTimestamp() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getDetail_startTimestamp());
        }
        if (entity.getDetail_duration() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getDetail_duration());
        }
        if (entity.getDetail_detail_step() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getDetail_detail_step());
        }
        if (entity.getDetail_sourceName() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getDetail_sourceName());
        }
        // Position 12 feeds WHERE `id` = ?. With id 42, the row whose id is 42 is overwritten and
        // keeps id 42. A null id compares as SQL NULL, which matches no row, so the update changes
        // nothing.
        if (entity.getId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getId());
        }
      }
    };
  }

  // Returns the shared immutable empty list, so callers must not add to it.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final UserStepsDaily userStepsDaily) {
    // Writes pass false, true to DBUtil.performBlocking, and both lookups pass true, false. A new write method
    // should follow the write pattern.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfUserStepsDaily.insert(_connection, userStepsDaily);
      return null;
    });
  }

  @Override
  public void update(final UserStepsDaily userStepsDaily) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfUserStepsDaily.handle(_connection, userStepsDaily);
      return null;
    });
  }

  @Override
  public void deleteAll() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // There is no WHERE clause, so every daily row is removed. The finally block closes the
      // statement even if running it throws.
      final String _sql = "DELETE FROM UserStepsDaily";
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
    final String _sql = "SELECT * FROM UserStepsDaily";
    // UserStepsDaily is the only table named for the invalidation tracker. A query that also read
    // another table would need that table added to this array.
    return __db.getInvalidationTracker().createLiveData(new String[] {"UserStepsDaily"},
        false, (_connection) -> {
          final SQLiteStatement _stmt = _connection.prepare(_sql);
          try {
            // Column indices are found by name once, before the loop, so the reader does not
            // depend on the physical column order of the table.
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfExerciseDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "exerciseDate");
            final int _columnIndexOfExerciseDateStr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "exerciseDateStr");
            final int _columnIndexOfStep = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "step");
            final int _columnIndexOfCalorie = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "calorie");
            final int _columnIndexOfDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distance");
            final int _columnIndexOfSourceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceName");
            final int _columnIndexOfDetailStartTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "detail_startTimestamp");
            final int _columnIndexOfDetailDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "detail_duration");
            final int _columnIndexOfDetailDetailStep = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "detail_detail_step");
            final int _columnIndexOfDetailSourceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "detail_sourceName");
            final List<UserStepsDaily> _result = new ArrayList<UserStepsDaily>();
            // Each pass builds one new entity from the current row. With no rows the loop never
            // runs and an empty list is returned. There is no ORDER BY, so the order is whatever
            // SQLite yields.
            while (_stmt.step()) {
              final UserStepsDaily _item;
              _item = new UserStepsDaily();
              final Long _tmpId;
              if (_stmt.isNull(_columnIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _stmt.getLong(_columnIndexOfId);
              }
              _item.setId(_tmpId);
              final long _tmpExerciseDate;
              // exerciseDate is read straight as a long with no isNull check, matching the
              // primitive field it fills.
              _tmpExerciseDate = _stmt.getLong(_columnIndexOfExerciseDate);
              _item.setExerciseDate(_tmpExerciseDate);
              final String _tmpExerciseDateStr;
              if (_stmt.isNull(_columnIndexOfExerciseDateStr)) {
                _tmpExerciseDateStr = null;
              } else {
                _tmpExerciseDateStr = _stmt.getText(_columnIndexOfExerciseDateStr);
              }
              _item.setExerciseDateStr(_tmpExerciseDateStr);
              final int _tmpStep;
              // step is read as a long and narrowed to int, so a stored 3000000000 would come back
              // as -1294967296.
              _tmpStep = (int) (_stmt.getLong(_columnIndexOfStep));
              _item.setStep(_tmpStep);
              final Float _tmpCalorie;
              if (_stmt.isNull(_columnIndexOfCalorie)) {
                _tmpCalorie = null;
              } else {
                // Read as a double and narrowed to float, so a stored 0.1 becomes the nearest
                // float, about 0.10000000149.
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
              final String _tmpSourceName;
              if (_stmt.isNull(_columnIndexOfSourceName)) {
                _tmpSourceName = null;
              } else {
                _tmpSourceName = _stmt.getText(_columnIndexOfSourceName);
              }
              _item.setSourceName(_tmpSourceName);
              final Long _tmpDetail_startTimestamp;
              if (_stmt.isNull(_columnIndexOfDetailStartTimestamp)) {
                _tmpDetail_startTimestamp = null;
              } else {
                _tmpDetail_startTimestamp = _stmt.getLong(_columnIndexOfDetailStartTimestamp);
              }
              _item.setDetail_startTimestamp(_tmpDetail_startTimestamp);
              final Integer _tmpDetail_duration;
              if (_stmt.isNull(_columnIndexOfDetailDuration)) {
                _tmpDetail_duration = null;
              } else {
                // detail_duration is narrowed from long to int the same way as step. NULL stays
                // null in the Integer field instead of becoming 0.
                _tmpDetail_duration = (int) (_stmt.getLong(_columnIndexOfDetailDuration));
              }
              _item.setDetail_duration(_tmpDetail_duration);
              final Integer _tmpDetail_detail_step;
              if (_stmt.isNull(_columnIndexOfDetailDetailStep)) {
                _tmpDetail_detail_step = null;
              } else {
                _tmpDetail_detail_step = (int) (_stmt.getLong(_columnIndexOfDetailDetailStep));
              }
              _item.setDetail_detail_step(_tmpDetail_detail_step);
              final String _tmpDetail_sourceName;
              if (_stmt.isNull(_columnIndexOfDetailSourceName)) {
                _tmpDetail_sourceName = null;
              } else {
                _tmpDetail_sourceName = _stmt.getText(_columnIndexOfDetailSourceName);
              }
              _item.setDetail_sourceName(_tmpDetail_sourceName);
              _result.add(_item);
            }
            return _result;
          } finally {
            _stmt.close();
          }
        });
  }

  @Override
  public UserStepsDaily getUserStepsDaily(final String exerciseDateStr) {
    // This matches on the text column exerciseDateStr, not on the numeric exerciseDate that the
    // range query uses.
    final String _sql = "SELECT * FROM UserStepsDaily WHERE exerciseDateStr = ? ";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null argument binds SQL NULL, and exerciseDateStr = NULL is never true, so the method
        // then returns null.
        if (exerciseDateStr == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, exerciseDateStr);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfExerciseDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "exerciseDate");
        final int _columnIndexOfExerciseDateStr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "exerciseDateStr");
        final int _columnIndexOfStep = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "step");
        final int _columnIndexOfCalorie = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "calorie");
        final int _columnIndexOfDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distance");
        final int _columnIndexOfSourceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceName");
        final int _columnIndexOfDetailStartTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "detail_startTimestamp");
        final int _columnIndexOfDetailDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "detail_duration");
        final int _columnIndexOfDetailDetailStep = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "detail_detail_step");
        final int _columnIndexOfDetailSourceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "detail_sourceName");
        final UserStepsDaily _result;
        // This call is made only once, so at most one entity is built even when several rows share
        // the same exerciseDateStr. When it returns false, the result is null.
        if (_stmt.step()) {
          _result = new UserStepsDaily();
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          _result.setId(_tmpId);
          final long _tmpExerciseDate;
          _tmpExerciseDate = _stmt.getLong(_columnIndexOfExerciseDate);
          _result.setExerciseDate(_tmpExerciseDate);
          final String _tmpExerciseDateStr;
          if (_stmt.isNull(_columnIndexOfExerciseDateStr)) {
            _tmpExerciseDateStr = null;
          } else {
            _tmpExerciseDateStr = _stmt.getText(_columnIndexOfExerciseDateStr);
          }
          _result.setExerciseDateStr(_tmpExerciseDateStr);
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
          final String _tmpSourceName;
          if (_stmt.isNull(_columnIndexOfSourceName)) {
            _tmpSourceName = null;
          } else {
            _tmpSourceName = _stmt.getText(_columnIndexOfSourceName);
          }
          _result.setSourceName(_tmpSourceName);
          final Long _tmpDetail_startTimestamp;
          if (_stmt.isNull(_columnIndexOfDetailStartTimestamp)) {
            _tmpDetail_startTimestamp = null;
          } else {
            _tmpDetail_startTimestamp = _stmt.getLong(_columnIndexOfDetailStartTimestamp);
          }
          _result.setDetail_startTimestamp(_tmpDetail_startTimestamp);
          final Integer _tmpDetail_duration;
          if (_stmt.isNull(_columnIndexOfDetailDuration)) {
            _tmpDetail_duration = null;
          } else {
            _tmpDetail_duration = (int) (_stmt.getLong(_columnIndexOfDetailDuration));
          }
          _result.setDetail_duration(_tmpDetail_duration);
          final Integer _tmpDetail_detail_step;
          if (_stmt.isNull(_columnIndexOfDetailDetailStep)) {
            _tmpDetail_detail_step = null;
          } else {
            _tmpDetail_detail_step = (int) (_stmt.getLong(_columnIndexOfDetailDetailStep));
          }
          _result.setDetail_detail_step(_tmpDetail_detail_step);
          final String _tmpDetail_sourceName;
          if (_stmt.isNull(_columnIndexOfDetailSourceName)) {
            _tmpDetail_sourceName = null;
          } else {
            _tmpDetail_sourceName = _stmt.getText(_columnIndexOfDetailSourceName);
          }
          _result.setDetail_sourceName(_tmpDetail_sourceName);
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
  public List<UserStepsDaily> getUserStepsDailyList(final long startDate, final long endDate) {
    // Both bounds are inclusive. With startDate 100 and endDate 200, rows with exerciseDate 100,
    // 150 and 200 are returned, while 99 and 201 are not.
    final String _sql = "SELECT * FROM UserStepsDaily WHERE exerciseDate >= ? AND exerciseDate <=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Position 1 takes startDate and position 2 takes endDate. Passing startDate 200 with
        // endDate 100 satisfies neither comparison, so the result is an empty list.
        _stmt.bindLong(_argIndex, startDate);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, endDate);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfExerciseDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "exerciseDate");
        final int _columnIndexOfExerciseDateStr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "exerciseDateStr");
        final int _columnIndexOfStep = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "step");
        final int _columnIndexOfCalorie = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "calorie");
        final int _columnIndexOfDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distance");
        final int _columnIndexOfSourceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceName");
        final int _columnIndexOfDetailStartTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "detail_startTimestamp");
        final int _columnIndexOfDetailDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "detail_duration");
        final int _columnIndexOfDetailDetailStep = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "detail_detail_step");
        final int _columnIndexOfDetailSourceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "detail_sourceName");
        final List<UserStepsDaily> _result = new ArrayList<UserStepsDaily>();
        // This row mapping repeats the one in getAll and getUserStepsDaily. A new column must be
        // added to all three readers and to both adapters.
        while (_stmt.step()) {
          final UserStepsDaily _item;
          _item = new UserStepsDaily();
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          _item.setId(_tmpId);
          final long _tmpExerciseDate;
          _tmpExerciseDate = _stmt.getLong(_columnIndexOfExerciseDate);
          _item.setExerciseDate(_tmpExerciseDate);
          final String _tmpExerciseDateStr;
          if (_stmt.isNull(_columnIndexOfExerciseDateStr)) {
            _tmpExerciseDateStr = null;
          } else {
            _tmpExerciseDateStr = _stmt.getText(_columnIndexOfExerciseDateStr);
          }
          _item.setExerciseDateStr(_tmpExerciseDateStr);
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
          final String _tmpSourceName;
          if (_stmt.isNull(_columnIndexOfSourceName)) {
            _tmpSourceName = null;
          } else {
            _tmpSourceName = _stmt.getText(_columnIndexOfSourceName);
          }
          _item.setSourceName(_tmpSourceName);
          final Long _tmpDetail_startTimestamp;
          if (_stmt.isNull(_columnIndexOfDetailStartTimestamp)) {
            _tmpDetail_startTimestamp = null;
          } else {
            _tmpDetail_startTimestamp = _stmt.getLong(_columnIndexOfDetailStartTimestamp);
          }
          _item.setDetail_startTimestamp(_tmpDetail_startTimestamp);
          final Integer _tmpDetail_duration;
          if (_stmt.isNull(_columnIndexOfDetailDuration)) {
            _tmpDetail_duration = null;
          } else {
            _tmpDetail_duration = (int) (_stmt.getLong(_columnIndexOfDetailDuration));
          }
          _item.setDetail_duration(_tmpDetail_duration);
          final Integer _tmpDetail_detail_step;
          if (_stmt.isNull(_columnIndexOfDetailDetailStep)) {
            _tmpDetail_detail_step = null;
          } else {
            _tmpDetail_detail_step = (int) (_stmt.getLong(_columnIndexOfDetailDetailStep));
          }
          _item.setDetail_detail_step(_tmpDetail_detail_step);
          final String _tmpDetail_sourceName;
          if (_stmt.isNull(_columnIndexOfDetailSourceName)) {
            _tmpDetail_sourceName = null;
          } else {
            _tmpDetail_sourceName = _stmt.getText(_columnIndexOfDetailSourceName);
          }
          _item.setDetail_sourceName(_tmpDetail_sourceName);
          _result.add(_item);
        }
        // Each call returns its own new ArrayList, which is empty when no row falls in the range.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
