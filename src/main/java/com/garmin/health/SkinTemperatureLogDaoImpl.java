/*
 * Room's implementation of SkinTemperatureLogDao, written in the form room-compiler gives it (no annotation
 * processor runs in this build). GHLoggingDatabaseManager_LoggingDatabase_Impl creates it.
 * The count, range query and delete that every logging DAO runs alike are LogDaoQueries'.
 */
package com.garmin.health;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import com.garmin.health.customlog.LoggedSkinTemperatureData;
import com.garmin.health.customlog.LoggingResult;
import com.garmin.health.customlog.SkinTemperatureStatus;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each method converts only where its query asks for it. The LogDao methods take milliseconds,
 * while countInRange and deleteRecords take epoch seconds.
 */
public final class SkinTemperatureLogDaoImpl implements SkinTemperatureLogDao {
  private final RoomDatabase __db;

  /**
   * Built once per DAO so that every deleteRecords call reuses the same compiled DELETE.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRecords;

  public SkinTemperatureLogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteRecords = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM skin_temperature_log WHERE mac_address = ? AND unix_timestamp BETWEEN ? AND ?";
      }
    };
  }

  @Override
  public int countRecords(final String macAddress, final long startTimeMs, final long endTimeMs) {
    // The millisecond bounds are divided by 1000 in SQLite with integer division, which truncates.
    // For example, startTimeMs 1500 and endTimeMs 2999 become 1 and 2, so rows at seconds 1 and 2
    // are counted, both ends inclusive.
    return LogDaoQueries.count(__db, "SELECT COUNT(*) FROM skin_temperature_log WHERE mac_address = ? AND unix_timestamp BETWEEN ? / 1000 AND ? / 1000", macAddress, startTimeMs, endTimeMs);
  }

  @Override
  public int countInRange(final String macAddress, final long startTime, final long endTime) {
    // The bounds are compared to unix_timestamp as given, so they must already be epoch seconds.
    return LogDaoQueries.count(__db, "SELECT COUNT(*) FROM skin_temperature_log WHERE mac_address = ? AND unix_timestamp BETWEEN ? AND ?", macAddress, startTime, endTime);
  }

  @Override
  public void appendResults(final LoggingResult.LoggingResultBuilder builder, final String macAddress,
      final long startTimeMs, final long endTimeMs) {
    // The same truncating millisecond-to-second conversion as countRecords. Rows come back oldest
    // first, which is the order they are appended.
    final RoomSQLiteQuery _statement = LogDaoQueries.rangeQuery("SELECT * FROM skin_temperature_log WHERE mac_address = ? AND unix_timestamp BETWEEN ? / 1000 AND ? / 1000 ORDER BY unix_timestamp", macAddress, startTimeMs, endTimeMs);
    // Room's check that this blocking query is not run inside a suspending transaction on this
    // thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("mac_address");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("unix_timestamp");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("temperature");
      // Reuses any list already on the builder, so rows from earlier calls stay in front of this
      // range's rows.
      final List<LoggedSkinTemperatureData> _list = builder.getSkinTemperatureData() != null ? builder.getSkinTemperatureData() : new ArrayList<>();
      while (_cursor.moveToNext()) {
        final LoggedSkinTemperatureData _item = new LoggedSkinTemperatureData();
        _item.setMacAddress(_cursor.getString(_cursorIndexOfMacAddress));
        // Stored seconds become a UTC LocalDateTime with zero nanoseconds; for example, 60 gives
        // 1970-01-01T00:01.
        _item.setTimestamp(LocalDateTime.ofEpochSecond(_cursor.getLong(_cursorIndexOfTime), 0, ZoneOffset.UTC));
        _item.setTemperature(_cursor.getFloat(_cursorIndexOfValue));
        // The status column index is looked up on each row rather than once before the loop.
        _item.setStatus(SkinTemperatureStatus.Companion.fromStatusValue(_cursor.getInt(_cursor.getColumnIndexOrThrow("status"))));
        _list.add(_item);
      }
      // Needed for the case where a new list was created. When the builder's list was reused, this
      // sets the same list back.
      builder.setSkinTemperatureData(_list);
    } finally {
      // The cursor is closed and the query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteRecords(final String macAddress, final long startTime, final long endTime) {
    // Bounds are in epoch seconds, unlike countRecords.
    LogDaoQueries.delete(__db, __preparedStmtOfDeleteRecords, macAddress, startTime, endTime);
  }

  /**
   * The table needs no Room type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
