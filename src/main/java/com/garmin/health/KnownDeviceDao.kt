/*
 * Looks up which unit the SDK knows under a MAC address (a connection id).
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Query
import com.google.common.util.concurrent.ListenableFuture

@Dao
interface KnownDeviceDao {
    @Query("SELECT unit_id FROM device_info WHERE mac_address = :macAddress")
    fun findUnitIdByMacAddress(macAddress: String): ListenableFuture<Long?>
}
