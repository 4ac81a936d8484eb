/*
 * Room's implementation of ZeroCrossingLogDao, written in the form room-compiler gives it (no annotation
 * processor runs in this build). GHLoggingDatabaseManager_LoggingDatabase_Impl creates it.
 * The count, range query and delete that every logging DAO runs alike are LogDaoQueries'.
 */
package com.garmin.health;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import com.garmin.health.customlog.LoggedZeroCrossingData;
import com.garmin.health.customlog.LoggingResult;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs ZeroCrossingLogDao's queries against the given RoomDatabase. appendResults turns each row
 * into a LoggedZeroCrossingData interval with start, end, energy, count and deadband, and appends
 * it to the builder's zero-crossing list. The delete statement is built once in the constructor
 * and shared through Room's SharedSQLiteStatement.
 */
public final class ZeroCrossingLogDaoImpl implements ZeroCrossingLogDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRecords;

  public ZeroCrossingLogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Created once per DAO; Room hands out this compiled DELETE while it is not in use by another
    // call.
    this.__preparedStmtOfDeleteRecords = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM zero_crossing_log WHERE mac_address = ? AND unix_timestamp BETWEEN ? AND ?";
      }
    };
  }

  @Override
  public int countRecords(final String macAddress, final long startTimeMs, final long endTimeMs) {
    // Millisecond bounds become seconds by SQLite integer division. For example, 5999 to 12500
    // matches seconds 5 to 12 inclusive.
    return LogDaoQueries.count(__db, "SELECT COUNT(*) FROM zero_crossing_log WHERE mac_address = ? AND unix_timestamp BETWEEN ? / 1000 AND ? / 1000", macAddress, startTimeMs, endTimeMs);
  }

  @Override
  public int countInRange(final String macAddress, final long startTime, final long endTime) {
    // Bounds are seconds, compared with unix_timestamp unchanged.
    return LogDaoQueries.count(__db, "SELECT COUNT(*) FROM zero_crossing_log WHERE mac_address = ? AND unix_timestamp BETWEEN ? AND ?", macAddress, startTime, endTime);
  }

  @Override
  public void appendResults(final LoggingResult.LoggingResultBuilder builder, final String macAddress,
      final long startTimeMs, final long endTimeMs) {
    // Ordered by unix_timestamp, so this call's intervals are appended oldest first after any the
    // builder already holds.
    final RoomSQLiteQuery _statement = LogDaoQueries.rangeQuery("SELECT * FROM zero_crossing_log WHERE mac_address = ? AND unix_timestamp BETWEEN ? / 1000 AND ? / 1000 ORDER BY unix_timestamp", macAddress, startTimeMs, endTimeMs);
    // Room's check that this blocking read is not running inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("mac_address");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("unix_timestamp");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("zero_crossing_count");
      // Reuses the builder's list so earlier rows stay; a null list starts empty.
      final List<LoggedZeroCrossingData> _list = builder.getZeroCrossingData() != null ? builder.getZeroCrossingData() : new ArrayList<>();
      while (_cursor.moveToNext()) {
        final LoggedZeroCrossingData _item = new LoggedZeroCrossingData();
        // The row's unix_timestamp is the interval's start, in epoch seconds, read as UTC.
        final long _start = _cursor.getLong(_cursorIndexOfTime);
        _item.setMacAddress(_cursor.getString(_cursorIndexOfMacAddress));
        _item.setStartTimestamp(LocalDateTime.ofEpochSecond(_start, 0, ZoneOffset.UTC));
        // The end is the start plus time_elapsed seconds: a row at second 100 with time_elapsed 60
        // ends at second 160.
        _item.setEndTimestamp(LocalDateTime.ofEpochSecond(_start + _cursor.getInt(_cursor.getColumnIndexOrThrow("time_elapsed")), 0, ZoneOffset.UTC));
        _item.setTotalEnergy(_cursor.getInt(_cursor.getColumnIndexOrThrow("energy_total")));
        _item.setZeroCrossingCount(_cursor.getInt(_cursorIndexOfValue));
        final int _deadbandIndex = _cursor.getColumnIndexOrThrow("deadband");
        // deadband may be NULL; isNull keeps it null, because getInt alone does not tell a NULL
        // from a number.
        _item.setDeadband(_cursor.isNull(_deadbandIndex) ? null : _cursor.getInt(_deadbandIndex));
        _list.add(_item);
      }
      // Written back so a builder whose list was null now holds the new one.
      builder.setZeroCrossingData(_list);
    } finally {
      // Closed in finally, so a failed column lookup still frees the cursor and the statement.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteRecords(final String macAddress, final long startTime, final long endTime) {
    LogDaoQueries.delete(__db, __preparedStmtOfDeleteRecords, macAddress, startTime, endTime);
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed: every column is read as a plain int, long or string.
    return Collections.emptyList();
  }
}
