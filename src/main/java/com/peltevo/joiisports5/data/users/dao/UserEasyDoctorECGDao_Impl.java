/*
 * Persists UserEasyDoctorECG measurement records in a Room database. A prebuilt insert adapter
 * writes lists of records with INSERT OR REPLACE, queryAll reads every record sorted by
 * recordTime, and two DELETE methods remove the record with a given recordTime or all records.
 * recordTime is stored and read as a plain Long with no date converter, so callers pass the same
 * numeric value they saved. Each method hands its work and the shared __db to DBUtil.performBlocking, and the
 * read and write paths must agree on the twelve columns.
 */
package com.peltevo.joiisports5.data.users.dao;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertAdapter;

import com.peltevo.joiisports5.data.users.model.UserEasyDoctorECG;

import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class UserEasyDoctorECGDao_Impl implements UserEasyDoctorECGDao {
  /**
   * The shared database passed to DBUtil.performBlocking by every method; it is set once and never changed.
   */
  private final RoomDatabase __db;

  /**
   * Reused by every saveOrUpdate call, so the SQL in createQuery and the positions in bind must
   * change together.
   */
  private final EntityInsertAdapter __insertAdapterOfUserEasyDoctorECG;

  public UserEasyDoctorECGDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfUserEasyDoctorECG = new EntityInsertAdapter<UserEasyDoctorECG>() {
      @Override
      protected String createQuery() {
        // Twelve columns in a fixed order: bind fills placeholder 1 with recordTime, up to
        // placeholder 12 with qtInterval. OR REPLACE makes a record that collides on a unique or
        // primary key overwrite the stored one, so saving a record again updates it.
        return "INSERT OR REPLACE INTO `UserEasyDoctorECG` (`recordTime`,`measureType`,`severityLevel`,`measurementResult`,`ecgPicUrl`,`recordTimeStr`,`ecgSamplingRate`,`heartRate`,`qrsDuration`,`stLevel`,`prInterval`,`qtInterval`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final UserEasyDoctorECG entity) {
        // Every field is an object that may be null, so each one is checked before binding, and a
        // null takes the i branch.
        if (entity.getRecordTime() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getRecordTime());
        }
        if (entity.getMeasureType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getMeasureType());
        }
        if (entity.getSeverityLevel() == null) {
          statement.bindNull(3);
        } else {
          // The three text fields (severityLevel, ecgPicUrl and recordTimeStr) go through w0,
          // while the numeric fields go through f.
          statement.bindText(3, entity.getSeverityLevel());
        }
        if (entity.getMeasurementResult() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getMeasurementResult());
        }
        if (entity.getEcgPicUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getEcgPicUrl());
        }
        if (entity.getRecordTimeStr() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getRecordTimeStr());
        }
        if (entity.getEcgSamplingRate() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getEcgSamplingRate());
        }
        if (entity.getHeartRate() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getHeartRate());
        }
        if (entity.getQrsDuration() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getQrsDuration());
        }
        if (entity.getStLevel() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getStLevel());
        }
        if (entity.getPrInterval() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getPrInterval());
        }
        if (entity.getQtInterval() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getQtInterval());
        }
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Saves the whole list in one transaction, each element through the adapter's INSERT OR REPLACE.
   * An empty list writes nothing, and a failure rolls back the earlier rows of the same call.
   */
  @Override
  public void saveOrUpdate(final List<? extends UserEasyDoctorECG> item) {
    // writable connection inside a transaction
    DBUtil.performBlocking(__db, false, true, new Function1<SQLiteConnection, Object>() {
      @Override
      public Object invoke(SQLiteConnection _db) {
        __insertAdapterOfUserEasyDoctorECG.insert(_db, item);
        return null;
      }
    });
  }

  /**
   * Reads every stored record into a new list, oldest recordTime first. An empty table gives an
   * empty list, never null.
   */
  @Override
  public List<UserEasyDoctorECG> queryAll() {
    // read-only connection, no transaction
    return (List<UserEasyDoctorECG>) DBUtil.performBlocking(__db, true, false, new Function1<SQLiteConnection, List<UserEasyDoctorECG>>() {
      @Override
      public List<UserEasyDoctorECG> invoke(SQLiteConnection _db) {
        // In SQLite, NULL sorts before any number in ascending order, so records with a NULL
        // recordTime come first.
        final String _sql = "SELECT * FROM UserEasyDoctorECG order by recordTime ASC";
        final SQLiteStatement _statement = _db.prepare(_sql);
        try {
          // All twelve column positions are resolved by name once, before the row loop, and reused
          // for each row.
          final int _cursorIndexOfRecordTime = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "recordTime");
          final int _cursorIndexOfMeasureType = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "measureType");
          final int _cursorIndexOfSeverityLevel = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "severityLevel");
          final int _cursorIndexOfMeasurementResult = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "measurementResult");
          final int _cursorIndexOfEcgPicUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "ecgPicUrl");
          final int _cursorIndexOfRecordTimeStr = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "recordTimeStr");
          final int _cursorIndexOfEcgSamplingRate = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "ecgSamplingRate");
          final int _cursorIndexOfHeartRate = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "heartRate");
          final int _cursorIndexOfQrsDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "qrsDuration");
          final int _cursorIndexOfStLevel = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "stLevel");
          final int _cursorIndexOfPrInterval = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "prInterval");
          final int _cursorIndexOfQtInterval = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "qtInterval");
          final List<UserEasyDoctorECG> _result = new ArrayList<UserEasyDoctorECG>();
          while (_statement.step()) {
            final UserEasyDoctorECG _item;
            _item = new UserEasyDoctorECG();
            final Long _tmpRecordTime;
            if (_statement.isNull(_cursorIndexOfRecordTime)) {
              _tmpRecordTime = null;
            } else {
              // recordTime is kept as a Long, unlike the Date-typed record dates of the stress
              // tables. It is boxed, so a NULL column stays null rather than becoming 0.
              _tmpRecordTime = _statement.getLong(_cursorIndexOfRecordTime);
            }
            _item.setRecordTime(_tmpRecordTime);
            final Integer _tmpMeasureType;
            if (_statement.isNull(_cursorIndexOfMeasureType)) {
              _tmpMeasureType = null;
            } else {
              // Integer columns are read as long and cast to int, so a stored value above
              // 2147483647 wraps: 2147483648 becomes -2147483648. NULL columns stay null.
              _tmpMeasureType = (int) (_statement.getLong(_cursorIndexOfMeasureType));
            }
            _item.setMeasureType(_tmpMeasureType);
            final String _tmpSeverityLevel;
            if (_statement.isNull(_cursorIndexOfSeverityLevel)) {
              _tmpSeverityLevel = null;
            } else {
              _tmpSeverityLevel = _statement.getText(_cursorIndexOfSeverityLevel);
            }
            _item.setSeverityLevel(_tmpSeverityLevel);
            final Integer _tmpMeasurementResult;
            if (_statement.isNull(_cursorIndexOfMeasurementResult)) {
              _tmpMeasurementResult = null;
            } else {
              _tmpMeasurementResult = (int) (_statement.getLong(_cursorIndexOfMeasurementResult));
            }
            _item.setMeasurementResult(_tmpMeasurementResult);
            final String _tmpEcgPicUrl;
            if (_statement.isNull(_cursorIndexOfEcgPicUrl)) {
              _tmpEcgPicUrl = null;
            } else {
              _tmpEcgPicUrl = _statement.getText(_cursorIndexOfEcgPicUrl);
            }
            _item.setEcgPicUrl(_tmpEcgPicUrl);
            final String _tmpRecordTimeStr;
            if (_statement.isNull(_cursorIndexOfRecordTimeStr)) {
              _tmpRecordTimeStr = null;
            } else {
              _tmpRecordTimeStr = _statement.getText(_cursorIndexOfRecordTimeStr);
            }
            _item.setRecordTimeStr(_tmpRecordTimeStr);
            final Integer _tmpEcgSamplingRate;
            if (_statement.isNull(_cursorIndexOfEcgSamplingRate)) {
              _tmpEcgSamplingRate = null;
            } else {
              _tmpEcgSamplingRate = (int) (_statement.getLong(_cursorIndexOfEcgSamplingRate));
            }
            _item.setEcgSamplingRate(_tmpEcgSamplingRate);
            final Integer _tmpHeartRate;
            if (_statement.isNull(_cursorIndexOfHeartRate)) {
              _tmpHeartRate = null;
            } else {
              _tmpHeartRate = (int) (_statement.getLong(_cursorIndexOfHeartRate));
            }
            _item.setHeartRate(_tmpHeartRate);
            final Integer _tmpQrsDuration;
            if (_statement.isNull(_cursorIndexOfQrsDuration)) {
              _tmpQrsDuration = null;
            } else {
              _tmpQrsDuration = (int) (_statement.getLong(_cursorIndexOfQrsDuration));
            }
            _item.setQrsDuration(_tmpQrsDuration);
            final Integer _tmpStLevel;
            if (_statement.isNull(_cursorIndexOfStLevel)) {
              _tmpStLevel = null;
            } else {
              _tmpStLevel = (int) (_statement.getLong(_cursorIndexOfStLevel));
            }
            _item.setStLevel(_tmpStLevel);
            final Integer _tmpPrInterval;
            if (_statement.isNull(_cursorIndexOfPrInterval)) {
              _tmpPrInterval = null;
            } else {
              _tmpPrInterval = (int) (_statement.getLong(_cursorIndexOfPrInterval));
            }
            _item.setPrInterval(_tmpPrInterval);
            final Integer _tmpQtInterval;
            if (_statement.isNull(_cursorIndexOfQtInterval)) {
              _tmpQtInterval = null;
            } else {
              _tmpQtInterval = (int) (_statement.getLong(_cursorIndexOfQtInterval));
            }
            _item.setQtInterval(_tmpQtInterval);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the statement is released even if mapping a row throws.
          _statement.close();
        }
      }
    });
  }

  /**
   * Removes the record whose recordTime equals the argument exactly. The parameter is a primitive
   * long, so it can never target a NULL recordTime, and nothing reports whether a row was found.
   */
  @Override
  public void delete(final long recordTime) {
    // writable connection inside a transaction
    DBUtil.performBlocking(__db, false, true, new Function1<SQLiteConnection, Object>() {
      @Override
      public Object invoke(SQLiteConnection _db) {
        final String _sql = "DELETE FROM UserEasyDoctorECG Where recordTime =?";
        final SQLiteStatement _stmt = _db.prepare(_sql);
        try {
          int _argIndex = 1;
          _stmt.bindLong(_argIndex, recordTime);
          _stmt.step();
        } finally {
          _stmt.close();
        }
        return null;
      }
    });
  }

  /**
   * Removes every ECG record with a single statement that has no parameters; other tables are
   * untouched.
   */
  @Override
  public void deleteAll() {
    // writable connection inside a transaction
    DBUtil.performBlocking(__db, false, true, new Function1<SQLiteConnection, Object>() {
      @Override
      public Object invoke(SQLiteConnection _db) {
        final String _sql = "DELETE FROM UserEasyDoctorECG";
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
