/*
 * Reads and deletes of actigraphy_log: actigraphy intervals of the three instances (milliseconds, as the manager counts and selects them), keyed by device address and unix_start_timestamp (epoch milliseconds).
 * The range counts and deletes take bounds in the table's own unit; countRecords and appendResults
 * (LogDao) take milliseconds.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Query

@Dao
interface ActigraphyLogDao : LogDao {
    @Query("SELECT COUNT(*) FROM actigraphy_log WHERE mac_address = :macAddress AND unix_start_timestamp BETWEEN :startTimeMs AND :endTimeMs")
    override fun countRecords(macAddress: String, startTimeMs: Long, endTimeMs: Long): Int

    @Query("SELECT COUNT(*) FROM actigraphy_log WHERE mac_address = :macAddress AND unix_start_timestamp BETWEEN :startTime AND :endTime AND instance_value = 1")
    fun countInstance1(macAddress: String, startTime: Long, endTime: Long): Int

    @Query("SELECT COUNT(*) FROM actigraphy_log WHERE mac_address = :macAddress AND unix_start_timestamp BETWEEN :startTime AND :endTime AND instance_value = 2")
    fun countInstance2(macAddress: String, startTime: Long, endTime: Long): Int

    @Query("SELECT COUNT(*) FROM actigraphy_log WHERE mac_address = :macAddress AND unix_start_timestamp BETWEEN :startTime AND :endTime AND instance_value = 3")
    fun countInstance3(macAddress: String, startTime: Long, endTime: Long): Int

    @Query("DELETE FROM actigraphy_log WHERE mac_address = :macAddress AND unix_start_timestamp BETWEEN :startTime AND :endTime")
    fun deleteRecords(macAddress: String, startTime: Long, endTime: Long)
}
