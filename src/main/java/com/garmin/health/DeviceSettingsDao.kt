/*
 * Writes of the device database's device_settings table.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.google.common.util.concurrent.ListenableFuture

/**
 * Room DAO over device_settings. insert blocks the calling thread, while the delete returns a
 * future.
 */
@Dao
interface DeviceSettingsDao {
    /**
     * unit_id is the only key, so saving a unit again replaces both its old JSON and its MAC
     * address.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(deviceSettings: DeviceSettings)

    /**
     * The future gives the rows deleted, which is 0 or 1.
     */
    @Query("DELETE FROM device_settings WHERE unit_id = :unitId")
    fun deleteByUnitId(unitId: Long): ListenableFuture<Int>
}
