/*
 * The devices an older SDK kept in its own SQLite file before the Room device database. The
 * device database manager copies each one not yet migrated into its tables and marks it migrated.
 * Without that file there is nothing to copy, and none is created.
 */
package com.garmin.health

import android.content.Context
import android.database.sqlite.SQLiteDatabase

class LegacyDeviceStore(context: Context) {
    /** A device as the legacy store kept it. */
    class StoredDevice(
        val unitId: Long,
        val macAddress: String,
        val deviceName: String,
        val productNumber: Int,
        val firmwareVersion: Int,
        val lastConnected: Long,
        val xmlBytes: ByteArray,
        val settingsJson: String,
        val ltk: ByteArray?,
        val ediv: ByteArray?,
        val rand: ByteArray?,
    )

    private val database: SQLiteDatabase? = context.getDatabasePath(NAME).takeIf { it.exists() }
        ?.let { SQLiteDatabase.openDatabase(it.path, null, SQLiteDatabase.OPEN_READWRITE) }

    /** The devices not migrated yet; a row lacking its address, name, XML or settings is null. */
    fun retrieveAll(): List<StoredDevice?> {
        val db = database ?: return emptyList()
        val devices = ArrayList<StoredDevice?>()
        db.rawQuery(
            "SELECT unit_id, mac_address, device_name, product_number, firmware_version, last_connected, " +
                    "xml_bytes, settings_json, ltk, ediv, rand FROM devices WHERE migrated = 0", null
        ).use { c ->
            while (c.moveToNext()) {
                devices.add(
                    if (c.isNull(1) || c.isNull(2) || c.isNull(6) || c.isNull(7)) null
                    else StoredDevice(
                        c.getLong(0), c.getString(1), c.getString(2), c.getInt(3), c.getInt(4), c.getLong(5),
                        c.getBlob(6), c.getString(7), c.getBlob(8), c.getBlob(9), c.getBlob(10)
                    )
                )
            }
        }
        return devices
    }

    fun markMigrated(unitId: Long) {
        database?.execSQL("UPDATE devices SET migrated = 1 WHERE unit_id = ?", arrayOf<Any>(unitId))
    }

    fun close() {
        database?.close()
    }

    companion object {
        const val NAME = "garmin_health_devices"
    }
}
