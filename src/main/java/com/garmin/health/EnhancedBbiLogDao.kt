/*
 * Reads and deletes of enhanced_bbi_log: enhanced beat-to-beat intervals (milliseconds, as the manager counts and selects them), keyed by device address and unix_timestamp (epoch milliseconds).
 * The range counts and deletes take bounds in the table's own unit; countRecords and appendResults
 * (LogDao) take milliseconds.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Query

@Dao
interface EnhancedBbiLogDao : LogDao {
    @Query("SELECT COUNT(*) FROM enhanced_bbi_log WHERE mac_address = :macAddress AND unix_timestamp BETWEEN :startTimeMs AND :endTimeMs")
    override fun countRecords(macAddress: String, startTimeMs: Long, endTimeMs: Long): Int

    @Query("SELECT COUNT(*) FROM enhanced_bbi_log WHERE mac_address = :macAddress AND unix_timestamp BETWEEN :startTime AND :endTime")
    fun countInRange(macAddress: String, startTime: Long, endTime: Long): Int

    @Query("DELETE FROM enhanced_bbi_log WHERE mac_address = :macAddress AND unix_timestamp BETWEEN :startTime AND :endTime")
    fun deleteRecords(macAddress: String, startTime: Long, endTime: Long)
}
