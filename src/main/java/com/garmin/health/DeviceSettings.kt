/*
 * One row of the device database's device_settings table: a unit's settings as JSON.
 */
package com.garmin.health

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "device_settings")
data class DeviceSettings(
    @PrimaryKey @ColumnInfo(name = "unit_id") val unitId: Long,
    @ColumnInfo(name = "json_string") val json: String,
    @ColumnInfo(name = "mac_address") val macAddress: String,
) {
    constructor(device: LegacyDeviceStore.StoredDevice) : this(device.unitId, device.settingsJson, device.macAddress)
}
