/*
 * Exercises GHDeviceDatabaseManager against a real SQLite file under Robolectric. It covers saving
 * a device and its keys, updating keys and device XML, and removing a device through the
 * asynchronous callback. It also checks that the next initialize drops orphaned XML, and opens a
 * hand-built version-11 file so the manager's migrations run. initialize runs the suspend
 * initializer and returns the process-wide instance. The @After step closes that instance and
 * clears the static field, so the next test starts with a new one. count reads single numbers
 * straight from the tables to check what the manager's own methods do not show.
 */
package com.garmin.health.database

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import com.garmin.device.datatypes.DeviceProfile
import com.garmin.health.DeviceAuthKeys
import com.garmin.health.DeviceSettings
import com.garmin.health.internal.InitArgs
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.UUID
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GHDeviceDatabaseManagerTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    private fun initialize(): GHDeviceDatabaseManager {
        runBlocking { GHDeviceDatabaseManager.initialize(app, null, InitArgs.newBuilder().build()) }
        return GHDeviceDatabaseManager.getInstance()
    }

    private fun device(unitId: Long, name: String, mac: String) =
        DeviceProfile(unitId, 3943, name, 1210, mac, 1, emptySet<Int>(), null, false, 0)

    /** Removes and waits for the callback; returns the error it was given, or "none". */
    private fun remove(manager: GHDeviceDatabaseManager, connectionId: String?, unitId: Long?): Any {
        // Capacity 1 is enough, since the callback runs once per removal; a null error becomes
        // "none" because the queue refuses nulls.
        val results = ArrayBlockingQueue<Any>(1)
        manager.removeDeviceAsync(connectionId, unitId) { results.add(it ?: "none") }
        // Waits up to 10 seconds; without a callback, poll returns null and !! fails the test.
        return results.poll(10, TimeUnit.SECONDS)!!
    }

    private fun count(manager: GHDeviceDatabaseManager, sql: String, vararg args: Any): Long =
        manager.database.openHelper.readableDatabase.query(sql, args).use { it.moveToFirst(); it.getLong(0) }

    /** The manager is one per process: each test opens its own file. */
    @After
    fun closeDatabase() {
        GHDeviceDatabaseManager.getInstance().database.close()
        // Reflection clears the private static singleton, so the next initialize builds a fresh
        // manager instead of returning this closed one.
        GHDeviceDatabaseManager::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun savedDeviceReadsBackAndRemovalDeletesItsRows() {
        val manager = initialize()
        // initialize creates the database file named device_database.
        assertTrue(app.getDatabasePath("device_database").exists())
        val ltk = byteArrayOf(1, 2, 3)
        manager.saveDevice(device(7L, "vivosmart 5", "C4:00:00:00:00:07"), DeviceAuthKeys("C4:00:00:00:00:07", ltk, byteArrayOf(4), byteArrayOf(5)))
        assertTrue(manager.hasDevice(7L))
        assertEquals("vivosmart 5", manager.getDeviceName(7L))
        assertTrue(manager.hasAuthDetails("C4:00:00:00:00:07"))
        assertArrayEquals(ltk, manager.getLtk("C4:00:00:00:00:07"))
        // Saving with keys also writes one device_state row for the MAC.
        assertEquals(1, count(manager, "SELECT COUNT(*) FROM device_state WHERE mac_address = ?", "C4:00:00:00:00:07"))
        // New keys replace the three stored ones.
        manager.saveAuthKeys("C4:00:00:00:00:07", byteArrayOf(9), byteArrayOf(8), byteArrayOf(7))
        // getEdiv now returns 8, the second of the three new keys.
        assertArrayEquals(byteArrayOf(8), manager.getEdiv("C4:00:00:00:00:07"))

        // XML is written only when it changed.
        val uuid = UUID.randomUUID()
        assertTrue(manager.storeDeviceXml(7L, "<Device/>".toByteArray(), uuid))
        // The same bytes and UUID again change nothing, so the call returns false.
        assertFalse(manager.storeDeviceXml(7L, "<Device/>".toByteArray(), uuid))
        assertEquals(uuid, manager.getXmlAndUuid(7L)!!.second)

        // Removal by connection id deletes the info and the settings, and the callback hears no error.
        manager.database.deviceSettingsDao.insert(DeviceSettings(7L, "{}", "C4:00:00:00:00:07"))
        // Removal by MAC alone, with no unit id, still finds unit 7 and its settings row.
        assertEquals("none", remove(manager, "C4:00:00:00:00:07", null))
        assertFalse(manager.hasDevice(7L))
        assertEquals(0, count(manager, "SELECT COUNT(*) FROM device_settings WHERE unit_id = ?", 7L))
        // An unknown device is refused at once.
        assertTrue(remove(manager, "C4:00:00:00:00:99", null) is IllegalStateException)

        // The next initialize drops the XML of the removed unit, and keeps that of a known one.
        manager.saveDevice(device(8L, "fenix 7", "C4:00:00:00:00:08"), null)
        manager.storeDeviceXml(8L, "<Device/>".toByteArray(), uuid)
        // Unit 8 was saved without keys; its device row alone is enough for its XML to be kept.
        initialize()
        assertNull(manager.getXmlAndUuid(7L))
        assertEquals(uuid, manager.getXmlAndUuid(8L)!!.second)
    }

    @Test
    fun version11FileIsMigratedWhenTheManagerOpensIt() {
        val file = app.getDatabasePath("device_database").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE device_info (unit_id INTEGER NOT NULL, mac_address TEXT NOT NULL, product_number INTEGER NOT NULL, device_name TEXT NOT NULL, firmware_version INTEGER NOT NULL, json_string TEXT, last_connected INTEGER NOT NULL, android_version INTEGER NOT NULL, categories TEXT, ltk BLOB, ediv BLOB, rand BLOB, logging_setting_dirty INTEGER NOT NULL, PRIMARY KEY(unit_id, mac_address))")
            db.execSQL("CREATE TABLE device_xml (unit_id INTEGER NOT NULL, xml_bytes BLOB NOT NULL, PRIMARY KEY(unit_id))")
            db.execSQL("CREATE TABLE device_feature_support (mac_address TEXT NOT NULL, unit_id INTEGER NOT NULL, software_version INTEGER NOT NULL, feature_map TEXT, logging_map TEXT, is_complete INTEGER NOT NULL, supports_generic_query INTEGER NOT NULL, hsa_supported_features INTEGER NOT NULL, PRIMARY KEY(mac_address))")
            db.execSQL("CREATE TABLE device_settings (unit_id INTEGER NOT NULL, json_string TEXT NOT NULL, mac_address TEXT NOT NULL, PRIMARY KEY(unit_id))")
            db.execSQL("CREATE TABLE connection_auth_details (connection_id TEXT NOT NULL, json_string TEXT NOT NULL, PRIMARY KEY(connection_id))")
            db.execSQL("CREATE TABLE known_devices (unit_id INTEGER NOT NULL, usb_id TEXT, json TEXT, PRIMARY KEY(unit_id))")
            db.execSQL("CREATE TABLE known_addresses (mac_address TEXT NOT NULL, unit_id INTEGER NOT NULL, PRIMARY KEY(mac_address))")
            db.execSQL("INSERT INTO device_info VALUES (5, 'C4:00:00:00:00:05', 3943, 'venu 3', 1210, NULL, 0, 34, NULL, NULL, NULL, NULL, 0)")
            // One XML row; at this version the table has no UUID column.
            db.execSQL("INSERT INTO device_xml VALUES (5, x'3c3e')")
            db.execSQL("INSERT INTO device_feature_support VALUES ('C4:00:00:00:00:05', 5, 1210, '{}', '{}', 1, 1, 1)")
            // Sets SQLite's user_version, which records the file's schema version; use closes the
            // file before the manager opens it.
            db.version = 11
        }
        val manager = initialize()
        // The features are to be queried again, and the stored XML has no UUID yet.
        assertEquals(0, count(manager, "SELECT is_complete + supports_generic_query + hsa_supported_features FROM device_feature_support"))
        assertEquals(1, count(manager, "SELECT COUNT(*) FROM device_xml WHERE unit_id = 5 AND uuid IS NULL"))
        // Stored XML without a UUID reads back as no XML at all.
        assertNull(manager.getXmlAndUuid(5L))
        assertEquals("venu 3", manager.getDeviceName(5L))
        // Version 14's device_state is there for the next save of a renamed device.
        manager.saveDevice(device(5L, "venu 3s", "C4:00:00:00:00:05"), null)
        assertEquals("venu 3s", manager.getDeviceName(5L))
        // The rename saved one device_state row, so the migration created that table.
        assertEquals(1, count(manager, "SELECT COUNT(*) FROM device_state"))
    }
}
