/*
 * Stores UserFloorLife rows, each a userId with a floors count, in the UserFloorLife table and
 * reads one back. Writes use one insert adapter built in the constructor, with INSERT OR REPLACE
 * semantics. All calls go through DBUtil.performBlocking, with (true, false) for the read and (false, true) for
 * writes.
 */
package com.peltevo.joiisports.data.Users.dao;

import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertAdapter;

import com.peltevo.joiisports.data.Users.model.UserFloorLife;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class UserFloorLifeDao_Impl implements UserFloorLifeDao {
  private final RoomDatabase db;

  private final EntityInsertAdapter insertAdapterOfUserFloorLife;

  public UserFloorLifeDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertAdapterOfUserFloorLife = new EntityInsertAdapter<UserFloorLife>() {
      @Override
      protected String createQuery() {
        // userId is checked for null before binding at position 1. floors is bound at position 2
        // with no check.
        return "INSERT OR REPLACE INTO `UserFloorLife` (`userId`,`floors`) VALUES (?,?)";
      }

      @Override
      protected void bind(SQLiteStatement statement, UserFloorLife entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getUserId());
        }
        statement.bindLong(2, entity.getFloors());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void clear() {
    // Deletes every row, since there is no WHERE clause.
    final String _sql = "DELETE FROM UserFloorLife";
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
  public void saveOrUpdate(final List<UserFloorLife> floorLiftList) {
    DBUtil.performBlocking(db, false, true, (_connection) -> {
      // The whole list is written inside one DBUtil.performBlocking call. An empty list writes nothing.
      insertAdapterOfUserFloorLife.insert(_connection, floorLiftList);
      return null;
    });
  }

  @Override
  public UserFloorLife getFloors() {
    // LIMIT 1 with no ORDER BY returns one arbitrary row when the table holds several. An empty
    // table makes getFloors return null.
    final String _sql = "SELECT * FROM UserFloorLife limit 1";
    return (UserFloorLife) DBUtil.performBlocking(db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfFloors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "floors");
        final UserFloorLife _result;
        if (_stmt.step()) {
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          final int _tmpFloors;
          // The stored value is narrowed to int, so anything outside int range keeps only its low
          // 32 bits.
          _tmpFloors = (int) (_stmt.getLong(_columnIndexOfFloors));
          _result = new UserFloorLife(_tmpUserId,_tmpFloors);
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
  public void saveOrUpdate(final UserFloorLife floorLift) {
    DBUtil.performBlocking(db, false, true, (_connection) -> {
      insertAdapterOfUserFloorLife.insert(_connection, floorLift);
      return null;
    });
  }
}
