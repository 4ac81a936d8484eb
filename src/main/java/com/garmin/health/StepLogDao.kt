/*
 * Reads and deletes of step_log: step intervals (start second plus duration_sec), keyed by device address and unix_timestamp (epoch seconds).
 * The range counts and deletes take bounds in the table's own unit; countRecords and appendResults
 * (LogDao) take milliseconds.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Query

@Dao
interface StepLogDao : LogDao {
    @Query("SELECT COUNT(*) FROM step_log WHERE mac_address = :macAddress AND unix_timestamp BETWEEN :startTimeMs / 1000 AND :endTimeMs / 1000")
    override fun countRecords(macAddress: String, startTimeMs: Long, endTimeMs: Long): Int

    @Query("SELECT COUNT(*) FROM step_log WHERE mac_address = :macAddress AND unix_timestamp BETWEEN :startTime AND :endTime")
    fun countInRange(macAddress: String, startTime: Long, endTime: Long): Int

    @Query("DELETE FROM step_log WHERE mac_address = :macAddress AND unix_timestamp BETWEEN :startTime AND :endTime")
    fun deleteRecords(macAddress: String, startTime: Long, endTime: Long)
}
