/*
 * One row of the device database's device_xml table: the device's XML description and the UUID it
 * was stored under. Two rows are equal when unit, bytes and UUID are.
 */
package com.garmin.health

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "device_xml")
class DeviceXml(
    @PrimaryKey @ColumnInfo(name = "unit_id") val unitId: Long,
    @ColumnInfo(name = "xml_bytes") val xmlBytes: ByteArray,
    @ColumnInfo(name = "uuid") val uuid: String?,
) {
    constructor(device: LegacyDeviceStore.StoredDevice) : this(device.unitId, device.xmlBytes, null)

    override fun equals(other: Any?): Boolean = other is DeviceXml && unitId == other.unitId &&
            xmlBytes.contentEquals(other.xmlBytes) && uuid == other.uuid

    override fun hashCode(): Int = 31 * (31 * unitId.hashCode() + xmlBytes.contentHashCode()) + (uuid?.hashCode() ?: 0)
}
