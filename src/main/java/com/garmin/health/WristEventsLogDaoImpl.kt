/*
 * Room's implementation of WristEventsLogDao, in the form room-compiler gives it (no annotation processor
 * runs in this build). GHLoggingDatabaseManager_LoggingDatabase_Impl creates it. Written in
 * Kotlin because the logged-data records it fills have module-internal setters.
 * The count, range query and delete that every logging DAO runs alike are LogDaoQueries'.
 */
package com.garmin.health

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.util.query
import com.garmin.health.customlog.LoggedWristStatusData
import com.garmin.health.customlog.LoggingEventData
import com.garmin.health.customlog.LoggingEventType
import com.garmin.health.customlog.LoggingResult
import com.garmin.health.customlog.WristStatus
import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * Runs WristEventsLogDao's queries on the given RoomDatabase. appendResults reads rows itself and
 * adds each one twice to a LoggingResult builder: once as a LoggedWristStatusData and once as a
 * LoggingEventData with the matching event type. The single delete statement is held as a
 * SharedSQLiteStatement so Room reuses one compiled DELETE.
 */
class WristEventsLogDaoImpl(private val __db: RoomDatabase) : WristEventsLogDao {
  private val __preparedStmtOfDeleteRecords: SharedSQLiteStatement = object : SharedSQLiteStatement(__db) {
    override fun createQuery(): String = "DELETE FROM wrist_events_log WHERE mac_address = ? AND unix_timestamp BETWEEN ? AND ?"
  }

  /**
   * Bounds arrive in milliseconds; SQLite integer division turns them into seconds. For example,
   * 5999 and 12500 become 5 and 12, and BETWEEN keeps both ends.
   */
  override fun countRecords(macAddress: String, startTimeMs: Long, endTimeMs: Long): Int =
      LogDaoQueries.count(__db, "SELECT COUNT(*) FROM wrist_events_log WHERE mac_address = ? AND unix_timestamp BETWEEN ? / 1000 AND ? / 1000", macAddress, startTimeMs, endTimeMs)

  /**
   * Bounds are seconds and compared with unix_timestamp as they are.
   */
  override fun countWristEvents(macAddress: String, startTime: Long, endTime: Long): Int =
      LogDaoQueries.count(__db, "SELECT COUNT(*) FROM wrist_events_log WHERE mac_address = ? AND unix_timestamp BETWEEN ? AND ?", macAddress, startTime, endTime)

  /**
   * Runs the same statement as countWristEvents.
   */
  override fun countEventData(macAddress: String, startTime: Long, endTime: Long): Int =
      LogDaoQueries.count(__db, "SELECT COUNT(*) FROM wrist_events_log WHERE mac_address = ? AND unix_timestamp BETWEEN ? AND ?", macAddress, startTime, endTime)

  override fun appendResults(
      builder: LoggingResult.LoggingResultBuilder,
      macAddress: String,
      startTimeMs: Long,
      endTimeMs: Long
  ) {
    // Ordered by unix_timestamp, so this call's rows are appended oldest first after whatever the
    // builder already holds.
    val _statement = LogDaoQueries.rangeQuery("SELECT * FROM wrist_events_log WHERE mac_address = ? AND unix_timestamp BETWEEN ? / 1000 AND ? / 1000 ORDER BY unix_timestamp", macAddress, startTimeMs, endTimeMs)
    // Room's check that this blocking read is not running inside a suspending transaction.
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("mac_address")
      val _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("unix_timestamp")
      val _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("event")
      // Existing builder lists are extended so earlier rows are kept; a null list starts empty.
      val _list = builder.wristStatusData ?: ArrayList()
      val _events = builder.loggingEventData ?: ArrayList()
      while (_cursor.moveToNext()) {
        // An event number with no WristStatus, such as 7, becomes UNKNOWN instead of null.
        val _status = WristStatus.fromEventNumber(_cursor.getInt(_cursorIndexOfValue)) ?: WristStatus.UNKNOWN
        // The stored value is epoch seconds, read as UTC with zero nanoseconds.
        val _time = LocalDateTime.ofEpochSecond(_cursor.getLong(_cursorIndexOfTime), 0, ZoneOffset.UTC)
        val _item = LoggedWristStatusData(_cursor.getString(_cursorIndexOfMacAddress), _time, _status)
        _list.add(_item)
        // ON_WRIST and OFF_WRIST keep their meaning; UNKNOWN, including unmatched numbers, becomes
        // UNKNOWN_WRIST.
        _events.add(LoggingEventData(_item.macAddress, _time.atOffset(ZoneOffset.UTC),
            when (_status) {
              WristStatus.ON_WRIST -> LoggingEventType.ON_WRIST
              WristStatus.OFF_WRIST -> LoggingEventType.OFF_WRIST
              else -> LoggingEventType.UNKNOWN_WRIST
            }))
      }
      // Written back so a builder whose lists were null now holds the new ones.
      builder.wristStatusData = _list
      builder.loggingEventData = _events
    } finally {
      // Closed in finally, so a failed column lookup still frees the cursor and the statement.
      _cursor.close()
      _statement.release()
    }
  }

  override fun deleteRecords(macAddress: String, startTime: Long, endTime: Long) =
      LogDaoQueries.delete(__db, __preparedStmtOfDeleteRecords, macAddress, startTime, endTime)

  companion object {
    // No type converters are needed: every column is read as a plain int, long or string.
    @JvmStatic
    fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
