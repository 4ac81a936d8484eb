/*
 * Reads and deletes of pulse_ox_log: SpO2 readings (outside 0..100 no value, as PulseOxLog reads them), keyed by device address and unix_timestamp (epoch seconds).
 * The range counts and deletes take bounds in the table's own unit; countRecords and appendResults
 * (LogDao) take milliseconds.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Query

@Dao
interface PulseOxLogDao : LogDao {
    @Query("SELECT COUNT(*) FROM pulse_ox_log WHERE mac_address = :macAddress AND unix_timestamp BETWEEN :startTimeMs / 1000 AND :endTimeMs / 1000")
    override fun countRecords(macAddress: String, startTimeMs: Long, endTimeMs: Long): Int

    @Query("SELECT COUNT(*) FROM pulse_ox_log WHERE mac_address = :macAddress AND unix_timestamp BETWEEN :startTime AND :endTime")
    fun countInRange(macAddress: String, startTime: Long, endTime: Long): Int

    @Query("DELETE FROM pulse_ox_log WHERE mac_address = :macAddress AND unix_timestamp BETWEEN :startTime AND :endTime")
    fun deleteRecords(macAddress: String, startTime: Long, endTime: Long)
}
