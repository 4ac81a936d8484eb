/*
 * Room's implementation of ActigraphyLogDao, in the form room-compiler gives it (no annotation processor
 * runs in this build). GHLoggingDatabaseManager_LoggingDatabase_Impl creates it. Written in
 * Kotlin because the logged-data records it fills have module-internal setters.
 */
package com.garmin.health

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.query
import com.garmin.health.customlog.ActigraphyInstance
import com.garmin.health.customlog.LoggedActigraphyData
import com.garmin.health.customlog.LoggingResult
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

class ActigraphyLogDaoImpl(private val __db: RoomDatabase) : ActigraphyLogDao {
  private val __preparedStmtOfDeleteRecords: SharedSQLiteStatement = object : SharedSQLiteStatement(__db) {
    override fun createQuery(): String = "DELETE FROM actigraphy_log WHERE mac_address = ? AND unix_start_timestamp BETWEEN ? AND ?"
  }

  override fun countRecords(macAddress: String, startTimeMs: Long, endTimeMs: Long): Int {
    val _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM actigraphy_log WHERE mac_address = ? AND unix_start_timestamp BETWEEN ? AND ?", 3)
    _statement.bindString(1, macAddress)
    _statement.bindLong(2, startTimeMs)
    _statement.bindLong(3, endTimeMs)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      return if (_cursor.moveToFirst()) _cursor.getInt(0) else 0
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  override fun countInstance1(macAddress: String, startTime: Long, endTime: Long): Int {
    val _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM actigraphy_log WHERE mac_address = ? AND unix_start_timestamp BETWEEN ? AND ? AND instance_value = 1", 3)
    _statement.bindString(1, macAddress)
    _statement.bindLong(2, startTime)
    _statement.bindLong(3, endTime)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      return if (_cursor.moveToFirst()) _cursor.getInt(0) else 0
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  override fun countInstance2(macAddress: String, startTime: Long, endTime: Long): Int {
    val _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM actigraphy_log WHERE mac_address = ? AND unix_start_timestamp BETWEEN ? AND ? AND instance_value = 2", 3)
    _statement.bindString(1, macAddress)
    _statement.bindLong(2, startTime)
    _statement.bindLong(3, endTime)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      return if (_cursor.moveToFirst()) _cursor.getInt(0) else 0
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  override fun countInstance3(macAddress: String, startTime: Long, endTime: Long): Int {
    val _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM actigraphy_log WHERE mac_address = ? AND unix_start_timestamp BETWEEN ? AND ? AND instance_value = 3", 3)
    _statement.bindString(1, macAddress)
    _statement.bindLong(2, startTime)
    _statement.bindLong(3, endTime)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      return if (_cursor.moveToFirst()) _cursor.getInt(0) else 0
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  override fun appendResults(
      builder: LoggingResult.LoggingResultBuilder,
      macAddress: String,
      startTimeMs: Long,
      endTimeMs: Long
  ) {
    val _statement = RoomSQLiteQuery.acquire("SELECT * FROM actigraphy_log WHERE mac_address = ? AND unix_start_timestamp BETWEEN ? AND ? ORDER BY unix_start_timestamp", 3)
    _statement.bindString(1, macAddress)
    _statement.bindLong(2, startTimeMs)
    _statement.bindLong(3, endTimeMs)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("mac_address")
      val _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("unix_start_timestamp")
      val _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("instance_value")
      val _list = builder.actigraphyData ?: ArrayList()
      while (_cursor.moveToNext()) {
        _list.add(LoggedActigraphyData().apply {
          this.macAddress = _cursor.getString(_cursorIndexOfMacAddress)
          startTimestamp = LocalDateTime.ofInstant(Instant.ofEpochMilli(_cursor.getLong(_cursorIndexOfTime)), ZoneOffset.UTC)
          endTimestamp = LocalDateTime.ofInstant(Instant.ofEpochMilli(_cursor.getLong(_cursor.getColumnIndexOrThrow("unix_end_timestamp"))), ZoneOffset.UTC)
          instance = ActigraphyInstance.fromValue(_cursor.getInt(_cursorIndexOfValue))
          totalEnergy = _cursor.getLong(_cursor.getColumnIndexOrThrow("total_energy"))
          zeroCrossingCount = _cursor.getInt(_cursor.getColumnIndexOrThrow("zero_crossing_count"))
          timeAboveThreshold = _cursor.getFloat(_cursor.getColumnIndexOrThrow("time_above_threshold"))
        })
      }
      builder.actigraphyData = _list
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  override fun deleteRecords(macAddress: String, startTime: Long, endTime: Long) {
    __db.assertNotSuspendingTransaction()
    val _stmt = __preparedStmtOfDeleteRecords.acquire()
    _stmt.bindString(1, macAddress)
    _stmt.bindLong(2, startTime)
    _stmt.bindLong(3, endTime)
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteRecords.release(_stmt)
    }
  }

  companion object {
    @JvmStatic
    fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
