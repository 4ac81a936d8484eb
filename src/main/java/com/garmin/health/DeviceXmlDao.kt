/*
 * Reads and writes of the device database's device_xml table.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/**
 * Room DAO over device_xml. Each of its methods runs on the caller's thread and blocks until
 * SQLite finishes.
 */
@Dao
interface DeviceXmlDao {
    /**
     * unit_id is the key, so there is at most one row. Gives null when the unit has none.
     */
    @Query("SELECT * FROM device_xml WHERE unit_id = :unitId")
    fun findByUnitId(unitId: Long): DeviceXml?

    @Query("SELECT * FROM device_xml")
    fun getAll(): List<DeviceXml>

    /**
     * A second save for the same unit replaces its XML and UUID.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(deviceXml: DeviceXml)

    /**
     * Matches on unit_id. A unit with no row is left unchanged, and no error is raised.
     */
    @Update
    fun update(deviceXml: DeviceXml)

    /**
     * Deleting a unit that has no row does nothing.
     */
    @Query("DELETE FROM device_xml WHERE unit_id = :unitId")
    fun delete(unitId: Long)
}
