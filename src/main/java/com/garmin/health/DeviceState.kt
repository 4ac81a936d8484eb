/*
 * One row of the device database's device_state table: the last DeviceInfo saved for a MAC
 * address, as JSON, with the device's state when one is known.
 */
package com.garmin.health

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "device_state")
data class DeviceState(
    @PrimaryKey @ColumnInfo(name = "mac_address") val macAddress: String,
    @ColumnInfo(name = "state") val state: String?,
    @ColumnInfo(name = "json_string") val json: String,
)
