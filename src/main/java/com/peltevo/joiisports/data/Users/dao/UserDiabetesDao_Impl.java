/*
 * Persists and reads diabetes measurement rows in the UserDiabetes table through a single
 * RoomDatabase handle. Writes go through one shared insert adapter, which binds an entity's six
 * fields in column order and upserts with INSERT OR REPLACE; deletes prepare their own statement.
 * Every read prepares a SELECT, looks up the six column indices by name, then rebuilds a
 * UserDiabetes from each row, turning SQL NULL into Java null and the timestamp columns back into
 * Date via DateConverters. Each operation runs its lambda through DBUtil.performBlocking and
 * always closes its statement in a finally block.
 */
package com.peltevo.joiisports.data.Users.dao;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertAdapter;

import com.peltevo.joiisports5.data.users.model.UserDiabetes;
import com.peltevo.typeconverters.DateConverters;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kotlin.jvm.functions.Function1;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDiabetesDao_Impl implements UserDiabetesDao {
  // Database handle passed to every DBUtil.performBlocking call; it supplies the connection each
  // lambda receives as _db.
  private final RoomDatabase __db;

  // Built once in the constructor and shared by both saveOrUpdate overloads, so the insert SQL and
  // the binding logic live in one place.
  private final EntityInsertAdapter<UserDiabetes> __insertionAdapterOfUserDiabetes;

  public UserDiabetesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserDiabetes = new EntityInsertAdapter<UserDiabetes>() {
      @Override
      protected String createQuery() {
        // OR REPLACE makes this an upsert: when a new row collides with an existing one on a
        // uniqueness constraint, SQLite deletes the old row and inserts the new one instead of
        // failing. The column list order fixes the placeholder indices 1 through 6 that bind uses.
        return "INSERT OR REPLACE INTO `UserDiabetes` (`measureTime`,`fastingInsulin`,`hbA1c`,`homaIr`,`measureType`,`uploadTime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SQLiteStatement statement, UserDiabetes value) {
        // Dates are stored as the Long that DateConverters returns; a null result is bound as SQL
        // NULL instead of being unboxed for bindLong, which would throw a NullPointerException.
        final Long _tmp = DateConverters.dateToTimestamp(value.getMeasureTime());
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, _tmp);
        }
        // Each nullable numeric getter is checked before binding because bindDouble and bindLong
        // take primitives; the getter is called twice, once for the check and once for the value.
        if (value.getFastingInsulin() == null) {
          statement.bindNull(2);
        } else {
          // The Float is widened to double for storage, and the reads narrow it back with a float
          // cast.
          statement.bindDouble(2, value.getFastingInsulin());
        }
        if (value.getHbA1c() == null) {
          statement.bindNull(3);
        } else {
          statement.bindDouble(3, value.getHbA1c());
        }
        if (value.getHomaIr() == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, value.getHomaIr());
        }
        if (value.getMeasureType() == null) {
          statement.bindNull(5);
        } else {
          // measureType is an Integer widened to long for bindLong; the reads cast it back to int.
          statement.bindLong(5, value.getMeasureType());
        }
        // uploadTime uses the same Date-to-Long conversion as measureTime and goes into
        // placeholder 6, the last column of the INSERT.
        final Long _tmp_1 = DateConverters.dateToTimestamp(value.getUploadTime());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp_1);
        }
      }
    };
  }

  // Reports no converter classes for this DAO; DateConverters is reached only through the direct
  // static calls in bind and in the reads.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Upserts one entity. Every write here passes the flag pair (false, true) to performBlocking,
  // while every read passes (true, false).
  @Override
  public void saveOrUpdate(final UserDiabetes userDiabetes) {
    DBUtil.performBlocking(__db, false, true, (Function1<SQLiteConnection, Object>)(_db) -> {
      __insertionAdapterOfUserDiabetes.insert(_db, userDiabetes);
      return null;
    });
  }

  // List overload: the adapter receives the whole list inside one performBlocking block, so every
  // row of the list is written through the single connection that block receives.
  @Override
  public void saveOrUpdate(final List<UserDiabetes> userDiabetes) {
    DBUtil.performBlocking(__db, false, true, (Function1<SQLiteConnection, Object>)(_db) -> {
      __insertionAdapterOfUserDiabetes.insert(_db, userDiabetes);
      return null;
    });
  }

  // Removes every row, since the DELETE has no WHERE clause; a single step() executes it because a
  // DELETE yields no result rows.
  @Override
  public void clear() {
    DBUtil.performBlocking(__db, false, true, (Function1<SQLiteConnection, Object>)(_db) -> {
      final SQLiteStatement _stmt = _db.prepare("DELETE FROM UserDiabetes");
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Deletes rows whose stored measureTime equals the given long exactly, so the caller must pass
  // the same value DateConverters stored. Rows with a NULL measureTime never match, because NULL =
  // ? is never true in SQL.
  @Override
  public void deleteByTime(final long measureTime) {
    DBUtil.performBlocking(__db, false, true, (Function1<SQLiteConnection, Object>)(_db) -> {
      final SQLiteStatement _stmt = _db.prepare("DELETE FROM UserDiabetes WHERE measureTime = ?");
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, measureTime);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public UserDiabetes findByTime(final long measureTime) {
    return DBUtil.performBlocking(__db, true, false, (Function1<SQLiteConnection, UserDiabetes>)(_db) -> {
      final String _sql = "SELECT * FROM UserDiabetes WHERE measureTime = ?";
      final SQLiteStatement _stmt = _db.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, measureTime);
        // Column positions are looked up by name once before stepping, so the mapping below does
        // not depend on the column order that SELECT * produces.
        final int _cursorIndexOfMeasureTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureTime");
        final int _cursorIndexOfFastingInsulin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fastingInsulin");
        final int _cursorIndexOfHbA1c = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hbA1c");
        final int _cursorIndexOfHomaIr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "homaIr");
        final int _cursorIndexOfMeasureType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureType");
        final int _cursorIndexOfUploadTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadTime");
        final UserDiabetes _result;
        // A false result from step() means the query produced no row, which leads to the null
        // result in the else branch.
        if (_stmt.step()) {
          final Date _tmpMeasureTime;
          final Long _tmp;
          // isNull is checked first so that a NULL timestamp becomes a null Long instead of a
          // primitive read; fromTimestamp then receives that null.
          if (_stmt.isNull(_cursorIndexOfMeasureTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_cursorIndexOfMeasureTime);
          }
          _tmpMeasureTime = DateConverters.fromTimestamp(_tmp);
          final Float _tmpFastingInsulin;
          if (_stmt.isNull(_cursorIndexOfFastingInsulin)) {
            _tmpFastingInsulin = null;
          } else {
            // REAL columns are read as double and narrowed to float to match the entity's Float
            // fields; for example, 5.6f stored by bind as 5.599999904632568 comes back as 5.6f.
            _tmpFastingInsulin = (float) _stmt.getDouble(_cursorIndexOfFastingInsulin);
          }
          final Float _tmpHbA1c;
          if (_stmt.isNull(_cursorIndexOfHbA1c)) {
            _tmpHbA1c = null;
          } else {
            _tmpHbA1c = (float) _stmt.getDouble(_cursorIndexOfHbA1c);
          }
          final Float _tmpHomaIr;
          if (_stmt.isNull(_cursorIndexOfHomaIr)) {
            _tmpHomaIr = null;
          } else {
            _tmpHomaIr = (float) _stmt.getDouble(_cursorIndexOfHomaIr);
          }
          final Integer _tmpMeasureType;
          if (_stmt.isNull(_cursorIndexOfMeasureType)) {
            _tmpMeasureType = null;
          } else {
            // INTEGER is read as long and cast to int; for example, a stored 2 comes back as
            // Integer 2.
            _tmpMeasureType = (int) (_stmt.getLong(_cursorIndexOfMeasureType));
          }
          final Date _tmpUploadTime;
          final Long _tmp_1;
          if (_stmt.isNull(_cursorIndexOfUploadTime)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_cursorIndexOfUploadTime);
          }
          _tmpUploadTime = DateConverters.fromTimestamp(_tmp_1);
          // Constructor arguments follow the same order as the INSERT columns: measureTime,
          // fastingInsulin, hbA1c, homaIr, measureType, uploadTime.
          _result = new UserDiabetes(_tmpMeasureTime,_tmpFastingInsulin,_tmpHbA1c,_tmpHomaIr,_tmpMeasureType,_tmpUploadTime);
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
  public List<UserDiabetes> getAll() {
    return DBUtil.performBlocking(__db, true, false, (Function1<SQLiteConnection, List<UserDiabetes>>)(_db) -> {
      final String _sql = "SELECT * FROM UserDiabetes order by measureTime ASC";
      final SQLiteStatement _stmt = _db.prepare(_sql);
      try {
        final int _cursorIndexOfMeasureTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureTime");
        final int _cursorIndexOfFastingInsulin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fastingInsulin");
        final int _cursorIndexOfHbA1c = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hbA1c");
        final int _cursorIndexOfHomaIr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "homaIr");
        final int _cursorIndexOfMeasureType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureType");
        final int _cursorIndexOfUploadTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadTime");
        final List<UserDiabetes> _result = new ArrayList<UserDiabetes>();
        // Each step() advances one row and the loop ends when it returns false; every row is
        // mapped exactly as in findByTime and appended in query order.
        while (_stmt.step()) {
          final UserDiabetes _item;
          final Date _tmpMeasureTime;
          final Long _tmp;
          if (_stmt.isNull(_cursorIndexOfMeasureTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_cursorIndexOfMeasureTime);
          }
          _tmpMeasureTime = DateConverters.fromTimestamp(_tmp);
          final Float _tmpFastingInsulin;
          if (_stmt.isNull(_cursorIndexOfFastingInsulin)) {
            _tmpFastingInsulin = null;
          } else {
            _tmpFastingInsulin = (float) _stmt.getDouble(_cursorIndexOfFastingInsulin);
          }
          final Float _tmpHbA1c;
          if (_stmt.isNull(_cursorIndexOfHbA1c)) {
            _tmpHbA1c = null;
          } else {
            _tmpHbA1c = (float) _stmt.getDouble(_cursorIndexOfHbA1c);
          }
          final Float _tmpHomaIr;
          if (_stmt.isNull(_cursorIndexOfHomaIr)) {
            _tmpHomaIr = null;
          } else {
            _tmpHomaIr = (float) _stmt.getDouble(_cursorIndexOfHomaIr);
          }
          final Integer _tmpMeasureType;
          if (_stmt.isNull(_cursorIndexOfMeasureType)) {
            _tmpMeasureType = null;
          } else {
            _tmpMeasureType = (int) (_stmt.getLong(_cursorIndexOfMeasureType));
          }
          final Date _tmpUploadTime;
          final Long _tmp_1;
          if (_stmt.isNull(_cursorIndexOfUploadTime)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_cursorIndexOfUploadTime);
          }
          _tmpUploadTime = DateConverters.fromTimestamp(_tmp_1);
          _item = new UserDiabetes(_tmpMeasureTime,_tmpFastingInsulin,_tmpHbA1c,_tmpHomaIr,_tmpMeasureType,_tmpUploadTime);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public UserDiabetes getLatestData() {
    return DBUtil.performBlocking(__db, true, false, (Function1<SQLiteConnection, UserDiabetes>)(_db) -> {
      final String _sql = "SELECT * FROM UserDiabetes order by measureTime DESC LIMIT 1";
      final SQLiteStatement _stmt = _db.prepare(_sql);
      try {
        final int _cursorIndexOfMeasureTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureTime");
        final int _cursorIndexOfFastingInsulin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fastingInsulin");
        final int _cursorIndexOfHbA1c = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hbA1c");
        final int _cursorIndexOfHomaIr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "homaIr");
        final int _cursorIndexOfMeasureType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureType");
        final int _cursorIndexOfUploadTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadTime");
        final UserDiabetes _result;
        if (_stmt.step()) {
          final Date _tmpMeasureTime;
          final Long _tmp;
          if (_stmt.isNull(_cursorIndexOfMeasureTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_cursorIndexOfMeasureTime);
          }
          _tmpMeasureTime = DateConverters.fromTimestamp(_tmp);
          final Float _tmpFastingInsulin;
          if (_stmt.isNull(_cursorIndexOfFastingInsulin)) {
            _tmpFastingInsulin = null;
          } else {
            _tmpFastingInsulin = (float) _stmt.getDouble(_cursorIndexOfFastingInsulin);
          }
          final Float _tmpHbA1c;
          if (_stmt.isNull(_cursorIndexOfHbA1c)) {
            _tmpHbA1c = null;
          } else {
            _tmpHbA1c = (float) _stmt.getDouble(_cursorIndexOfHbA1c);
          }
          final Float _tmpHomaIr;
          if (_stmt.isNull(_cursorIndexOfHomaIr)) {
            _tmpHomaIr = null;
          } else {
            _tmpHomaIr = (float) _stmt.getDouble(_cursorIndexOfHomaIr);
          }
          final Integer _tmpMeasureType;
          if (_stmt.isNull(_cursorIndexOfMeasureType)) {
            _tmpMeasureType = null;
          } else {
            _tmpMeasureType = (int) (_stmt.getLong(_cursorIndexOfMeasureType));
          }
          final Date _tmpUploadTime;
          final Long _tmp_1;
          if (_stmt.isNull(_cursorIndexOfUploadTime)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_cursorIndexOfUploadTime);
          }
          _tmpUploadTime = DateConverters.fromTimestamp(_tmp_1);
          _result = new UserDiabetes(_tmpMeasureTime,_tmpFastingInsulin,_tmpHbA1c,_tmpHomaIr,_tmpMeasureType,_tmpUploadTime);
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
  public UserDiabetes getLatestFastingInsulin() {
    return DBUtil.performBlocking(__db, true, false, (Function1<SQLiteConnection, UserDiabetes>)(_db) -> {
      final String _sql = "SELECT * FROM UserDiabetes WHERE fastingInsulin IS NOT NULL ORDER BY measureTime DESC LIMIT 1";
      final SQLiteStatement _stmt = _db.prepare(_sql);
      try {
        final int _cursorIndexOfMeasureTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureTime");
        final int _cursorIndexOfFastingInsulin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fastingInsulin");
        final int _cursorIndexOfHbA1c = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hbA1c");
        final int _cursorIndexOfHomaIr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "homaIr");
        final int _cursorIndexOfMeasureType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureType");
        final int _cursorIndexOfUploadTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadTime");
        final UserDiabetes _result;
        if (_stmt.step()) {
          final Date _tmpMeasureTime;
          final Long _tmp;
          if (_stmt.isNull(_cursorIndexOfMeasureTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_cursorIndexOfMeasureTime);
          }
          _tmpMeasureTime = DateConverters.fromTimestamp(_tmp);
          final Float _tmpFastingInsulin;
          if (_stmt.isNull(_cursorIndexOfFastingInsulin)) {
            _tmpFastingInsulin = null;
          } else {
            _tmpFastingInsulin = (float) _stmt.getDouble(_cursorIndexOfFastingInsulin);
          }
          final Float _tmpHbA1c;
          if (_stmt.isNull(_cursorIndexOfHbA1c)) {
            _tmpHbA1c = null;
          } else {
            _tmpHbA1c = (float) _stmt.getDouble(_cursorIndexOfHbA1c);
          }
          final Float _tmpHomaIr;
          if (_stmt.isNull(_cursorIndexOfHomaIr)) {
            _tmpHomaIr = null;
          } else {
            _tmpHomaIr = (float) _stmt.getDouble(_cursorIndexOfHomaIr);
          }
          final Integer _tmpMeasureType;
          if (_stmt.isNull(_cursorIndexOfMeasureType)) {
            _tmpMeasureType = null;
          } else {
            _tmpMeasureType = (int) (_stmt.getLong(_cursorIndexOfMeasureType));
          }
          final Date _tmpUploadTime;
          final Long _tmp_1;
          if (_stmt.isNull(_cursorIndexOfUploadTime)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_cursorIndexOfUploadTime);
          }
          _tmpUploadTime = DateConverters.fromTimestamp(_tmp_1);
          _result = new UserDiabetes(_tmpMeasureTime,_tmpFastingInsulin,_tmpHbA1c,_tmpHomaIr,_tmpMeasureType,_tmpUploadTime);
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
  public UserDiabetes getLatestHbA1c() {
    return DBUtil.performBlocking(__db, true, false, (Function1<SQLiteConnection, UserDiabetes>)(_db) -> {
      final String _sql = "SELECT * FROM UserDiabetes WHERE hbA1c IS NOT NULL ORDER BY measureTime DESC LIMIT 1";
      final SQLiteStatement _stmt = _db.prepare(_sql);
      try {
        final int _cursorIndexOfMeasureTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureTime");
        final int _cursorIndexOfFastingInsulin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fastingInsulin");
        final int _cursorIndexOfHbA1c = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hbA1c");
        final int _cursorIndexOfHomaIr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "homaIr");
        final int _cursorIndexOfMeasureType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureType");
        final int _cursorIndexOfUploadTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadTime");
        final UserDiabetes _result;
        if (_stmt.step()) {
          final Date _tmpMeasureTime;
          final Long _tmp;
          if (_stmt.isNull(_cursorIndexOfMeasureTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_cursorIndexOfMeasureTime);
          }
          _tmpMeasureTime = DateConverters.fromTimestamp(_tmp);
          final Float _tmpFastingInsulin;
          if (_stmt.isNull(_cursorIndexOfFastingInsulin)) {
            _tmpFastingInsulin = null;
          } else {
            _tmpFastingInsulin = (float) _stmt.getDouble(_cursorIndexOfFastingInsulin);
          }
          final Float _tmpHbA1c;
          if (_stmt.isNull(_cursorIndexOfHbA1c)) {
            _tmpHbA1c = null;
          } else {
            _tmpHbA1c = (float) _stmt.getDouble(_cursorIndexOfHbA1c);
          }
          final Float _tmpHomaIr;
          if (_stmt.isNull(_cursorIndexOfHomaIr)) {
            _tmpHomaIr = null;
          } else {
            _tmpHomaIr = (float) _stmt.getDouble(_cursorIndexOfHomaIr);
          }
          final Integer _tmpMeasureType;
          if (_stmt.isNull(_cursorIndexOfMeasureType)) {
            _tmpMeasureType = null;
          } else {
            _tmpMeasureType = (int) (_stmt.getLong(_cursorIndexOfMeasureType));
          }
          final Date _tmpUploadTime;
          final Long _tmp_1;
          if (_stmt.isNull(_cursorIndexOfUploadTime)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_cursorIndexOfUploadTime);
          }
          _tmpUploadTime = DateConverters.fromTimestamp(_tmp_1);
          _result = new UserDiabetes(_tmpMeasureTime,_tmpFastingInsulin,_tmpHbA1c,_tmpHomaIr,_tmpMeasureType,_tmpUploadTime);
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
  public UserDiabetes getLatestHomaIr() {
    return DBUtil.performBlocking(__db, true, false, (Function1<SQLiteConnection, UserDiabetes>)(_db) -> {
      final String _sql = "SELECT * FROM UserDiabetes WHERE homaIr IS NOT NULL ORDER BY measureTime DESC LIMIT 1";
      final SQLiteStatement _stmt = _db.prepare(_sql);
      try {
        final int _cursorIndexOfMeasureTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureTime");
        final int _cursorIndexOfFastingInsulin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fastingInsulin");
        final int _cursorIndexOfHbA1c = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hbA1c");
        final int _cursorIndexOfHomaIr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "homaIr");
        final int _cursorIndexOfMeasureType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureType");
        final int _cursorIndexOfUploadTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadTime");
        final UserDiabetes _result;
        if (_stmt.step()) {
          final Date _tmpMeasureTime;
          final Long _tmp;
          if (_stmt.isNull(_cursorIndexOfMeasureTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_cursorIndexOfMeasureTime);
          }
          _tmpMeasureTime = DateConverters.fromTimestamp(_tmp);
          final Float _tmpFastingInsulin;
          if (_stmt.isNull(_cursorIndexOfFastingInsulin)) {
            _tmpFastingInsulin = null;
          } else {
            _tmpFastingInsulin = (float) _stmt.getDouble(_cursorIndexOfFastingInsulin);
          }
          final Float _tmpHbA1c;
          if (_stmt.isNull(_cursorIndexOfHbA1c)) {
            _tmpHbA1c = null;
          } else {
            _tmpHbA1c = (float) _stmt.getDouble(_cursorIndexOfHbA1c);
          }
          final Float _tmpHomaIr;
          if (_stmt.isNull(_cursorIndexOfHomaIr)) {
            _tmpHomaIr = null;
          } else {
            _tmpHomaIr = (float) _stmt.getDouble(_cursorIndexOfHomaIr);
          }
          final Integer _tmpMeasureType;
          if (_stmt.isNull(_cursorIndexOfMeasureType)) {
            _tmpMeasureType = null;
          } else {
            _tmpMeasureType = (int) (_stmt.getLong(_cursorIndexOfMeasureType));
          }
          final Date _tmpUploadTime;
          final Long _tmp_1;
          if (_stmt.isNull(_cursorIndexOfUploadTime)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_cursorIndexOfUploadTime);
          }
          _tmpUploadTime = DateConverters.fromTimestamp(_tmp_1);
          _result = new UserDiabetes(_tmpMeasureTime,_tmpFastingInsulin,_tmpHbA1c,_tmpHomaIr,_tmpMeasureType,_tmpUploadTime);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // The finally block runs after _result is built, so the returned entity is complete before
        // the statement is released.
        _stmt.close();
      }
    });
  }
}
