/*
 * One row of the device database's device_info table: a paired device as the SDK last saw it,
 * keyed by unit id and MAC address, with its details as JSON and the legacy bonding keys.
 */
package com.garmin.health

import android.os.Build
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.google.gson.Gson

@Entity(tableName = "device_info", primaryKeys = ["unit_id", "mac_address"])
data class DeviceInfo(
    @ColumnInfo(name = "unit_id") val unitId: Long,
    @ColumnInfo(name = "mac_address") val macAddress: String,
    @ColumnInfo(name = "product_number") val productNumber: Int,
    @ColumnInfo(name = "device_name") val deviceName: String,
    @ColumnInfo(name = "firmware_version") val firmwareVersion: Int,
    @ColumnInfo(name = "json_string") var json: String?,
    @ColumnInfo(name = "last_connected") val lastConnected: Long,
    @ColumnInfo(name = "android_version") val androidVersion: Int,
    @ColumnInfo(name = "categories") var categories: String?,
    @ColumnInfo(name = "ltk") var ltk: ByteArray?,
    @ColumnInfo(name = "ediv") var ediv: ByteArray?,
    @ColumnInfo(name = "rand") var rand: ByteArray?,
    @ColumnInfo(name = "logging_setting_dirty") var loggingSettingDirty: Boolean,
) {
    /** A device of the legacy store, as it was last saved there. */
    constructor(device: LegacyDeviceStore.StoredDevice) : this(
        device.unitId, device.macAddress, device.productNumber, device.deviceName, device.firmwareVersion,
        Gson().toJson(Json(Json.Details(device.productNumber, device.deviceName, device.firmwareVersion))),
        device.lastConnected, Build.VERSION.SDK_INT, null, device.ltk, device.ediv, device.rand, false
    )

    /** Keeps what only the stored row knows: its categories, bonding keys and logging flag. */
    fun mergeFrom(stored: DeviceInfo) {
        if (categories == null) categories = stored.categories
        if (ltk == null) ltk = stored.ltk
        if (ediv == null) ediv = stored.ediv
        if (rand == null) rand = stored.rand
        loggingSettingDirty = loggingSettingDirty || stored.loggingSettingDirty
    }

    /** The JSON kept in json_string. */
    class Json(val details: Details?) {
        class Details(val productNumber: Int, val deviceName: String, val firmwareVersion: Int)
    }
}
