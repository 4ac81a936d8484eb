/*
 * Stores and reads UserKidneyFunction measurements in the UserKidneyFunction table. One insert
 * adapter is built in the constructor and serves both saveOrUpdate overloads. It turns the two
 * dates into Longs through DateConverters.INSTANCE, binds creatinine and eGFR as doubles and binds
 * measureType as an integer. Read methods decode the columns back into the same Java types and
 * build each object in one call to its five-argument constructor. measureTime is the column used
 * to find, delete and order rows, and every method blocks until its database work is finished.
 */
package com.peltevo.joiisports.data.Users.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.peltevo.joiisports5.data.users.model.UserKidneyFunction;
import com.peltevo.typeconverters.DateConverters;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserKidneyFunctionDao_Impl implements UserKidneyFunctionDao {
  // Shared by every method and the source of each connection the adapter and the queries use.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<UserKidneyFunction> __insertAdapterOfUserKidneyFunction;

  public UserKidneyFunctionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Parameters 1 to 5 in bind() follow the column list in createQuery, so changing the columns
    // means editing both together.
    this.__insertAdapterOfUserKidneyFunction = new EntityInsertAdapter<UserKidneyFunction>() {
      @Override
      protected String createQuery() {
        // OR REPLACE: when the new row breaks a uniqueness constraint, SQLite deletes the old row
        // and writes this one. Saving the same record again therefore overwrites it instead of
        // failing.
        return "INSERT OR REPLACE INTO `UserKidneyFunction` (`measureTime`,`creatinine`,`eGFR`,`measureType`,`uploadTime`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(SQLiteStatement stmt, UserKidneyFunction value) {
        // measureTime is turned into a Long by the converter. A null result is bound as SQL NULL.
        final Long _tmp = DateConverters.INSTANCE.dateToTimestamp(value.getMeasureTime());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, _tmp);
        }
        if (value.getCreatinine() == null) {
          stmt.bindNull(2);
        } else {
          // The Float is widened to double for binding. For example, 1.2f is stored as about
          // 1.2000000476837158 and becomes exactly 1.2f again when it is narrowed on read.
          stmt.bindDouble(2, value.getCreatinine());
        }
        if (value.getEGFR() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getEGFR());
        }
        if (value.getMeasureType() == null) {
          stmt.bindNull(4);
        } else {
          // The Integer is widened to long for binding, so any int value fits without loss.
          stmt.bindLong(4, value.getMeasureType());
        }
        final Long _tmp_1 = DateConverters.INSTANCE.dateToTimestamp(value.getUploadTime());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void saveOrUpdate(final UserKidneyFunction userKidneyFunction) {
    // The flags false and true mark the work as a write run inside a transaction. The lambda
    // returns null because performBlocking needs a value.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfUserKidneyFunction.insert(_connection, userKidneyFunction);
      return null;
    });
  }

  @Override
  public void saveOrUpdate(final List<UserKidneyFunction> userKidneyFunctionList) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The whole list is written inside one transaction, so an exception on any element leaves
      // none of it saved. Conflicts do not throw here because of OR REPLACE, and an empty list
      // writes nothing.
      __insertAdapterOfUserKidneyFunction.insert(_connection, userKidneyFunctionList);
      return null;
    });
  }

  @Override
  public void clear() {
    // The DELETE has no WHERE clause and removes every row. The statement is closed in finally
    // even if step() throws.
    final String _sql = "DELETE FROM UserKidneyFunction";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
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
  public void deleteByTime(final long time) {
    // Deletes every row whose stored measureTime equals time, with no limit on how many.
    final String _sql = "DELETE FROM UserKidneyFunction WHERE measureTime = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // time is bound as a raw long and compared with the Long the converter stored. It must be
        // in the same units DateConverters.INSTANCE writes for measureTime, or nothing matches and
        // nothing is deleted.
        _stmt.bindLong(_argIndex, time);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public UserKidneyFunction findByTime(final long time) {
    // Matching uses the same raw long as deleteByTime. Only the first matching row is returned,
    // and no match returns null.
    final String _sql = "SELECT * FROM UserKidneyFunction WHERE measureTime = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, time);
        final int _columnIndexOfMeasureTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureTime");
        final int _columnIndexOfCreatinine = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "creatinine");
        final int _columnIndexOfEGFR = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eGFR");
        final int _columnIndexOfMeasureType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureType");
        final int _columnIndexOfUploadTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadTime");
        final UserKidneyFunction _result;
        // The constructor needs every field at once, so all five columns are decoded into locals
        // before the object is created.
        if (_stmt.step()) {
          final Date _tmpMeasureTime;
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfMeasureTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfMeasureTime);
          }
          _tmpMeasureTime = DateConverters.INSTANCE.fromTimestamp(_tmp);
          final Float _tmpCreatinine;
          if (_stmt.isNull(_columnIndexOfCreatinine)) {
            _tmpCreatinine = null;
          } else {
            // The double is narrowed back to float, which reverses the widening done in bind().
            _tmpCreatinine = (float) (_stmt.getDouble(_columnIndexOfCreatinine));
          }
          final Float _tmpEGFR;
          if (_stmt.isNull(_columnIndexOfEGFR)) {
            _tmpEGFR = null;
          } else {
            _tmpEGFR = (float) (_stmt.getDouble(_columnIndexOfEGFR));
          }
          final Integer _tmpMeasureType;
          if (_stmt.isNull(_columnIndexOfMeasureType)) {
            _tmpMeasureType = null;
          } else {
            // Casting the long to int keeps only the low 32 bits. A stored value of 2147483648
            // comes back as -2147483648.
            _tmpMeasureType = (int) (_stmt.getLong(_columnIndexOfMeasureType));
          }
          final Date _tmpUploadTime;
          final Long _tmp_1;
          if (_stmt.isNull(_columnIndexOfUploadTime)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfUploadTime);
          }
          // uploadTime is decoded with the same null handling as measureTime: a NULL column gives
          // a null Long to the converter.
          _tmpUploadTime = DateConverters.INSTANCE.fromTimestamp(_tmp_1);
          _result = new UserKidneyFunction(_tmpMeasureTime,_tmpCreatinine,_tmpEGFR,_tmpMeasureType,_tmpUploadTime);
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
  public List<UserKidneyFunction> getAll() {
    // Oldest measureTime first. Rows with NULL measureTime sort before all others, because SQLite
    // treats NULL as the smallest value.
    final String _sql = "SELECT * FROM UserKidneyFunction order by measureTime ASC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfMeasureTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureTime");
        final int _columnIndexOfCreatinine = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "creatinine");
        final int _columnIndexOfEGFR = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eGFR");
        final int _columnIndexOfMeasureType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureType");
        final int _columnIndexOfUploadTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadTime");
        final List<UserKidneyFunction> _result = new ArrayList<UserKidneyFunction>();
        // An empty table gives an empty list, never null.
        while (_stmt.step()) {
          final UserKidneyFunction _item;
          final Date _tmpMeasureTime;
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfMeasureTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfMeasureTime);
          }
          _tmpMeasureTime = DateConverters.INSTANCE.fromTimestamp(_tmp);
          final Float _tmpCreatinine;
          if (_stmt.isNull(_columnIndexOfCreatinine)) {
            _tmpCreatinine = null;
          } else {
            _tmpCreatinine = (float) (_stmt.getDouble(_columnIndexOfCreatinine));
          }
          final Float _tmpEGFR;
          if (_stmt.isNull(_columnIndexOfEGFR)) {
            _tmpEGFR = null;
          } else {
            _tmpEGFR = (float) (_stmt.getDouble(_columnIndexOfEGFR));
          }
          final Integer _tmpMeasureType;
          if (_stmt.isNull(_columnIndexOfMeasureType)) {
            _tmpMeasureType = null;
          } else {
            _tmpMeasureType = (int) (_stmt.getLong(_columnIndexOfMeasureType));
          }
          final Date _tmpUploadTime;
          final Long _tmp_1;
          if (_stmt.isNull(_columnIndexOfUploadTime)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfUploadTime);
          }
          _tmpUploadTime = DateConverters.INSTANCE.fromTimestamp(_tmp_1);
          _item = new UserKidneyFunction(_tmpMeasureTime,_tmpCreatinine,_tmpEGFR,_tmpMeasureType,_tmpUploadTime);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public UserKidneyFunction getLatestData() {
    // Returns the row with the newest measureTime, or null when the table is empty. Rows with NULL
    // measureTime sort last here and are picked only when no row has a time.
    final String _sql = "SELECT * FROM UserKidneyFunction order by measureTime DESC LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfMeasureTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureTime");
        final int _columnIndexOfCreatinine = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "creatinine");
        final int _columnIndexOfEGFR = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eGFR");
        final int _columnIndexOfMeasureType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureType");
        final int _columnIndexOfUploadTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadTime");
        final UserKidneyFunction _result;
        if (_stmt.step()) {
          final Date _tmpMeasureTime;
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfMeasureTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfMeasureTime);
          }
          _tmpMeasureTime = DateConverters.INSTANCE.fromTimestamp(_tmp);
          final Float _tmpCreatinine;
          if (_stmt.isNull(_columnIndexOfCreatinine)) {
            _tmpCreatinine = null;
          } else {
            _tmpCreatinine = (float) (_stmt.getDouble(_columnIndexOfCreatinine));
          }
          final Float _tmpEGFR;
          if (_stmt.isNull(_columnIndexOfEGFR)) {
            _tmpEGFR = null;
          } else {
            _tmpEGFR = (float) (_stmt.getDouble(_columnIndexOfEGFR));
          }
          final Integer _tmpMeasureType;
          if (_stmt.isNull(_columnIndexOfMeasureType)) {
            _tmpMeasureType = null;
          } else {
            _tmpMeasureType = (int) (_stmt.getLong(_columnIndexOfMeasureType));
          }
          final Date _tmpUploadTime;
          final Long _tmp_1;
          if (_stmt.isNull(_columnIndexOfUploadTime)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfUploadTime);
          }
          _tmpUploadTime = DateConverters.INSTANCE.fromTimestamp(_tmp_1);
          _result = new UserKidneyFunction(_tmpMeasureTime,_tmpCreatinine,_tmpEGFR,_tmpMeasureType,_tmpUploadTime);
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
  public UserKidneyFunction getLatestCreatinine() {
    // IS NOT NULL guarantees the returned row has a creatinine value, but its eGFR may still be
    // null. The latest creatinine and the latest eGFR can therefore come from different rows.
    final String _sql = "SELECT * FROM UserKidneyFunction WHERE creatinine IS NOT NULL ORDER BY measureTime DESC LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfMeasureTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureTime");
        final int _columnIndexOfCreatinine = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "creatinine");
        final int _columnIndexOfEGFR = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eGFR");
        final int _columnIndexOfMeasureType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureType");
        final int _columnIndexOfUploadTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadTime");
        final UserKidneyFunction _result;
        if (_stmt.step()) {
          final Date _tmpMeasureTime;
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfMeasureTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfMeasureTime);
          }
          _tmpMeasureTime = DateConverters.INSTANCE.fromTimestamp(_tmp);
          final Float _tmpCreatinine;
          if (_stmt.isNull(_columnIndexOfCreatinine)) {
            _tmpCreatinine = null;
          } else {
            _tmpCreatinine = (float) (_stmt.getDouble(_columnIndexOfCreatinine));
          }
          final Float _tmpEGFR;
          if (_stmt.isNull(_columnIndexOfEGFR)) {
            _tmpEGFR = null;
          } else {
            _tmpEGFR = (float) (_stmt.getDouble(_columnIndexOfEGFR));
          }
          final Integer _tmpMeasureType;
          if (_stmt.isNull(_columnIndexOfMeasureType)) {
            _tmpMeasureType = null;
          } else {
            _tmpMeasureType = (int) (_stmt.getLong(_columnIndexOfMeasureType));
          }
          final Date _tmpUploadTime;
          final Long _tmp_1;
          if (_stmt.isNull(_columnIndexOfUploadTime)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfUploadTime);
          }
          _tmpUploadTime = DateConverters.INSTANCE.fromTimestamp(_tmp_1);
          // The object is built only after a row was found. When the filter leaves nothing, the
          // method returns null.
          _result = new UserKidneyFunction(_tmpMeasureTime,_tmpCreatinine,_tmpEGFR,_tmpMeasureType,_tmpUploadTime);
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
  public UserKidneyFunction getLatestEGFR() {
    // Works like getLatestCreatinine but filters on eGFR, so the returned row has an eGFR value
    // and its creatinine may be null.
    final String _sql = "SELECT * FROM UserKidneyFunction WHERE eGFR IS NOT NULL ORDER BY measureTime DESC LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfMeasureTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureTime");
        final int _columnIndexOfCreatinine = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "creatinine");
        final int _columnIndexOfEGFR = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eGFR");
        final int _columnIndexOfMeasureType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureType");
        final int _columnIndexOfUploadTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadTime");
        final UserKidneyFunction _result;
        if (_stmt.step()) {
          final Date _tmpMeasureTime;
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfMeasureTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfMeasureTime);
          }
          _tmpMeasureTime = DateConverters.INSTANCE.fromTimestamp(_tmp);
          final Float _tmpCreatinine;
          if (_stmt.isNull(_columnIndexOfCreatinine)) {
            _tmpCreatinine = null;
          } else {
            _tmpCreatinine = (float) (_stmt.getDouble(_columnIndexOfCreatinine));
          }
          final Float _tmpEGFR;
          if (_stmt.isNull(_columnIndexOfEGFR)) {
            _tmpEGFR = null;
          } else {
            _tmpEGFR = (float) (_stmt.getDouble(_columnIndexOfEGFR));
          }
          final Integer _tmpMeasureType;
          if (_stmt.isNull(_columnIndexOfMeasureType)) {
            _tmpMeasureType = null;
          } else {
            _tmpMeasureType = (int) (_stmt.getLong(_columnIndexOfMeasureType));
          }
          final Date _tmpUploadTime;
          final Long _tmp_1;
          if (_stmt.isNull(_columnIndexOfUploadTime)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfUploadTime);
          }
          _tmpUploadTime = DateConverters.INSTANCE.fromTimestamp(_tmp_1);
          // Built in one constructor call from the decoded locals. No row returns null.
          _result = new UserKidneyFunction(_tmpMeasureTime,_tmpCreatinine,_tmpEGFR,_tmpMeasureType,_tmpUploadTime);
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
