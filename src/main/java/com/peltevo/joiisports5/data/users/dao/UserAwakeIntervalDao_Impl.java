/*
 * Room DAO implementation for the UserAwakeInterval table, holding an id, a start time and an end
 * time, with reads that return at most one record. Each method runs its SQL inside a lambda passed
 * with the database to DBUtil.performBlocking. Reads and writes use different flag pairs, and each method closes
 * its statement in a finally block.
 */
package com.peltevo.joiisports5.data.users.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.peltevo.joiisports5.data.users.model.UserAwakeInterval;

import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserAwakeIntervalDao_Impl implements UserAwakeIntervalDao {
  private final RoomDatabase db;

  // Built once in the constructor and reused by saveOrUpdate for every insert.
  private final EntityInsertAdapter<UserAwakeInterval> insertAdapter;

  public UserAwakeIntervalDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertAdapter = new EntityInsertAdapter<UserAwakeInterval>() {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE makes SQLite delete any existing row that clashes on a unique or
        // primary key and write this one in its place, which lets saveOrUpdate both add and
        // update.
        return "INSERT OR REPLACE INTO `UserAwakeInterval` (`id`,`startTime`,`endTime`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(SQLiteStatement statement, UserAwakeInterval entity) {
        // Each nullable field takes one of two statement calls depending on whether it is null, at
        // parameter positions 1 to 3 in the column order of the query above.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getStartTime() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getStartTime());
        }
        if (entity.getEndTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getEndTime());
        }
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    DBUtil.performBlocking(db, false, true, (Function1<SQLiteConnection, Object>) (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("DELETE FROM UserAwakeInterval");
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public UserAwakeInterval query() {
    return (UserAwakeInterval) DBUtil.performBlocking(db, true, false, (Function1<SQLiteConnection, UserAwakeInterval>) (_connection) -> {
      // LIMIT 1 returns at most one row; with several rows and no ORDER BY, the query does not fix
      // which row comes back.
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM UserAwakeInterval LIMIT 1");
      try {
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startTime");
        final int _cursorIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endTime");
        final UserAwakeInterval _result;
        if (_stmt.step()) {
          _result = new UserAwakeInterval();
          final Long _tmpId;
          if (_stmt.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_cursorIndexOfId);
          }
          _result.setId(_tmpId);
          final Integer _tmpStartTime;
          if (_stmt.isNull(_cursorIndexOfStartTime)) {
            _tmpStartTime = null;
          } else {
            // Stored values are read as long and narrowed with an int cast, so a value outside the
            // int range would wrap rather than fail.
            _tmpStartTime = (int) (_stmt.getLong(_cursorIndexOfStartTime));
          }
          _result.setStartTime(_tmpStartTime);
          final Integer _tmpEndTime;
          if (_stmt.isNull(_cursorIndexOfEndTime)) {
            _tmpEndTime = null;
          } else {
            _tmpEndTime = (int) (_stmt.getLong(_cursorIndexOfEndTime));
          }
          _result.setEndTime(_tmpEndTime);
        } else {
          // This branch gives null rather than an empty object, so callers must check for null.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void saveOrUpdate(final UserAwakeInterval interval) {
    DBUtil.performBlocking(db, false, true, (Function1<SQLiteConnection, Object>) (_connection) -> {
      insertAdapter.insert(_connection, interval);
      return null;
    });
  }
}
