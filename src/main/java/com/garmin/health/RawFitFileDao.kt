/*
 * Reads and writes of raw_fit_files, the FIT files a device synced (AbstractGHDatabaseManager).
 * processed is 0 until a file is handled; 3 marks a file copied to the FitFileStore.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Query
import com.garmin.health.database.dtos.FitFile

@Dao
interface RawFitFileDao {
    @Query("SELECT * FROM raw_fit_files WHERE processed = 0 ORDER BY start_timestamp, uid LIMIT :limit")
    fun getFitFiles(limit: Int): List<FitFile>

    @Query("UPDATE raw_fit_files SET processed = :processed WHERE device_id = :deviceId AND uid = :uid")
    fun updateProcessed(deviceId: Long, uid: Long, processed: Int)

    @Query("DELETE FROM raw_fit_files WHERE uid = :uid AND device_id = :deviceId AND start_timestamp = :timestamp")
    fun delete(uid: Long, deviceId: Long, timestamp: Long)
}
