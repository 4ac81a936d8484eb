/*
 * Reads and writes of the device database's device_info table.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.google.common.util.concurrent.ListenableFuture

/**
 * Room DAO over device_info. Every call returns a ListenableFuture, so the caller is not blocked
 * while SQLite works.
 */
@Dao
interface DeviceInfoDao {
    /**
     * The table's key is unit_id together with mac_address, so one unit can have several rows. The
     * result is the first row the query yields, or null when there is none.
     */
    @Query("SELECT * FROM device_info WHERE unit_id = :unitId")
    fun findByUnitId(unitId: Long): ListenableFuture<DeviceInfo?>

    /**
     * One MAC address can appear under several unit ids, so this returns every match. The list is
     * empty when none match.
     */
    @Query("SELECT * FROM device_info WHERE mac_address = :macAddress")
    fun findByMacAddress(macAddress: String): ListenableFuture<List<DeviceInfo>>

    /**
     * A row with the same unit_id and mac_address is deleted and replaced whole. Values the new
     * row leaves null (categories, keys) are gone unless the caller ran DeviceInfo.mergeFrom
     * first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(deviceInfo: DeviceInfo): ListenableFuture<Long>

    /**
     * The row is found by the entity's own unit_id and mac_address. The future gives the number of
     * rows changed, which is 0 when no row has that key.
     */
    @Update
    fun update(deviceInfo: DeviceInfo): ListenableFuture<Int>

    /**
     * Removes the unit's rows for every MAC address. The future gives how many were deleted.
     */
    @Query("DELETE FROM device_info WHERE unit_id = :unitId")
    fun deleteByUnitId(unitId: Long): ListenableFuture<Int>
}
