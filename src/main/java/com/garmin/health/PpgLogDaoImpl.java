/*
 * Room's implementation of PpgLogDao, written in the form room-compiler gives it (no annotation
 * processor runs in this build). GHLoggingDatabaseManager_LoggingDatabase_Impl creates it.
 */
package com.garmin.health;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.garmin.health.customlog.LoggingResult;
import java.util.Collections;
import java.util.List;

public final class PpgLogDaoImpl implements PpgLogDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRecords;

  public PpgLogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteRecords = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM ppg_log WHERE mac_address = ? AND unix_timestamp_ms BETWEEN ? AND ?";
      }
    };
  }

  @Override
  public int countRecords(final String macAddress, final long startTimeMs, final long endTimeMs) {
    final String _sql = "SELECT COUNT(*) FROM ppg_log WHERE mac_address = ? AND unix_timestamp_ms BETWEEN ? AND ?";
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
  public void appendResults(final LoggingResult.LoggingResultBuilder builder, final String macAddress,
      final long startTimeMs, final long endTimeMs) {
    // LoggingResult carries no list for this table.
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
