/*
 * Room's implementation of GyroscopeLogDao, in the form room-compiler gives it (no annotation processor
 * runs in this build). GHLoggingDatabaseManager_LoggingDatabase_Impl creates it. Written in
 * Kotlin because the logged-data records it fills have module-internal setters.
 * The count, range query and delete that every logging DAO runs alike are LogDaoQueries'.
 */
package com.garmin.health

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.util.query
import com.garmin.health.customlog.LoggedGyroscopeData
import com.garmin.health.customlog.LoggingResult
import com.garmin.health.database.dtos.RawGyroscopeLog
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

class GyroscopeLogDaoImpl(private val __db: RoomDatabase) : GyroscopeLogDao {
  private val __preparedStmtOfDeleteRecords: SharedSQLiteStatement = object : SharedSQLiteStatement(__db) {
    override fun createQuery(): String = "DELETE FROM gyroscope_log WHERE mac_address = ? AND unix_timestamp_ms BETWEEN ? AND ?"
  }

  override fun countRecords(macAddress: String, startTimeMs: Long, endTimeMs: Long): Int =
      LogDaoQueries.count(__db, "SELECT COUNT(*) FROM gyroscope_log WHERE mac_address = ? AND unix_timestamp_ms BETWEEN ? AND ?", macAddress, startTimeMs, endTimeMs)

  override fun countInRange(macAddress: String, startTime: Long, endTime: Long): Int =
      LogDaoQueries.count(__db, "SELECT COUNT(*) FROM gyroscope_log WHERE mac_address = ? AND unix_timestamp_ms BETWEEN ? AND ?", macAddress, startTime, endTime)

  override fun appendResults(
      builder: LoggingResult.LoggingResultBuilder,
      macAddress: String,
      startTimeMs: Long,
      endTimeMs: Long
  ) {
    // Bounds are inclusive and compare with the batch row's time; rows arrive oldest batch first.
    val _statement = LogDaoQueries.rangeQuery("SELECT * FROM gyroscope_log WHERE mac_address = ? AND unix_timestamp_ms BETWEEN ? AND ? ORDER BY unix_timestamp_ms", macAddress, startTimeMs, endTimeMs)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("mac_address")
      val _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("unix_timestamp_ms")
      val _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("gyro_array_json")
      // An existing gyroscopeData list on the builder is extended in place, so data from other
      // calls stays ahead of these rows.
      val _list = builder.gyroscopeData ?: ArrayList()
      while (_cursor.moveToNext()) {
        // One table row is one batch: RawGyroscopeLog takes the address, the batch time,
        // interval_value and the JSON and yields its samples; interval_value's index is looked up
        // per row.
        val _log = RawGyroscopeLog(_cursor.getString(_cursorIndexOfMacAddress), _cursor.getLong(_cursorIndexOfTime),
            _cursor.getInt(_cursor.getColumnIndexOrThrow("interval_value")), _cursor.getString(_cursorIndexOfValue))
        for (_sample in _log.samples) {
          // A sample lacking any axis gives no output row, since each output row needs all three
          // readings.
          if (_sample.x == null || _sample.y == null || _sample.z == null) {
            continue
          }
          _list.add(LoggedGyroscopeData().apply {
            this.macAddress = _log.macAddress
            // Each output row gets the sample's own epoch-millisecond time, read as UTC, not the
            // batch time: a batch with 25 full samples adds 25 rows.
            timestamp = LocalDateTime.ofInstant(Instant.ofEpochMilli(_sample.timestamp), ZoneOffset.UTC)
            xValue = _sample.x
            yValue = _sample.y
            zValue = _sample.z
          })
        }
      }
      // Set even when the query found nothing, so the builder then holds an empty list rather than
      // none.
      builder.gyroscopeData = _list
    } finally {
      // Freed whether the loop ends normally or throws, such as on a missing column.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Uses the statement prepared above; bounds are in unix_timestamp_ms's unit and inclusive.
   */
  override fun deleteRecords(macAddress: String, startTime: Long, endTime: Long) =
      LogDaoQueries.delete(__db, __preparedStmtOfDeleteRecords, macAddress, startTime, endTime)

  /**
   * Room asks for this list; none of these columns need a type converter.
   */
  companion object {
    @JvmStatic
    fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
