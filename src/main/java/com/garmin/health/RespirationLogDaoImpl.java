/*
 * Room's implementation of RespirationLogDao, written in the form room-compiler gives it (no annotation
 * processor runs in this build). GHLoggingDatabaseManager_LoggingDatabase_Impl creates it.
 */
package com.garmin.health;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.garmin.health.customlog.LoggedRespirationData;
import com.garmin.health.customlog.LoggingResult;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RespirationLogDaoImpl implements RespirationLogDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRecords;

  public RespirationLogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteRecords = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM respiration_log WHERE mac_address = ? AND unix_timestamp BETWEEN ? AND ?";
      }
    };
  }

  @Override
  public int countRecords(final String macAddress, final long startTimeMs, final long endTimeMs) {
    final String _sql = "SELECT COUNT(*) FROM respiration_log WHERE mac_address = ? AND unix_timestamp BETWEEN ? / 1000 AND ? / 1000";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindString(1, macAddress);
    _statement.bindLong(2, startTimeMs);
    _statement.bindLong(3, endTimeMs);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countInRange(final String macAddress, final long startTime, final long endTime) {
    final String _sql = "SELECT COUNT(*) FROM respiration_log WHERE mac_address = ? AND unix_timestamp BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindString(1, macAddress);
    _statement.bindLong(2, startTime);
    _statement.bindLong(3, endTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void appendResults(final LoggingResult.LoggingResultBuilder builder, final String macAddress,
      final long startTimeMs, final long endTimeMs) {
    final String _sql = "SELECT * FROM respiration_log WHERE mac_address = ? AND unix_timestamp BETWEEN ? / 1000 AND ? / 1000 ORDER BY unix_timestamp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindString(1, macAddress);
    _statement.bindLong(2, startTimeMs);
    _statement.bindLong(3, endTimeMs);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("mac_address");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("unix_timestamp");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("respiration_value");
      final List<LoggedRespirationData> _list = builder.getRespirationData() != null ? builder.getRespirationData() : new ArrayList<>();
      while (_cursor.moveToNext()) {
        final LoggedRespirationData _item = new LoggedRespirationData();
        final float _breaths = _cursor.getFloat(_cursorIndexOfValue);
        _item.setMacAddress(_cursor.getString(_cursorIndexOfMacAddress));
        _item.setTimestamp(LocalDateTime.ofEpochSecond(_cursor.getLong(_cursorIndexOfTime), 0, ZoneOffset.UTC));
        _item.setBreathsPerMinute(_breaths < 0 ? null : _breaths);
        _item.setStatus(_breaths < 0 ? LoggedRespirationData.RespirationStatus.INVALID : LoggedRespirationData.RespirationStatus.VALID);
        _list.add(_item);
      }
      builder.setRespirationData(_list);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteRecords(final String macAddress, final long startTime, final long endTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecords.acquire();
    _stmt.bindString(1, macAddress);
    _stmt.bindLong(2, startTime);
    _stmt.bindLong(3, endTime);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteRecords.release(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
