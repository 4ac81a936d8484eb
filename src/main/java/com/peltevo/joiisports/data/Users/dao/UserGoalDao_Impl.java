/*
 * Maps UserGoal objects to rows of the UserGoal SQLite table and back, using Room's connection
 * helpers. The constructor builds two statement adapters around the shared database handle, one
 * for insert and one for update, and each binds the object's fields to positional parameters. The
 * query methods prepare their own SELECT statements, bind their arguments the same way and rebuild
 * objects one row at a time with setters. Writes and one-shot reads block the caller until
 * DBUtil.performBlocking finishes, while getAllUserGoal returns LiveData that reruns its query
 * whenever the table changes. Only updatedTime goes through DateConverters, which turns it into a
 * Long column and back.
 */
package com.peltevo.joiisports.data.Users.dao;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.peltevo.typeconverters.DateConverters;
import com.peltevo.joiisports.data.Users.model.UserGoal;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserGoalDao_Impl implements UserGoalDao {
  // Shared by every method: it supplies the connections for the adapters and queries, and the
  // invalidation tracker behind the LiveData query.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insert() call.
  private final EntityInsertAdapter<UserGoal> __insertAdapterOfUserGoal;

  // Built once in the constructor and reused by every update() call.
  private final EntityDeleteOrUpdateAdapter<UserGoal> __updateAdapterOfUserGoal;

  public UserGoalDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Parameters 1 to 6 in bind() follow the column list in createQuery exactly, so adding,
    // removing or reordering a column means changing both places together.
    this.__insertAdapterOfUserGoal = new EntityInsertAdapter<UserGoal>() {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint conflict raise an error for this statement instead of
        // replacing or skipping the existing row, so insert() throws rather than quietly
        // overwriting.
        return "INSERT OR ABORT INTO `UserGoal` (`id`,`exerciseClassId`,`goalItem`,`goalType`,`goalValue`,`updatedTime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SQLiteStatement stmt, UserGoal value) {
        // A null id is bound as SQL NULL instead of being unboxed, which would throw a
        // NullPointerException. Every nullable field below is guarded by the same check.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getExerciseClassId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindText(2, value.getExerciseClassId());
        }
        if (value.getGoalItem() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindText(3, value.getGoalItem());
        }
        if (value.getGoalType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindText(4, value.getGoalType());
        }
        if (value.getGoalValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindText(5, value.getGoalValue());
        }
        // The Date goes through the converter first, and the column is set to NULL only when the
        // converter returns a null Long.
        final Long _tmp = DateConverters.dateToTimestamp(value.getUpdatedTime());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
      }
    };
    // Sets all six columns, id included, then finds the row through the id bound again as
    // parameter 7. Both values come from the same object, so the row keeps its id.
    this.__updateAdapterOfUserGoal = new EntityDeleteOrUpdateAdapter<UserGoal>() {
      @Override
      protected String createQuery() {
        // OR ABORT: if the new values break a constraint, the statement fails with an error
        // instead of replacing the conflicting row.
        return "UPDATE OR ABORT `UserGoal` SET `id` = ?,`exerciseClassId` = ?,`goalItem` = ?,`goalType` = ?,`goalValue` = ?,`updatedTime` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SQLiteStatement stmt, UserGoal value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getExerciseClassId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindText(2, value.getExerciseClassId());
        }
        if (value.getGoalItem() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindText(3, value.getGoalItem());
        }
        if (value.getGoalType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindText(4, value.getGoalType());
        }
        if (value.getGoalValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindText(5, value.getGoalValue());
        }
        final Long _tmp = DateConverters.dateToTimestamp(value.getUpdatedTime());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        // Parameter 7 feeds WHERE id = ?. When id is null the clause compares with NULL, which is
        // never true in SQL, so no row is updated and no error is raised.
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getId());
        }
      }
    };
  }

  // Returns an empty list: no converter has to be supplied from outside, because DateConverters is
  // called through static methods.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final UserGoal userGoal) {
    // The flags false and true mark the work as a write that runs inside a transaction, and the
    // call blocks until the insert is done. The lambda returns null only because performBlocking
    // has to produce a value.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfUserGoal.insert(_connection, userGoal);
      return null;
    });
  }

  @Override
  public void update(final UserGoal userGoal) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle() binds the object and runs the UPDATE. Whatever it reports is discarded and
      // update() returns nothing, so a caller cannot tell whether any row matched.
      __updateAdapterOfUserGoal.handle(_connection, userGoal);
      return null;
    });
  }

  @Override
  public void deleteAll() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The statement is prepared on every call. A single step() runs the DELETE with no WHERE
      // clause, which removes every row, and the finally block closes the statement even if step()
      // throws.
      final String _sql = "DELETE FROM UserGoal";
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
  public LiveData<List<UserGoal>> getAllUserGoal() {
    final String _sql = "SELECT * FROM UserGoal";
    // The tracker watches the "UserGoal" table, and after each write to it the lambda runs again
    // so the LiveData publishes a new list. The false argument runs the query outside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"UserGoal"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
        // throws if the SELECT * result lacks one of these columns, so a change to the table's
        // columns shows up here as an exception.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfExerciseClassId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "exerciseClassId");
        final int _columnIndexOfGoalItem = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "goalItem");
        final int _columnIndexOfGoalType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "goalType");
        final int _columnIndexOfGoalValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "goalValue");
        final int _columnIndexOfUpdatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedTime");
        final List<UserGoal> _result = new ArrayList<UserGoal>();
        // Each step() moves to the next row. An empty table gives an empty list, never null, and
        // since the query has no ORDER BY the rows come in no fixed order.
        while (_stmt.step()) {
          final UserGoal _item;
          _item = new UserGoal();
          final Long _tmpId;
          // isNull is checked before getLong because SQLite returns 0 for a NULL integer column,
          // which would turn a missing id into id 0.
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          _item.setId(_tmpId);
          final String _tmpExerciseClassId;
          if (_stmt.isNull(_columnIndexOfExerciseClassId)) {
            _tmpExerciseClassId = null;
          } else {
            _tmpExerciseClassId = _stmt.getText(_columnIndexOfExerciseClassId);
          }
          _item.setExerciseClassId(_tmpExerciseClassId);
          final String _tmpGoalItem;
          if (_stmt.isNull(_columnIndexOfGoalItem)) {
            _tmpGoalItem = null;
          } else {
            _tmpGoalItem = _stmt.getText(_columnIndexOfGoalItem);
          }
          _item.setGoalItem(_tmpGoalItem);
          final String _tmpGoalType;
          if (_stmt.isNull(_columnIndexOfGoalType)) {
            _tmpGoalType = null;
          } else {
            _tmpGoalType = _stmt.getText(_columnIndexOfGoalType);
          }
          _item.setGoalType(_tmpGoalType);
          final String _tmpGoalValue;
          if (_stmt.isNull(_columnIndexOfGoalValue)) {
            _tmpGoalValue = null;
          } else {
            _tmpGoalValue = _stmt.getText(_columnIndexOfGoalValue);
          }
          _item.setGoalValue(_tmpGoalValue);
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfUpdatedTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfUpdatedTime);
          }
          // The Long is passed to the converter even when it is null, so the converter decides
          // what Date a NULL column becomes.
          final Date _tmpUpdatedTime = DateConverters.fromTimestamp(_tmp);
          _item.setUpdatedTime(_tmpUpdatedTime);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public UserGoal getUserGoal(final String exerciseClassId, final String goalItem,
      final String goalType) {
    // Every = ? comparison with a null argument is against NULL and never matches. For example,
    // getUserGoal("a", null, "b") returns null even when a row has goalItem stored as NULL.
    final String _sql = "SELECT * FROM UserGoal WHERE exerciseClassId = ? AND goalItem = ? AND goalType =?";
    // The flags true and false mark the work as read-only and run it without a transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (exerciseClassId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, exerciseClassId);
        }
        _argIndex = 2;
        if (goalItem == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, goalItem);
        }
        _argIndex = 3;
        if (goalType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, goalType);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfExerciseClassId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "exerciseClassId");
        final int _columnIndexOfGoalItem = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "goalItem");
        final int _columnIndexOfGoalType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "goalType");
        final int _columnIndexOfGoalValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "goalValue");
        final int _columnIndexOfUpdatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedTime");
        final UserGoal _result;
        // At most one row is read. Without an ORDER BY, which of several matching rows comes back
        // is not fixed, and when nothing matches the method returns null.
        if (_stmt.step()) {
          _result = new UserGoal();
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          _result.setId(_tmpId);
          final String _tmpExerciseClassId;
          if (_stmt.isNull(_columnIndexOfExerciseClassId)) {
            _tmpExerciseClassId = null;
          } else {
            _tmpExerciseClassId = _stmt.getText(_columnIndexOfExerciseClassId);
          }
          _result.setExerciseClassId(_tmpExerciseClassId);
          final String _tmpGoalItem;
          if (_stmt.isNull(_columnIndexOfGoalItem)) {
            _tmpGoalItem = null;
          } else {
            _tmpGoalItem = _stmt.getText(_columnIndexOfGoalItem);
          }
          _result.setGoalItem(_tmpGoalItem);
          final String _tmpGoalType;
          if (_stmt.isNull(_columnIndexOfGoalType)) {
            _tmpGoalType = null;
          } else {
            _tmpGoalType = _stmt.getText(_columnIndexOfGoalType);
          }
          _result.setGoalType(_tmpGoalType);
          final String _tmpGoalValue;
          if (_stmt.isNull(_columnIndexOfGoalValue)) {
            _tmpGoalValue = null;
          } else {
            _tmpGoalValue = _stmt.getText(_columnIndexOfGoalValue);
          }
          _result.setGoalValue(_tmpGoalValue);
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfUpdatedTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfUpdatedTime);
          }
          final Date _tmpUpdatedTime = DateConverters.fromTimestamp(_tmp);
          _result.setUpdatedTime(_tmpUpdatedTime);
        } else {
          // No match is reported as null, not as an empty UserGoal, so callers have to check for
          // null before using the result.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<UserGoal> getUserGoalByExerciseId(final String exerciseClassId) {
    // A null exerciseClassId compares against NULL and matches nothing, so the result is an empty
    // list.
    final String _sql = "SELECT * FROM UserGoal WHERE exerciseClassId = ? ";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (exerciseClassId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, exerciseClassId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfExerciseClassId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "exerciseClassId");
        final int _columnIndexOfGoalItem = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "goalItem");
        final int _columnIndexOfGoalType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "goalType");
        final int _columnIndexOfGoalValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "goalValue");
        final int _columnIndexOfUpdatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedTime");
        final List<UserGoal> _result = new ArrayList<UserGoal>();
        // Every matching row is turned into its own new UserGoal, and the order follows SQLite's
        // scan because no ORDER BY is given.
        while (_stmt.step()) {
          final UserGoal _item;
          _item = new UserGoal();
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          _item.setId(_tmpId);
          final String _tmpExerciseClassId;
          if (_stmt.isNull(_columnIndexOfExerciseClassId)) {
            _tmpExerciseClassId = null;
          } else {
            _tmpExerciseClassId = _stmt.getText(_columnIndexOfExerciseClassId);
          }
          _item.setExerciseClassId(_tmpExerciseClassId);
          final String _tmpGoalItem;
          if (_stmt.isNull(_columnIndexOfGoalItem)) {
            _tmpGoalItem = null;
          } else {
            _tmpGoalItem = _stmt.getText(_columnIndexOfGoalItem);
          }
          _item.setGoalItem(_tmpGoalItem);
          final String _tmpGoalType;
          if (_stmt.isNull(_columnIndexOfGoalType)) {
            _tmpGoalType = null;
          } else {
            _tmpGoalType = _stmt.getText(_columnIndexOfGoalType);
          }
          _item.setGoalType(_tmpGoalType);
          final String _tmpGoalValue;
          if (_stmt.isNull(_columnIndexOfGoalValue)) {
            _tmpGoalValue = null;
          } else {
            _tmpGoalValue = _stmt.getText(_columnIndexOfGoalValue);
          }
          _item.setGoalValue(_tmpGoalValue);
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfUpdatedTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfUpdatedTime);
          }
          final Date _tmpUpdatedTime = DateConverters.fromTimestamp(_tmp);
          _item.setUpdatedTime(_tmpUpdatedTime);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<UserGoal> getUserGoalByExerciseIdANDGoalItem(final String exerciseClassId,
      final String goalItem) {
    // Only exerciseClassId and goalItem are filtered, so one call can return rows for several
    // goalType values. A null argument in either position gives an empty list.
    final String _sql = "SELECT * FROM UserGoal WHERE exerciseClassId = ? AND goalItem = ? ";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (exerciseClassId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, exerciseClassId);
        }
        _argIndex = 2;
        if (goalItem == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, goalItem);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfExerciseClassId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "exerciseClassId");
        final int _columnIndexOfGoalItem = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "goalItem");
        final int _columnIndexOfGoalType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "goalType");
        final int _columnIndexOfGoalValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "goalValue");
        final int _columnIndexOfUpdatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedTime");
        final List<UserGoal> _result = new ArrayList<UserGoal>();
        // An empty result gives an empty list. The mapping below is the same field-by-field
        // decoding used by the other list queries.
        while (_stmt.step()) {
          final UserGoal _item;
          _item = new UserGoal();
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          _item.setId(_tmpId);
          final String _tmpExerciseClassId;
          if (_stmt.isNull(_columnIndexOfExerciseClassId)) {
            _tmpExerciseClassId = null;
          } else {
            _tmpExerciseClassId = _stmt.getText(_columnIndexOfExerciseClassId);
          }
          _item.setExerciseClassId(_tmpExerciseClassId);
          final String _tmpGoalItem;
          if (_stmt.isNull(_columnIndexOfGoalItem)) {
            _tmpGoalItem = null;
          } else {
            _tmpGoalItem = _stmt.getText(_columnIndexOfGoalItem);
          }
          _item.setGoalItem(_tmpGoalItem);
          final String _tmpGoalType;
          if (_stmt.isNull(_columnIndexOfGoalType)) {
            _tmpGoalType = null;
          } else {
            _tmpGoalType = _stmt.getText(_columnIndexOfGoalType);
          }
          _item.setGoalType(_tmpGoalType);
          final String _tmpGoalValue;
          if (_stmt.isNull(_columnIndexOfGoalValue)) {
            _tmpGoalValue = null;
          } else {
            _tmpGoalValue = _stmt.getText(_columnIndexOfGoalValue);
          }
          _item.setGoalValue(_tmpGoalValue);
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfUpdatedTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfUpdatedTime);
          }
          final Date _tmpUpdatedTime = DateConverters.fromTimestamp(_tmp);
          _item.setUpdatedTime(_tmpUpdatedTime);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public UserGoal findTheLatestUserGoalByExerciseId(final String exerciseClassId) {
    // Sorting by updatedTime DESC with LIMIT 1 picks the newest row. SQLite sorts NULL as the
    // smallest value, so a NULL row is chosen only when every match has NULL there. For example,
    // rows with 100, NULL and 250 return the row with 250.
    final String _sql = "SELECT * FROM UserGoal WHERE exerciseClassId = ? ORDER BY updatedTime DESC LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (exerciseClassId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, exerciseClassId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfExerciseClassId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "exerciseClassId");
        final int _columnIndexOfGoalItem = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "goalItem");
        final int _columnIndexOfGoalType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "goalType");
        final int _columnIndexOfGoalValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "goalValue");
        final int _columnIndexOfUpdatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedTime");
        final UserGoal _result;
        // With LIMIT 1 there is at most one row. An empty match, or a null exerciseClassId,
        // returns null.
        if (_stmt.step()) {
          _result = new UserGoal();
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          _result.setId(_tmpId);
          final String _tmpExerciseClassId;
          if (_stmt.isNull(_columnIndexOfExerciseClassId)) {
            _tmpExerciseClassId = null;
          } else {
            _tmpExerciseClassId = _stmt.getText(_columnIndexOfExerciseClassId);
          }
          _result.setExerciseClassId(_tmpExerciseClassId);
          final String _tmpGoalItem;
          if (_stmt.isNull(_columnIndexOfGoalItem)) {
            _tmpGoalItem = null;
          } else {
            _tmpGoalItem = _stmt.getText(_columnIndexOfGoalItem);
          }
          _result.setGoalItem(_tmpGoalItem);
          final String _tmpGoalType;
          if (_stmt.isNull(_columnIndexOfGoalType)) {
            _tmpGoalType = null;
          } else {
            _tmpGoalType = _stmt.getText(_columnIndexOfGoalType);
          }
          _result.setGoalType(_tmpGoalType);
          final String _tmpGoalValue;
          if (_stmt.isNull(_columnIndexOfGoalValue)) {
            _tmpGoalValue = null;
          } else {
            _tmpGoalValue = _stmt.getText(_columnIndexOfGoalValue);
          }
          _result.setGoalValue(_tmpGoalValue);
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfUpdatedTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfUpdatedTime);
          }
          final Date _tmpUpdatedTime = DateConverters.fromTimestamp(_tmp);
          _result.setUpdatedTime(_tmpUpdatedTime);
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
