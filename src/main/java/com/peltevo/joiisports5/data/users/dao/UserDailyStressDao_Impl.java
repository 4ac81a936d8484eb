/*
 * Stores and reads UserDailyStress rows in a Room database. A prebuilt insert adapter writes rows
 * with INSERT OR REPLACE. Three SELECT methods read the rows for one time slot, optionally
 * narrowed by a recordDate range and a source name, and two DELETE methods remove matching rows or
 * the whole table. Every method passes a callback and the shared __db to DBUtil.performBlocking, and that
 * callback prepares, binds, runs and closes one statement. Dates go through DateConverters to Long
 * values on the way in and back to Date on the way out, so filters compare against the form that
 * inserts store.
 */
package com.peltevo.joiisports5.data.users.dao;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertAdapter;

import com.peltevo.typeconverters.DateConverters;
import com.peltevo.joiisports5.data.users.model.UserDailyStress;

import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class UserDailyStressDao_Impl implements UserDailyStressDao {
  /**
   * Set once by the constructor and passed to DBUtil.performBlocking by every method, so all calls on this DAO
   * share one database.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every saveOrUpdate call; its SQL text and its bind
   * order must always change together.
   */
  private final EntityInsertAdapter __insertAdapterOfUserDailyStress;

  public UserDailyStressDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfUserDailyStress = new EntityInsertAdapter<UserDailyStress>() {
      @Override
      protected String createQuery() {
        // Under SQLite's OR REPLACE, a new row that collides with an existing row on a unique or
        // primary key replaces the old row instead of failing, so saving the same key twice keeps
        // only the latest values. The column list fixes the parameter positions 1 to 6 that bind
        // fills.
        return "INSERT OR REPLACE INTO `UserDailyStress` (`recordDate`,`sourceName`,`timeSlot`,`avgStress`,`startTime`,`endTime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final UserDailyStress entity) {
        // The record date goes through the same converter the queries use, so later equality or
        // BETWEEN filters on recordDate compare like with like. A null converter result takes the
        // i branch instead of f.
        final Long _tmp = DateConverters.dateToTimestamp(entity.getRecordDate());
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, _tmp);
        }
        // sourceName, startTime and endTime are nullable Strings, each taking the i branch when
        // null and w0 otherwise; on reading, a NULL column gives back a null field.
        if (entity.getSourceName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getSourceName());
        }
        // timeSlot and avgStress come from primitive ints, so they have no null branch and always
        // bind a number.
        statement.bindLong(3, entity.getTimeSlot());
        statement.bindLong(4, entity.getAvgStress());
        if (entity.getStartTime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getStartTime());
        }
        if (entity.getEndTime() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getEndTime());
        }
      }
    };
  }

  /**
   * Returns an empty list because the converters this class uses are called statically, so no
   * converter instances have to be supplied.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Writes the whole list inside one transaction, so if one row fails, the earlier rows of the
   * same call are rolled back too. An empty list runs no INSERT.
   */
  @Override
  public void saveOrUpdate(final List<? extends UserDailyStress> item) {
    // writable connection inside a transaction
    DBUtil.performBlocking(__db, false, true, new Function1<SQLiteConnection, Object>() {
      @Override
      public Object invoke(SQLiteConnection sqliteDb) {
        // The adapter runs its INSERT OR REPLACE once per list element, filling each statement
        // through bind above.
        __insertAdapterOfUserDailyStress.insert(sqliteDb, item);
        return null;
      }
    });
  }

  /**
   * Returns every row of the given time slot, oldest recordDate first. When no row matches, the
   * list is empty, never null.
   */
  @Override
  public List<UserDailyStress> queryAll(final int slot) {
    // read-only connection, no transaction
    return (List<UserDailyStress>) DBUtil.performBlocking(__db, true, false, new Function1<SQLiteConnection, List<UserDailyStress>>() {
      @Override
      public List<UserDailyStress> invoke(SQLiteConnection _db) {
        final String _sql = "SELECT * FROM UserDailyStress where timeSlot =? order by recordDate ASC";
        final SQLiteStatement _statement = _db.prepare(_sql);
        try {
          int _argIndex = 1;
          _statement.bindLong(_argIndex, slot);
          // Column positions are looked up by name once, before the row loop, so each row reuses
          // them and SELECT * need not match the table's declared column order.
          final int _cursorIndexOfRecordDate = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "recordDate");
          final int _cursorIndexOfSourceName = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "sourceName");
          final int _cursorIndexOfTimeSlot = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "timeSlot");
          final int _cursorIndexOfAvgStress = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "avgStress");
          final int _cursorIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "startTime");
          final int _cursorIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "endTime");
          final List<UserDailyStress> _result = new ArrayList<UserDailyStress>();
          // One new entity is built and appended per pass of this loop, so the list keeps the
          // order given by the SQL.
          while (_statement.step()) {
            final UserDailyStress _item;
            _item = new UserDailyStress();
            final Date _tmpRecordDate;
            final Long _tmp;
            if (_statement.isNull(_cursorIndexOfRecordDate)) {
              _tmp = null;
            } else {
              _tmp = _statement.getLong(_cursorIndexOfRecordDate);
            }
            // fromTimestamp receives null when the column is NULL, so the entity's record date is
            // whatever the converter returns for null.
            _tmpRecordDate = DateConverters.fromTimestamp(_tmp);
            _item.setRecordDate(_tmpRecordDate);
            final String _tmpSourceName;
            if (_statement.isNull(_cursorIndexOfSourceName)) {
              _tmpSourceName = null;
            } else {
              _tmpSourceName = _statement.getText(_cursorIndexOfSourceName);
            }
            _item.setSourceName(_tmpSourceName);
            final int _tmpTimeSlot;
            // The stored integer is read as a long and cast to int, which keeps only the low 32
            // bits: a stored 4294967297 would come back as 1.
            _tmpTimeSlot = (int) (_statement.getLong(_cursorIndexOfTimeSlot));
            _item.setTimeSlot(_tmpTimeSlot);
            final int _tmpAvgStress;
            _tmpAvgStress = (int) (_statement.getLong(_cursorIndexOfAvgStress));
            _item.setAvgStress(_tmpAvgStress);
            final String _tmpStartTime;
            if (_statement.isNull(_cursorIndexOfStartTime)) {
              _tmpStartTime = null;
            } else {
              _tmpStartTime = _statement.getText(_cursorIndexOfStartTime);
            }
            _item.setStartTime(_tmpStartTime);
            final String _tmpEndTime;
            if (_statement.isNull(_cursorIndexOfEndTime)) {
              _tmpEndTime = null;
            } else {
              _tmpEndTime = _statement.getText(_cursorIndexOfEndTime);
            }
            _item.setEndTime(_tmpEndTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally releases the statement even when a column read throws, before the
          // exception leaves the callback.
          _statement.close();
        }
      }
    });
  }

  /**
   * Returns rows of one slot whose recordDate lies between the two dates, in ascending date order.
   * BETWEEN includes both ends: if startDate and endDate are each the start of a day, rows stamped
   * exactly at either instant are returned.
   */
  @Override
  public List<UserDailyStress> queryByDate(final Date startDate, final Date endDate,
      final int slot) {
    // read-only connection, no transaction
    return (List<UserDailyStress>) DBUtil.performBlocking(__db, true, false, new Function1<SQLiteConnection, List<UserDailyStress>>() {
      @Override
      public List<UserDailyStress> invoke(SQLiteConnection _db) {
        final String _sql = "SELECT * FROM UserDailyStress Where recordDate between ? AND ? AND  timeSlot =? order by recordDate ASC";
        final SQLiteStatement _statement = _db.prepare(_sql);
        try {
          // Placeholders are numbered from 1 in their order in the SQL text, so reordering the
          // WHERE clause means renumbering these binds.
          int _argIndex = 1;
          // Both bounds use the same converter as the insert, so the range compares stored values
          // directly. If startDate converts to a value later than endDate, BETWEEN matches no row
          // and the list is empty.
          final Long _tmp = DateConverters.dateToTimestamp(startDate);
          if (_tmp == null) {
            _statement.bindNull(_argIndex);
          } else {
            _statement.bindLong(_argIndex, _tmp);
          }
          _argIndex = 2;
          final Long _tmp_1 = DateConverters.dateToTimestamp(endDate);
          if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
          } else {
            _statement.bindLong(_argIndex, _tmp_1);
          }
          _argIndex = 3;
          _statement.bindLong(_argIndex, slot);
          final int _cursorIndexOfRecordDate = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "recordDate");
          final int _cursorIndexOfSourceName = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "sourceName");
          final int _cursorIndexOfTimeSlot = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "timeSlot");
          final int _cursorIndexOfAvgStress = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "avgStress");
          final int _cursorIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "startTime");
          final int _cursorIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "endTime");
          final List<UserDailyStress> _result = new ArrayList<UserDailyStress>();
          // Rows become entities exactly as in queryAll, so any change to the column mapping has
          // to be made in all three read methods.
          while (_statement.step()) {
            final UserDailyStress _item;
            _item = new UserDailyStress();
            final Date _tmpRecordDate;
            final Long _tmp_2;
            if (_statement.isNull(_cursorIndexOfRecordDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _statement.getLong(_cursorIndexOfRecordDate);
            }
            _tmpRecordDate = DateConverters.fromTimestamp(_tmp_2);
            _item.setRecordDate(_tmpRecordDate);
            final String _tmpSourceName;
            if (_statement.isNull(_cursorIndexOfSourceName)) {
              _tmpSourceName = null;
            } else {
              _tmpSourceName = _statement.getText(_cursorIndexOfSourceName);
            }
            _item.setSourceName(_tmpSourceName);
            final int _tmpTimeSlot;
            _tmpTimeSlot = (int) (_statement.getLong(_cursorIndexOfTimeSlot));
            _item.setTimeSlot(_tmpTimeSlot);
            final int _tmpAvgStress;
            _tmpAvgStress = (int) (_statement.getLong(_cursorIndexOfAvgStress));
            _item.setAvgStress(_tmpAvgStress);
            final String _tmpStartTime;
            if (_statement.isNull(_cursorIndexOfStartTime)) {
              _tmpStartTime = null;
            } else {
              _tmpStartTime = _statement.getText(_cursorIndexOfStartTime);
            }
            _item.setStartTime(_tmpStartTime);
            final String _tmpEndTime;
            if (_statement.isNull(_cursorIndexOfEndTime)) {
              _tmpEndTime = null;
            } else {
              _tmpEndTime = _statement.getText(_cursorIndexOfEndTime);
            }
            _item.setEndTime(_tmpEndTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _statement.close();
        }
      }
    });
  }

  /**
   * Applies the same range and slot filter as queryByDate, further limited to one source name. For
   * example, a one-week range with slot 2 returns only that source's slot-2 rows from the week,
   * both end dates included, in ascending order.
   */
  @Override
  public List<UserDailyStress> queryByDateSourceName(final Date startDate, final Date endDate,
      final String sourceName, final int slot) {
    // read-only connection, no transaction
    return (List<UserDailyStress>) DBUtil.performBlocking(__db, true, false, new Function1<SQLiteConnection, List<UserDailyStress>>() {
      @Override
      public List<UserDailyStress> invoke(SQLiteConnection _db) {
        final String _sql = "SELECT * FROM UserDailyStress Where recordDate between ? AND ? AND sourceName=? AND  timeSlot =? order by recordDate ASC";
        final SQLiteStatement _statement = _db.prepare(_sql);
        try {
          int _argIndex = 1;
          final Long _tmp = DateConverters.dateToTimestamp(startDate);
          if (_tmp == null) {
            _statement.bindNull(_argIndex);
          } else {
            _statement.bindLong(_argIndex, _tmp);
          }
          _argIndex = 2;
          final Long _tmp_1 = DateConverters.dateToTimestamp(endDate);
          if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
          } else {
            _statement.bindLong(_argIndex, _tmp_1);
          }
          _argIndex = 3;
          if (sourceName == null) {
            _statement.bindNull(_argIndex);
          } else {
            _statement.bindText(_argIndex, sourceName);
          }
          _argIndex = 4;
          _statement.bindLong(_argIndex, slot);
          final int _cursorIndexOfRecordDate = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "recordDate");
          final int _cursorIndexOfSourceName = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "sourceName");
          final int _cursorIndexOfTimeSlot = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "timeSlot");
          final int _cursorIndexOfAvgStress = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "avgStress");
          final int _cursorIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "startTime");
          final int _cursorIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "endTime");
          final List<UserDailyStress> _result = new ArrayList<UserDailyStress>();
          while (_statement.step()) {
            final UserDailyStress _item;
            _item = new UserDailyStress();
            final Date _tmpRecordDate;
            final Long _tmp_2;
            if (_statement.isNull(_cursorIndexOfRecordDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _statement.getLong(_cursorIndexOfRecordDate);
            }
            _tmpRecordDate = DateConverters.fromTimestamp(_tmp_2);
            _item.setRecordDate(_tmpRecordDate);
            final String _tmpSourceName;
            if (_statement.isNull(_cursorIndexOfSourceName)) {
              _tmpSourceName = null;
            } else {
              _tmpSourceName = _statement.getText(_cursorIndexOfSourceName);
            }
            _item.setSourceName(_tmpSourceName);
            final int _tmpTimeSlot;
            _tmpTimeSlot = (int) (_statement.getLong(_cursorIndexOfTimeSlot));
            _item.setTimeSlot(_tmpTimeSlot);
            final int _tmpAvgStress;
            _tmpAvgStress = (int) (_statement.getLong(_cursorIndexOfAvgStress));
            _item.setAvgStress(_tmpAvgStress);
            final String _tmpStartTime;
            if (_statement.isNull(_cursorIndexOfStartTime)) {
              _tmpStartTime = null;
            } else {
              _tmpStartTime = _statement.getText(_cursorIndexOfStartTime);
            }
            _item.setStartTime(_tmpStartTime);
            final String _tmpEndTime;
            if (_statement.isNull(_cursorIndexOfEndTime)) {
              _tmpEndTime = null;
            } else {
              _tmpEndTime = _statement.getText(_cursorIndexOfEndTime);
            }
            _item.setEndTime(_tmpEndTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _statement.close();
        }
      }
    });
  }

  /**
   * Deletes the rows whose recordDate, sourceName and timeSlot all equal the arguments. recordDate
   * must convert to exactly the stored value, since this is an equality test and not a range: a
   * Date that converts to a different Long removes nothing.
   */
  @Override
  public void delete(final Date recordDate, final String sourceName, final int slot) {
    // writable connection inside a transaction
    DBUtil.performBlocking(__db, false, true, new Function1<SQLiteConnection, Object>() {
      @Override
      public Object invoke(SQLiteConnection _db) {
        final String _sql = "DELETE FROM UserDailyStress Where recordDate =? AND sourceName=? AND timeSlot=?";
        final SQLiteStatement _stmt = _db.prepare(_sql);
        try {
          int _argIndex = 1;
          final Long _tmp = DateConverters.dateToTimestamp(recordDate);
          if (_tmp == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _tmp);
          }
          _argIndex = 2;
          if (sourceName == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, sourceName);
          }
          _argIndex = 3;
          _stmt.bindLong(_argIndex, slot);
          // delete returns nothing, so a caller cannot tell whether any row matched.
          _stmt.step();
        } finally {
          _stmt.close();
        }
        return null;
      }
    });
  }

  /**
   * Empties this table with a single statement that has no parameters. Other tables, such as
   * UserDailyStressDetails, are untouched.
   */
  @Override
  public void deleteAll() {
    // writable connection inside a transaction
    DBUtil.performBlocking(__db, false, true, new Function1<SQLiteConnection, Object>() {
      @Override
      public Object invoke(SQLiteConnection _db) {
        final String _sql = "DELETE FROM UserDailyStress";
        final SQLiteStatement _stmt = _db.prepare(_sql);
        try {
          _stmt.step();
        } finally {
          _stmt.close();
        }
        return null;
      }
    });
  }
}
