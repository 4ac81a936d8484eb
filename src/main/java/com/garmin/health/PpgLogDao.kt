/*
 * Reads and deletes of ppg_log: PPG sample batches; LoggingResult has no PPG list, so appendResults adds nothing, keyed by device address and unix_timestamp_ms (epoch milliseconds).
 * The range counts and deletes take bounds in the table's own unit; countRecords and appendResults
 * (LogDao) take milliseconds.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Query

@Dao
interface PpgLogDao : LogDao {
    @Query("SELECT COUNT(*) FROM ppg_log WHERE mac_address = :macAddress AND unix_timestamp_ms BETWEEN :startTimeMs AND :endTimeMs")
    override fun countRecords(macAddress: String, startTimeMs: Long, endTimeMs: Long): Int

    @Query("DELETE FROM ppg_log WHERE mac_address = :macAddress AND unix_timestamp_ms BETWEEN :startTime AND :endTime")
    fun deleteRecords(macAddress: String, startTime: Long, endTime: Long)
}
