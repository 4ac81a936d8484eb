/*
 * Reads and deletes of heart_rate_variability_log: beat-to-beat intervals (the bbiDao), keyed by device address and unix_timestamp_ms (epoch milliseconds).
 * The range counts and deletes take bounds in the table's own unit; countRecords and appendResults
 * (LogDao) take milliseconds.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Query

@Dao
interface HeartRateVariabilityLogDao : LogDao {
    @Query("SELECT COUNT(*) FROM heart_rate_variability_log WHERE mac_address = :macAddress AND unix_timestamp_ms BETWEEN :startTimeMs AND :endTimeMs")
    override fun countRecords(macAddress: String, startTimeMs: Long, endTimeMs: Long): Int

    @Query("SELECT COUNT(*) FROM heart_rate_variability_log WHERE mac_address = :macAddress AND unix_timestamp_ms BETWEEN :startTime AND :endTime")
    fun countInRange(macAddress: String, startTime: Long, endTime: Long): Int

    @Query("DELETE FROM heart_rate_variability_log WHERE mac_address = :macAddress AND unix_timestamp_ms BETWEEN :startTime AND :endTime")
    fun deleteRecords(macAddress: String, startTime: Long, endTime: Long)
}
