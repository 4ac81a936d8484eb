/*
 * Room implementation of DetectedActivityDao. Inserts go through one shared EntityInsertAdapter
 * inside a write transaction. The two queries run on a read-only connection, step the statement
 * row by row into a new list, and close it in finally. Dates are stored as the Long that
 * DateConverters produces, so a lookup finds rows only when both Dates convert to the same number.
 */
package com.peltevo.joiisports.data.ActivityRecognition.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.peltevo.joiisports.data.ActivityRecognition.model.DetectedActivity;
import com.peltevo.typeconverters.DateConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation", "all"})
public final class DetectedActivityDao_Impl implements DetectedActivityDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<DetectedActivity> __insertAdapterOfDetectedActivity;

  public DetectedActivityDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfDetectedActivity = new EntityInsertAdapter<DetectedActivity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Column order sets bind indices 1 to 4 below; id is sent as NULL when the entity has
        // none.
        return "INSERT OR ABORT INTO `DetectedActivity` (`id`,`Type`,`Confidence`,`updateTime`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final DetectedActivity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        statement.bindLong(2, entity.getType());
        statement.bindLong(3, entity.getConfidence());
        // Uses the same conversion the query applies to startDate, which is what lets
        // getDetectedActivityList find these rows by equality.
        final Long _tmp = DateConverters.dateToTimestamp(entity.getUpdateTime());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
      }
    };
  }

  @Override
  public void insert(final DetectedActivity detectedActivity) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfDetectedActivity.insert(_connection, detectedActivity);
      return null;
    });
  }

  @Override
  public void insert(final List<DetectedActivity> detectedActivityList) {
    // Runs in one transaction, so an ABORT conflict on any element throws and discards the whole
    // list.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfDetectedActivity.insert(_connection, detectedActivityList);
      return null;
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<DetectedActivity> getDetectedActivityList(final Date startDate) {
    // Read-only with no transaction, since a single SELECT has nothing to roll back.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM DetectedActivity where updateTime=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // If the conversion gives null, NULL is bound. In SQL, updateTime = NULL is never true, so
        // the result is then an empty list.
        final Long _tmp = DateConverters.dateToTimestamp(startDate);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        // Indices are looked up by name and throw if the SELECT * result lacks a column, so a
        // renamed column fails here instead of reading the wrong field.
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Type");
        final int _cursorIndexOfConfidence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Confidence");
        final int _cursorIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
        final List<DetectedActivity> _result = new ArrayList<DetectedActivity>();
        // step() returns false when rows run out, so no matches yield an empty list, never null.
        while (_stmt.step()) {
          final DetectedActivity _item;
          _item = new DetectedActivity();
          final Long _tmpId;
          if (_stmt.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_cursorIndexOfId);
          }
          _item.setId(_tmpId);
          final int _tmpType;
          // Type and Confidence are read as long and cast to int, which keeps only the low 32 bits
          // of a larger stored value.
          _tmpType = (int) (_stmt.getLong(_cursorIndexOfType));
          _item.setType(_tmpType);
          final int _tmpConfidence;
          _tmpConfidence = (int) (_stmt.getLong(_cursorIndexOfConfidence));
          _item.setConfidence(_tmpConfidence);
          final Long _tmp_1;
          if (_stmt.isNull(_cursorIndexOfUpdateTime)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_cursorIndexOfUpdateTime);
          }
          final Date _tmpUpdateTime;
          _tmpUpdateTime = DateConverters.fromTimestamp(_tmp_1);
          _item.setUpdateTime(_tmpUpdateTime);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally frees the statement even when a column lookup or conversion throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<Date> getDistinctTimeList() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT DISTINCT updateTime FROM DetectedActivity";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<Date> _result = new ArrayList<Date>();
        while (_stmt.step()) {
          final Long _tmp;
          // Column 0 is the only column this SELECT returns.
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(0);
          }
          // SQL DISTINCT treats NULLs as equal, so rows with no updateTime add at most one entry.
          _result.add(DateConverters.fromTimestamp(_tmp));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
