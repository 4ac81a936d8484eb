/*
 * Room DAO implementation for UserDailyStressAdvice rows, looked up by record date, source name
 * and time slot, and carrying a stress level, an int language value and advice text. Dates pass
 * through DateConverters in both directions so they are stored as Long values. saveOrUpdate writes
 * through a prebuilt insert adapter, queryByDate reads at most the first matching row, and
 * deleteAll clears the table. Each method closes its statement in a finally block.
 */
package com.peltevo.joiisports5.data.users.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.peltevo.typeconverters.DateConverters;
import com.peltevo.joiisports5.data.users.model.UserDailyStressAdvice;

import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import kotlin.jvm.functions.Function1;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDailyStressAdviceDao_Impl implements UserDailyStressAdviceDao {
  private final RoomDatabase db;

  private final EntityInsertAdapter<UserDailyStressAdvice> insertAdapter;

  public UserDailyStressAdviceDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertAdapter = new EntityInsertAdapter<UserDailyStressAdvice>() {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE lets SQLite replace a row that clashes on a unique or primary key, so
        // a save that conflicts with an existing row overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `UserDailyStressAdvice` (`recordDate`,`sourceName`,`timeSlot`,`stressLevel`,`language`,`advice`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SQLiteStatement statement, UserDailyStressAdvice entity) {
        // The null check is made on the converted Long rather than on the Date itself, so it
        // depends on what DateConverters returns.
        final Long _tmp;
        _tmp = DateConverters.dateToTimestamp(entity.getRecordDate());
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, _tmp);
        }
        if (entity.getSourceName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getSourceName());
        }
        // timeSlot, stressLevel and language are primitive ints, so they are bound without a null
        // branch.
        statement.bindLong(3, entity.getTimeSlot());
        statement.bindLong(4, entity.getStressLevel());
        statement.bindLong(5, entity.getLanguage());
        if (entity.getAdvice() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getAdvice());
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
      final SQLiteStatement _stmt = _connection.prepare("DELETE FROM UserDailyStressAdvice");
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public UserDailyStressAdvice queryByDate(final Date recordDate, final String sourceName,
      final int timeSlot) {
    return (UserDailyStressAdvice) DBUtil.performBlocking(db, true, false, (Function1<SQLiteConnection, UserDailyStressAdvice>) (_connection) -> {
      // SQLite table names are case-insensitive, so userDailyStressAdvice here names the same
      // table as the insert does. Because SQL equality with NULL is never true, a null date or
      // source name matches no row.
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM userDailyStressAdvice Where recordDate =? AND sourceName=? AND timeSlot =? ");
      try {
        // Parameters are bound in the order of the question marks: date, then source name, then
        // time slot. For example, queryByDate(d, "x", 2) binds the converted d, then "x", then 2.
        int _argIndex = 1;
        final Long _tmp;
        _tmp = DateConverters.dateToTimestamp(recordDate);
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
        _stmt.bindLong(_argIndex, timeSlot);
        final int _cursorIndexOfRecordDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recordDate");
        final int _cursorIndexOfSourceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceName");
        final int _cursorIndexOfTimeSlot = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSlot");
        final int _cursorIndexOfStressLevel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stressLevel");
        final int _cursorIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        final int _cursorIndexOfAdvice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "advice");
        final UserDailyStressAdvice _result;
        // Only the first row is read; if more rows match, the rest are ignored, and the else
        // branch returns null.
        if (_stmt.step()) {
          _result = new UserDailyStressAdvice();
          final Date _tmpRecordDate;
          final Long _tmp_1;
          if (_stmt.isNull(_cursorIndexOfRecordDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_cursorIndexOfRecordDate);
          }
          // The raw Long, possibly null, is turned back into a Date by DateConverters.
          _tmpRecordDate = DateConverters.fromTimestamp(_tmp_1);
          _result.setRecordDate(_tmpRecordDate);
          final String _tmpSourceName;
          if (_stmt.isNull(_cursorIndexOfSourceName)) {
            _tmpSourceName = null;
          } else {
            _tmpSourceName = _stmt.getText(_cursorIndexOfSourceName);
          }
          _result.setSourceName(_tmpSourceName);
          final int _tmpTimeSlot;
          // Non-null int columns are read as long and cast to int without a null check, so a value
          // outside the int range would wrap.
          _tmpTimeSlot = (int) (_stmt.getLong(_cursorIndexOfTimeSlot));
          _result.setTimeSlot(_tmpTimeSlot);
          final int _tmpStressLevel;
          _tmpStressLevel = (int) (_stmt.getLong(_cursorIndexOfStressLevel));
          _result.setStressLevel(_tmpStressLevel);
          final int _tmpLanguage;
          _tmpLanguage = (int) (_stmt.getLong(_cursorIndexOfLanguage));
          _result.setLanguage(_tmpLanguage);
          final String _tmpAdvice;
          if (_stmt.isNull(_cursorIndexOfAdvice)) {
            _tmpAdvice = null;
          } else {
            _tmpAdvice = _stmt.getText(_cursorIndexOfAdvice);
          }
          _result.setAdvice(_tmpAdvice);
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
  public void saveOrUpdate(final UserDailyStressAdvice advice) {
    DBUtil.performBlocking(db, false, true, (Function1<SQLiteConnection, Object>) (_connection) -> {
      insertAdapter.insert(_connection, advice);
      return null;
    });
  }
}
