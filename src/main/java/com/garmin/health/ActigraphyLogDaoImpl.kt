/*
 * Room's implementation of ActigraphyLogDao, in the form room-compiler gives it (no annotation processor
 * runs in this build). GHLoggingDatabaseManager_LoggingDatabase_Impl creates it. Written in
 * Kotlin because the logged-data records it fills have module-internal setters.
 * The count, range query and delete that every logging DAO runs alike are LogDaoQueries'.
 */
package com.garmin.health

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.util.query
import com.garmin.health.customlog.ActigraphyInstance
import com.garmin.health.customlog.LoggedActigraphyData
import com.garmin.health.customlog.LoggingResult
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * The four counts pass their SQL, address and bounds to LogDaoQueries.count and differ only in
 * whether they also filter on instance_value 1, 2 or 3. appendResults reads the rows ordered by
 * start time into LoggedActigraphyData records, which it appends to the builder's list.
 * deleteRecords runs one reused DELETE statement.
 */
class ActigraphyLogDaoImpl(private val __db: RoomDatabase) : ActigraphyLogDao {
  /**
   * Compiled once and shared by every deleteRecords call.
   */
  private val __preparedStmtOfDeleteRecords: SharedSQLiteStatement = object : SharedSQLiteStatement(__db) {
    override fun createQuery(): String = "DELETE FROM actigraphy_log WHERE mac_address = ? AND unix_start_timestamp BETWEEN ? AND ?"
  }

  override fun countRecords(macAddress: String, startTimeMs: Long, endTimeMs: Long): Int =
      LogDaoQueries.count(__db, "SELECT COUNT(*) FROM actigraphy_log WHERE mac_address = ? AND unix_start_timestamp BETWEEN ? AND ?", macAddress, startTimeMs, endTimeMs)

  /**
   * Counts only the rows of one instance within the bounds; countInstance2 and countInstance3
   * change only the instance_value compared.
   */
  override fun countInstance1(macAddress: String, startTime: Long, endTime: Long): Int =
      LogDaoQueries.count(__db, "SELECT COUNT(*) FROM actigraphy_log WHERE mac_address = ? AND unix_start_timestamp BETWEEN ? AND ? AND instance_value = 1", macAddress, startTime, endTime)

  override fun countInstance2(macAddress: String, startTime: Long, endTime: Long): Int =
      LogDaoQueries.count(__db, "SELECT COUNT(*) FROM actigraphy_log WHERE mac_address = ? AND unix_start_timestamp BETWEEN ? AND ? AND instance_value = 2", macAddress, startTime, endTime)

  override fun countInstance3(macAddress: String, startTime: Long, endTime: Long): Int =
      LogDaoQueries.count(__db, "SELECT COUNT(*) FROM actigraphy_log WHERE mac_address = ? AND unix_start_timestamp BETWEEN ? AND ? AND instance_value = 3", macAddress, startTime, endTime)

  override fun appendResults(
      builder: LoggingResult.LoggingResultBuilder,
      macAddress: String,
      startTimeMs: Long,
      endTimeMs: Long
  ) {
    val _statement = LogDaoQueries.rangeQuery("SELECT * FROM actigraphy_log WHERE mac_address = ? AND unix_start_timestamp BETWEEN ? AND ? ORDER BY unix_start_timestamp", macAddress, startTimeMs, endTimeMs)
    // Throws before the read if the thread is inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("mac_address")
      val _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("unix_start_timestamp")
      val _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("instance_value")
      // Keeps the rows already in the builder, so repeated calls accumulate; a fresh list is made
      // only when there is none.
      val _list = builder.actigraphyData ?: ArrayList()
      while (_cursor.moveToNext()) {
        _list.add(LoggedActigraphyData().apply {
          this.macAddress = _cursor.getString(_cursorIndexOfMacAddress)
          // Start and end are epoch milliseconds read as UTC, so 3600000 gives 1970-01-01T01:00.
          startTimestamp = LocalDateTime.ofInstant(Instant.ofEpochMilli(_cursor.getLong(_cursorIndexOfTime)), ZoneOffset.UTC)
          // Columns past the first three are looked up by name on each row; a missing one throws,
          // and the finally block still closes the cursor.
          endTimestamp = LocalDateTime.ofInstant(Instant.ofEpochMilli(_cursor.getLong(_cursor.getColumnIndexOrThrow("unix_end_timestamp"))), ZoneOffset.UTC)
          instance = ActigraphyInstance.fromValue(_cursor.getInt(_cursorIndexOfValue))
          totalEnergy = _cursor.getLong(_cursor.getColumnIndexOrThrow("total_energy"))
          zeroCrossingCount = _cursor.getInt(_cursor.getColumnIndexOrThrow("zero_crossing_count"))
          timeAboveThreshold = _cursor.getFloat(_cursor.getColumnIndexOrThrow("time_above_threshold"))
        })
      }
      // Sets the list back so that a newly made one reaches the builder.
      builder.actigraphyData = _list
    } finally {
      // Runs whether the loop finishes or throws, releasing both the cursor and the query.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * BETWEEN includes both bounds, so a row starting exactly at endTime is deleted too.
   */
  override fun deleteRecords(macAddress: String, startTime: Long, endTime: Long) =
      LogDaoQueries.delete(__db, __preparedStmtOfDeleteRecords, macAddress, startTime, endTime)

  companion object {
    // @JvmStatic makes this a static method of the class for Java callers, matching the static
    // getRequiredConverters of AccelerometerLogDaoImpl.
    @JvmStatic
    fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
