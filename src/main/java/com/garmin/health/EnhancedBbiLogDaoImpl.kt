/*
 * Room's implementation of EnhancedBbiLogDao, in the form room-compiler gives it (no annotation processor
 * runs in this build). GHLoggingDatabaseManager_LoggingDatabase_Impl creates it. Written in
 * Kotlin because the logged-data records it fills have module-internal setters.
 * The count, range query and delete that every logging DAO runs alike are LogDaoQueries'.
 */
package com.garmin.health

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.util.query
import com.garmin.health.customlog.EnhancedBbiStatus
import com.garmin.health.customlog.LoggedEnhancedBBIData
import com.garmin.health.customlog.LoggingResult
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * Created with the logging database it reads; every count, read and delete below goes through that
 * one RoomDatabase.
 */
class EnhancedBbiLogDaoImpl(private val __db: RoomDatabase) : EnhancedBbiLogDao {
  /**
   * Built once per DAO so Room's SharedSQLiteStatement can hand the same compiled DELETE to each
   * deleteRecords call instead of compiling it again.
   */
  private val __preparedStmtOfDeleteRecords: SharedSQLiteStatement = object : SharedSQLiteStatement(__db) {
    override fun createQuery(): String = "DELETE FROM enhanced_bbi_log WHERE mac_address = ? AND unix_timestamp BETWEEN ? AND ?"
  }

  override fun countRecords(macAddress: String, startTimeMs: Long, endTimeMs: Long): Int =
      LogDaoQueries.count(__db, "SELECT COUNT(*) FROM enhanced_bbi_log WHERE mac_address = ? AND unix_timestamp BETWEEN ? AND ?", macAddress, startTimeMs, endTimeMs)

  /**
   * Same SQL and bounds as countRecords; the two differ only in their parameter names.
   */
  override fun countInRange(macAddress: String, startTime: Long, endTime: Long): Int =
      LogDaoQueries.count(__db, "SELECT COUNT(*) FROM enhanced_bbi_log WHERE mac_address = ? AND unix_timestamp BETWEEN ? AND ?", macAddress, startTime, endTime)

  override fun appendResults(
      builder: LoggingResult.LoggingResultBuilder,
      macAddress: String,
      startTimeMs: Long,
      endTimeMs: Long
  ) {
    // Rows come back in unix_timestamp order, so the list grows oldest first; both bounds are
    // inclusive because of BETWEEN.
    val _statement = LogDaoQueries.rangeQuery("SELECT * FROM enhanced_bbi_log WHERE mac_address = ? AND unix_timestamp BETWEEN ? AND ? ORDER BY unix_timestamp", macAddress, startTimeMs, endTimeMs)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("mac_address")
      val _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("unix_timestamp")
      val _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("time")
      // When the builder already holds a list, rows are appended to that same list, so results of
      // earlier calls stay in front of these.
      val _list = builder.enhancedBbiData ?: ArrayList()
      while (_cursor.moveToNext()) {
        _list.add(LoggedEnhancedBBIData().apply {
          this.macAddress = _cursor.getString(_cursorIndexOfMacAddress)
          // The stored epoch milliseconds are read as UTC wall time: 1500 gives 1.5 seconds past
          // midnight of the epoch day.
          timestamp = LocalDateTime.ofInstant(Instant.ofEpochMilli(_cursor.getLong(_cursorIndexOfTime)), ZoneOffset.UTC)
          time = _cursor.getInt(_cursorIndexOfValue)
          // The status column index is looked up on each row, unlike the three fetched before the
          // loop.
          status = EnhancedBbiStatus.fromValue(_cursor.getInt(_cursor.getColumnIndexOrThrow("status_value")))
        })
      }
      builder.enhancedBbiData = _list
    } finally {
      // Runs on success and on a throw, such as getColumnIndexOrThrow finding no column, so the
      // cursor and the query statement are always freed.
      _cursor.close()
      _statement.release()
    }
  }

  override fun deleteRecords(macAddress: String, startTime: Long, endTime: Long) =
      LogDaoQueries.delete(__db, __preparedStmtOfDeleteRecords, macAddress, startTime, endTime)

  companion object {
    @JvmStatic
    fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
