/*
 * Writes of the device database's device_state table.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.google.common.util.concurrent.ListenableFuture

/**
 * Room DAO over device_state. Its single write returns a future.
 */
@Dao
interface DeviceStateDao {
    /**
     * mac_address is the key, so a new row for a MAC address replaces the old one. The future
     * gives the new rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(deviceState: DeviceState): ListenableFuture<Long>
}
