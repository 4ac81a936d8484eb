/*
 * Reads and deletes of wrist_events_log: wrist events (a WristStatus event number each); each row is also a logging event, keyed by device address and unix_timestamp (epoch seconds).
 * The range counts and deletes take bounds in the table's own unit; countRecords and appendResults
 * (LogDao) take milliseconds.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Query

@Dao
interface WristEventsLogDao : LogDao {
    @Query("SELECT COUNT(*) FROM wrist_events_log WHERE mac_address = :macAddress AND unix_timestamp BETWEEN :startTimeMs / 1000 AND :endTimeMs / 1000")
    override fun countRecords(macAddress: String, startTimeMs: Long, endTimeMs: Long): Int

    @Query("SELECT COUNT(*) FROM wrist_events_log WHERE mac_address = :macAddress AND unix_timestamp BETWEEN :startTime AND :endTime")
    fun countWristEvents(macAddress: String, startTime: Long, endTime: Long): Int

    @Query("SELECT COUNT(*) FROM wrist_events_log WHERE mac_address = :macAddress AND unix_timestamp BETWEEN :startTime AND :endTime")
    fun countEventData(macAddress: String, startTime: Long, endTime: Long): Int

    @Query("DELETE FROM wrist_events_log WHERE mac_address = :macAddress AND unix_timestamp BETWEEN :startTime AND :endTime")
    fun deleteRecords(macAddress: String, startTime: Long, endTime: Long)
}
