/*
 * Writes and reads UserDailyStressDetails rows in a Room database. A prebuilt insert adapter saves
 * a single entity with INSERT OR REPLACE, queryByDate reads back the first row matching a date,
 * source name and slot, and deleteAll clears the table. The interval stress list is turned into
 * one string by IntegerListConverters before binding and rebuilt by the same class after reading,
 * while dates go through DateConverters. Each method runs its statement through DBUtil.performBlocking with the
 * shared __db.
 */
package com.peltevo.joiisports5.data.users.dao;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertAdapter;

import com.peltevo.typeconverters.DateConverters;
import com.peltevo.joiisports5.data.users.database.IntegerListConverters;
import com.peltevo.joiisports5.data.users.model.UserDailyStressDetails;

import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class UserDailyStressDetailsDao_Impl implements UserDailyStressDetailsDao {
  private final RoomDatabase __db;

  /**
   * Created once in the constructor and reused by each saveOrUpdate call. Its eight-column SQL
   * fixes the parameter positions 1 to 8 that bind fills.
   */
  private final EntityInsertAdapter __insertAdapterOfUserDailyStressDetails;

  public UserDailyStressDetailsDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfUserDailyStressDetails = new EntityInsertAdapter<UserDailyStressDetails>() {
      @Override
      protected String createQuery() {
        // OR REPLACE lets a save for an existing key overwrite that row instead of failing, so
        // saveOrUpdate covers both new and changed details.
        return "INSERT OR REPLACE INTO `UserDailyStressDetails` (`recordDate`,`sourceName`,`timeSlot`,`intervalStress`,`restTimeSec`,`lowTimeSec`,`mediumTimeSec`,`highTimeSec`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final UserDailyStressDetails entity) {
        final Long _tmp = DateConverters.dateToTimestamp(entity.getRecordDate());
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
        statement.bindLong(3, entity.getTimeSlot());
        // The interval list is converted to a single string before binding, because the column
        // holds one value. A null converter result takes the i branch like the other nullable
        // fields.
        final String _tmp_1 = IntegerListConverters.intsToJsonArray(entity.getIntervalStress());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, _tmp_1);
        }
        // The four duration fields are boxed Integers, so each can be null and is checked before
        // binding. timeSlot above is a primitive and needs no check.
        if (entity.getRestTimeSec() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getRestTimeSec());
        }
        if (entity.getLowTimeSec() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getLowTimeSec());
        }
        if (entity.getMediumTimeSec() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getMediumTimeSec());
        }
        if (entity.getHighTimeSec() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getHighTimeSec());
        }
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Saves one entity inside a transaction through the shared adapter. Unlike the UserDailyStress
   * DAO, it takes a single item rather than a list.
   */
  @Override
  public void saveOrUpdate(final UserDailyStressDetails item) {
    // writable connection inside a transaction
    DBUtil.performBlocking(__db, false, true, new Function1<SQLiteConnection, Object>() {
      @Override
      public Object invoke(SQLiteConnection _db) {
        __insertAdapterOfUserDailyStressDetails.insert(_db, item);
        return null;
      }
    });
  }

  /**
   * Returns the row whose recordDate, sourceName and timeSlot equal the arguments, or null when
   * none does. The date must convert to exactly the stored value, since the match is an equality
   * rather than a range.
   */
  @Override
  public UserDailyStressDetails queryByDate(final Date recordDate, final String sourceName,
      final int slot) {
    // read-only connection, no transaction
    return (UserDailyStressDetails) DBUtil.performBlocking(__db, true, false, new Function1<SQLiteConnection, UserDailyStressDetails>() {
      @Override
      public UserDailyStressDetails invoke(SQLiteConnection _db) {
        final String _sql = "SELECT * FROM UserDailyStressDetails Where recordDate =? AND sourceName=? AND timeSlot =? ";
        final SQLiteStatement _statement = _db.prepare(_sql);
        try {
          int _argIndex = 1;
          final Long _tmp = DateConverters.dateToTimestamp(recordDate);
          if (_tmp == null) {
            _statement.bindNull(_argIndex);
          } else {
            _statement.bindLong(_argIndex, _tmp);
          }
          _argIndex = 2;
          if (sourceName == null) {
            _statement.bindNull(_argIndex);
          } else {
            _statement.bindText(_argIndex, sourceName);
          }
          _argIndex = 3;
          _statement.bindLong(_argIndex, slot);
          // Column positions are resolved by name before reading, so SELECT * works whatever the
          // table's column order.
          final int _cursorIndexOfRecordDate = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "recordDate");
          final int _cursorIndexOfSourceName = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "sourceName");
          final int _cursorIndexOfTimeSlot = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "timeSlot");
          final int _cursorIndexOfIntervalStress = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "intervalStress");
          final int _cursorIndexOfRestTimeSec = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "restTimeSec");
          final int _cursorIndexOfLowTimeSec = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "lowTimeSec");
          final int _cursorIndexOfMediumTimeSec = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "mediumTimeSec");
          final int _cursorIndexOfHighTimeSec = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "highTimeSec");
          final UserDailyStressDetails _result;
          // An if instead of a loop maps only the first result row and ignores any further
          // matches. The SQL has no ORDER BY, so when several rows match, which one comes first is
          // not fixed.
          if (_statement.step()) {
            _result = new UserDailyStressDetails();
            final Date _tmpRecordDate;
            final Long _tmp_1;
            if (_statement.isNull(_cursorIndexOfRecordDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _statement.getLong(_cursorIndexOfRecordDate);
            }
            _tmpRecordDate = DateConverters.fromTimestamp(_tmp_1);
            _result.setRecordDate(_tmpRecordDate);
            final String _tmpSourceName;
            if (_statement.isNull(_cursorIndexOfSourceName)) {
              _tmpSourceName = null;
            } else {
              _tmpSourceName = _statement.getText(_cursorIndexOfSourceName);
            }
            _result.setSourceName(_tmpSourceName);
            final int _tmpTimeSlot;
            _tmpTimeSlot = (int) (_statement.getLong(_cursorIndexOfTimeSlot));
            _result.setTimeSlot(_tmpTimeSlot);
            final List<Integer> _tmpIntervalStress;
            final String _tmp_2;
            if (_statement.isNull(_cursorIndexOfIntervalStress)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _statement.getText(_cursorIndexOfIntervalStress);
            }
            // The converter receives null when the column is NULL, so the list field gets whatever
            // the converter returns for null.
            _tmpIntervalStress = IntegerListConverters.intsFromJsonArray(_tmp_2);
            _result.setIntervalStress(_tmpIntervalStress);
            final Integer _tmpRestTimeSec;
            if (_statement.isNull(_cursorIndexOfRestTimeSec)) {
              _tmpRestTimeSec = null;
            } else {
              // Read as a long and cast to int, so values beyond int range wrap: a stored
              // 2147483648 comes back as -2147483648.
              _tmpRestTimeSec = (int) (_statement.getLong(_cursorIndexOfRestTimeSec));
            }
            _result.setRestTimeSec(_tmpRestTimeSec);
            final Integer _tmpLowTimeSec;
            if (_statement.isNull(_cursorIndexOfLowTimeSec)) {
              _tmpLowTimeSec = null;
            } else {
              _tmpLowTimeSec = (int) (_statement.getLong(_cursorIndexOfLowTimeSec));
            }
            _result.setLowTimeSec(_tmpLowTimeSec);
            final Integer _tmpMediumTimeSec;
            if (_statement.isNull(_cursorIndexOfMediumTimeSec)) {
              _tmpMediumTimeSec = null;
            } else {
              _tmpMediumTimeSec = (int) (_statement.getLong(_cursorIndexOfMediumTimeSec));
            }
            _result.setMediumTimeSec(_tmpMediumTimeSec);
            final Integer _tmpHighTimeSec;
            if (_statement.isNull(_cursorIndexOfHighTimeSec)) {
              _tmpHighTimeSec = null;
            } else {
              _tmpHighTimeSec = (int) (_statement.getLong(_cursorIndexOfHighTimeSec));
            }
            _result.setHighTimeSec(_tmpHighTimeSec);
          } else {
            // Null tells the caller that no row matched, so callers must check before using the
            // result.
            _result = null;
          }
          return _result;
        } finally {
          // Closing in finally releases the statement even when reading a column throws.
          _statement.close();
        }
      }
    });
  }

  /**
   * Clears every details row in one statement. The UserDailyStress summary table is separate and
   * is not affected.
   */
  @Override
  public void deleteAll() {
    // writable connection inside a transaction
    DBUtil.performBlocking(__db, false, true, new Function1<SQLiteConnection, Object>() {
      @Override
      public Object invoke(SQLiteConnection _db) {
        final String _sql = "DELETE FROM UserDailyStressDetails";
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
