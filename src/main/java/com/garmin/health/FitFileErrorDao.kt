/*
 * Deletes of fit_file_errors, the FIT files that failed to process (AbstractGHDatabaseManager).
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Query

@Dao
interface FitFileErrorDao {
    @Query("DELETE FROM fit_file_errors WHERE uid = :uid AND device_id = :deviceId AND start_timestamp = :timestamp")
    fun delete(uid: Long, deviceId: Long, timestamp: Long)
}
