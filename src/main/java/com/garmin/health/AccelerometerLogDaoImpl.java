/*
 * Room's implementation of AccelerometerLogDao, written in the form room-compiler gives it (no annotation
 * processor runs in this build). GHLoggingDatabaseManager_LoggingDatabase_Impl creates it.
 * The count, range query and delete that every logging DAO runs alike are LogDaoQueries'.
 */
package com.garmin.health;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import com.garmin.health.customlog.LoggedAccelerometerData;
import com.garmin.health.customlog.LoggingResult;
import com.garmin.health.database.dtos.RawAccelerometerLog;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each count binds the device address and the two bounds into one SELECT over unix_timestamp_ms,
 * and deletes reuse one compiled statement. appendResults reads the rows in time order and lets
 * RawAccelerometerLog turn each row's JSON and interval fields into samples. It then adds one
 * LoggedAccelerometerData per sample to the builder's list.
 */
public final class AccelerometerLogDaoImpl implements AccelerometerLogDao {
  private final RoomDatabase __db;

  /**
   * Built once so that every deleteRecords call reuses the same compiled DELETE instead of
   * preparing it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRecords;

  public AccelerometerLogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteRecords = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM accelerometer_log WHERE mac_address = ? AND unix_timestamp_ms BETWEEN ? AND ?";
      }
    };
  }

  @Override
  public int countRecords(final String macAddress, final long startTimeMs, final long endTimeMs) {
    return LogDaoQueries.count(__db, "SELECT COUNT(*) FROM accelerometer_log WHERE mac_address = ? AND unix_timestamp_ms BETWEEN ? AND ?", macAddress, startTimeMs, endTimeMs);
  }

  /**
   * Runs the same SQL as countRecords; only the parameter names differ, and BETWEEN includes both
   * bounds.
   */
  @Override
  public int countInRange(final String macAddress, final long startTime, final long endTime) {
    return LogDaoQueries.count(__db, "SELECT COUNT(*) FROM accelerometer_log WHERE mac_address = ? AND unix_timestamp_ms BETWEEN ? AND ?", macAddress, startTime, endTime);
  }

  @Override
  public void appendResults(final LoggingResult.LoggingResultBuilder builder, final String macAddress,
      final long startTimeMs, final long endTimeMs) {
    final RoomSQLiteQuery _statement = LogDaoQueries.rangeQuery("SELECT * FROM accelerometer_log WHERE mac_address = ? AND unix_timestamp_ms BETWEEN ? AND ? ORDER BY unix_timestamp_ms", macAddress, startTimeMs, endTimeMs);
    // Room throws here, before the read, if the thread is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("mac_address");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("unix_timestamp_ms");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("accel_array_json");
      // Appends to a list the builder already holds, so rows from earlier calls stay; a new list
      // is made only when the builder holds none.
      final List<LoggedAccelerometerData> _list = builder.getAccelerometerData() != null ? builder.getAccelerometerData() : new ArrayList<>();
      while (_cursor.moveToNext()) {
        // The two extra column indexes are looked up again on every row; a missing column throws,
        // and the finally block still closes the cursor.
        final RawAccelerometerLog _log = new RawAccelerometerLog(_cursor.getString(_cursorIndexOfMacAddress), _cursor.getLong(_cursorIndexOfTime),
            _cursor.getDouble(_cursor.getColumnIndexOrThrow("micro_fractional")), _cursor.getInt(_cursor.getColumnIndexOrThrow("interval_value")), _cursor.getString(_cursorIndexOfValue));
        for (AccelerationSample _sample : _log.getSamples()) {
          // Only this sample is dropped; the other samples of the same row are still added.
          if (_sample.getX() == null || _sample.getY() == null || _sample.getZ() == null) {
            continue;
          }
          final LoggedAccelerometerData _item = new LoggedAccelerometerData();
          _item.setMacAddress(_log.getMacAddress());
          // Each sample keeps its own epoch milliseconds, read as UTC: 86400000 becomes
          // 1970-01-02T00:00.
          _item.setTimestamp(LocalDateTime.ofInstant(Instant.ofEpochMilli(_sample.getTimestamp()), ZoneOffset.UTC));
          _item.setXValue(_sample.getX());
          _item.setYValue(_sample.getY());
          _item.setZValue(_sample.getZ());
          _list.add(_item);
        }
      }
      // Needed when the list was newly made; for an existing list it sets the same object back.
      builder.setAccelerometerData(_list);
    } finally {
      // Runs on success and on a throw, so the cursor and the acquired query are given back either
      // way.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteRecords(final String macAddress, final long startTime, final long endTime) {
    LogDaoQueries.delete(__db, __preparedStmtOfDeleteRecords, macAddress, startTime, endTime);
  }

  public static List<Class<?>> getRequiredConverters() {
    // No converters: every column read maps straight to a cursor getter.
    return Collections.emptyList();
  }
}
