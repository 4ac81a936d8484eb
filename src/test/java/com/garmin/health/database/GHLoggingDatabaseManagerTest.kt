/*
 * Exercises the logging and FIT databases under Robolectric. Logging rows are written through
 * GHLoggingDatabaseManager and read back through ConnectionHandler's count, presence and
 * merged-result queries, and through the manager's own cursor, deletion and clear calls. The
 * manager is a process-wide instance: open() initialises it, and the @After hook closes it and
 * nulls it by reflection, so every test starts without one. Timestamps are epoch seconds wrapped
 * as UTC OffsetDateTime by at(). The FIT tests build AbstractGHDatabaseManager subclasses directly
 * to check two things: stored raw files move to a FitFileStore, and a failing schema upgrade
 * leaves a version-5 file as it was.
 */
package com.garmin.health.database

import android.app.Application
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import com.garmin.health.ConnectionHandler
import com.garmin.health.FitFileStore
import com.garmin.health.customlog.LoggedHeartRateData
import com.garmin.health.customlog.LoggingResult
import com.garmin.health.customlog.LoggingType
import com.garmin.health.internal.InitArgs
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GHLoggingDatabaseManagerTest {
    /**
     * Robolectric's application, used both for init and for resolving database paths.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Two device addresses, so counts and deletions can be checked per device.
     */
    private val watch = "C4:00:00:00:00:01"
    private val other = "C4:00:00:00:00:02"

    /**
     * Init must come before requireInstance; the third test shows that calling requireInstance
     * first throws IllegalStateException.
     */
    private fun open(): GHLoggingDatabaseManager {
        GHLoggingDatabaseManager.init(app, null)
        return GHLoggingDatabaseManager.requireInstance()
    }

    /**
     * For example, at(1_000) is 1970-01-01T00:16:40Z.
     */
    private fun at(epochSecond: Long) = OffsetDateTime.ofInstant(Instant.ofEpochSecond(epochSecond), ZoneOffset.UTC)

    /**
     * A heart-rate row keyed in seconds; status_value 1 is read back as Status.LOCKED in the first
     * test.
     */
    private fun heartRate(mac: String, second: Long, bpm: Int) = ContentValues().apply {
        put("mac_address", mac); put("unix_timestamp", second); put("heart_rate", bpm); put("status_value", 1)
    }

    /**
     * A bbi row keyed in milliseconds, with a fixed bbi of 800.
     */
    private fun bbi(mac: String, millis: Long) = ContentValues().apply {
        put("mac_address", mac); put("unix_timestamp_ms", millis); put("bbi", 800)
    }

    /**
     * The count is captured from the callback, so this returns null unless queryLoggingCount calls
     * back before returning; the assertions rely on that. The type name goes through
     * LoggingType.valueOf, which throws for a name not in the enum.
     */
    private fun count(type: String, mac: String, from: Long, to: Long): Int? {
        var result: Int? = null
        ConnectionHandler().queryLoggingCount(mac, LoggingType.valueOf(type), at(from), at(to)) { result = it }
        return result
    }

    /** The manager is one per process: each test opens its own file. */
    @After
    fun closeDatabase() {
        // Reads the static sInstance field, closes its logging database if one exists, then sets
        // the field to null so the next requireInstance fails until init runs again.
        GHLoggingDatabaseManager::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.let { field ->
            (field.get(null) as GHLoggingDatabaseManager?)?.loggingDatabase?.close()
            field.set(null, null)
        }
    }

    @Test
    fun savedLogsReadBackThroughTheServiceQueries() {
        val manager = open()
        // Two heart-rate rows 60 seconds apart, at 1000 and 1060.
        manager.insertRecords(LoggingType.HEART_RATE, listOf(heartRate(watch, 1_000, 61), heartRate(watch, 1_060, 64)))
        // The first insert has created the database file under the name logging_database.
        assertTrue(app.getDatabasePath("logging_database").exists())
        // unix_timestamp_ms 1_000_000 is second 1000, which puts the row inside the 900 to 1100
        // window.
        manager.insertRecords(LoggingType.ACCELEROMETER, listOf(ContentValues().apply {
            put("mac_address", watch); put("unix_timestamp_ms", 1_000_000L); put("micro_fractional", 0.0)
            put("interval_value", 32768); put("accel_array_json", "[[1.0,2.0],[3.0,4.0],[5.0,6.0]]")
        }))
        val handler = ConnectionHandler()

        // Counts go through the DAO of the type; each accelerometer record stands for 25 samples.
        assertEquals(2, count("HEART_RATE", watch, 900, 1_100))
        // A window starting at 1030 excludes the 1000 row and keeps only the 1060 one.
        assertEquals(1, count("HEART_RATE", watch, 1_030, 1_100))
        assertEquals(25, count("ACCELEROMETER", watch, 900, 1_100))
        // A device with no rows gives 0, not null.
        assertEquals(0, count("HEART_RATE", other, 900, 1_100))
        assertTrue(handler.hasData(watch, at(900), at(1_100)))
        // Every row lies before 2000, so this window finds nothing.
        assertFalse(handler.hasData(watch, at(2_000), at(3_000)))

        // The merged result carries the rows as logged data, the accelerometer batch spread into samples.
        var result: LoggingResult? = null
        // get blocks on the returned future for up to ten seconds, so result is set before it is
        // read.
        handler.queryLoggingResult(watch, at(900), at(1_100)) { result = it as LoggingResult }.get(10, TimeUnit.SECONDS)
        val heartRates = result!!.heartRateData!!
        // The rows come back in timestamp order, 61 then 64.
        assertEquals(listOf(61, 64), heartRates.map { it.beatsPerMinute })
        assertEquals(LoggedHeartRateData.Status.LOCKED, heartRates[0].status)
        // The timestamp comes back as a local date-time equal to the stored UTC instant.
        assertEquals(at(1_000).toLocalDateTime(), heartRates[0].timestamp)
        // The x values come out as 1 and 2, the entries of the first inner JSON array.
        assertEquals(listOf(1f, 2f), result!!.accelerometerData!!.map { it.xValue })
        // No stress rows were stored, and the field is null rather than an empty list.
        assertNull(result!!.stressData)

        // The direct query hands on a cursor over the rows, newest first when asked.
        var rows: Any? = null
        // Descending order puts the 1060 reading, 64 bpm, first.
        manager.queryRecords(arrayOf(watch), "HEART_RATE", at(900), at(1_100), sorting.SortOrder.DESCENDING) { rows = it }
        (rows as android.database.Cursor).use {
            assertEquals(2, it.count)
            it.moveToFirst()
            assertEquals(64, it.getInt(it.getColumnIndexOrThrow("heart_rate")))
        }
    }

    @Test
    fun deletionTakesOnlyTheDevicesRowsInTheRangeAndUnpairClearsAll() {
        val manager = open()
        // The watch has rows at 1000 and 5000; the other device has one at 1000.
        manager.insertRecords(LoggingType.HEART_RATE, listOf(heartRate(watch, 1_000, 60), heartRate(watch, 5_000, 70), heartRate(other, 1_000, 80)))
        // bbi is kept in milliseconds: the range in seconds is scaled for it.
        manager.insertRecords(LoggingType.BBI, listOf(bbi(watch, 1_000_000), bbi(watch, 5_000_000)))

        // The range 0 to 2000 seconds removes the watch's heart-rate row at 1000 and its bbi row
        // at 1_000_000 ms. It keeps the rows at 5000 and 5_000_000 ms.
        manager.deleteDeviceData(watch, 0, 2_000).get(10, TimeUnit.SECONDS)
        assertEquals(1, count("HEART_RATE", watch, 0, 10_000))
        // Nothing of the watch remains inside the deleted range.
        assertEquals(0, count("HEART_RATE", watch, 0, 2_000))
        assertEquals(1, count("BBI", watch, 0, 10_000))
        // The other device's row at 1000 survives the same range, since deletion is filtered by
        // device.
        assertEquals(1, count("HEART_RATE", other, 0, 10_000))

        // Clearing on unpair can be suppressed; otherwise every row of the device goes.
        manager.clearDataForDevice(watch, true).get(10, TimeUnit.SECONDS)
        // With the flag true, the rows stay.
        assertTrue(manager.hasDataInAnyDao(watch, 0, 10_000))
        manager.clearDataForDevice(watch, false).get(10, TimeUnit.SECONDS)
        assertFalse(manager.hasDataInAnyDao(watch, 0, 10_000))
        // Clearing the watch leaves the other device's row in place.
        assertTrue(manager.hasDataInAnyDao(other, 0, 10_000))
    }

    @Test
    fun unopenedDatabaseAndUnknownTypesAreRefused() {
        // There is no instance here because the @After hook cleared the previous one.
        try {
            GHLoggingDatabaseManager.requireInstance()
            fail("the database was used before init")
        } catch (e: IllegalStateException) {
            assertEquals("Database not properly initialized.", e.message)
        }
        val manager = open()
        // PPG has no table to write to: nothing is stored.
        manager.insertRecords(LoggingType.PPG, listOf(heartRate(watch, 1_000, 60)))
        assertFalse(manager.hasDataInAnyDao(watch, 0, 10_000))
        var counted: Int? = null
        // An unknown type name gives -1, which is told apart from a real zero count.
        manager.countRecords(arrayOf(watch), "NO_SUCH_TYPE", at(0), at(10_000)) { counted = it }
        assertEquals(-1, counted)
        // An empty device array gives 0.
        manager.countRecords(arrayOf(), "HEART_RATE", at(0), at(10_000)) { counted = it }
        assertEquals(0, counted)
        var rows: Any? = "unset"
        manager.queryRecords(arrayOf(watch), "HEART_RATE", at(0), at(10_000), sorting.SortOrder.ASCENDING) { rows = it }
        // No heart-rate rows exist here, and the callback is called with null, replacing "unset".
        assertNull(rows)
    }

    @Test
    fun fitDatabaseHandsStoredFilesToTheFileStoreWhenTheSdkDoesNotProcessThem() {
        // With processing on, the inserted raw row stays in the table.
        val keep = InitArgs.newBuilder().setShouldProcessData(true).build()
        val first = object : AbstractGHDatabaseManager(app, null, keep, FitFileStore(app.filesDir)) {}
        // Inserts one unprocessed raw file for device 7, spanning 1000 to 2000, with the blob 01
        // 02 03.
        first.database.openHelper.writableDatabase.execSQL(
            "INSERT INTO raw_fit_files (content, device_id, start_timestamp, end_timestamp, processed, local_date_begin, local_date_end, is_encrypted, is_logging_file, is_compressed) VALUES (?, 7, 1000, 2000, 0, 0, 0, 0, 0, 0)",
            arrayOf<Any>(byteArrayOf(1, 2, 3)))
        // getFitFiles(10) sees that one row.
        assertEquals(1, first.database.rawFitFileDao.getFitFiles(10).size)

        // The first manager is closed before the second opens the same database.
        first.database.close()
        // Not processed but persisted: the files move to the store and are marked done.
        val store = File(app.filesDir, "fit")
        val persist = InitArgs.newBuilder().setShouldProcessData(false).setShouldPersistRawFiles(true).build()
        val second = object : AbstractGHDatabaseManager(app, null, persist, FitFileStore(store)) {}
        // The file the store is expected to hold, under a folder for device 7.
        val saved = File(store, "7/1-1000-2000.fit")
        // The test polls every 20 ms until getFitFiles returns nothing or ten seconds pass; the
        // file's bytes are checked afterwards either way.
        val deadline = System.currentTimeMillis() + 10_000
        while (second.database.rawFitFileDao.getFitFiles(10).isNotEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        assertArrayEquals(byteArrayOf(1, 2, 3), saved.readBytes())

        // Deleting with 1, device 7 and start 1000 must leave raw_fit_files with no rows.
        second.deleteFitFile(1, 7, 1000)
        second.database.openHelper.readableDatabase.query("SELECT COUNT(*) FROM raw_fit_files").use {
            it.moveToFirst()
            assertEquals(0, it.getInt(0))
        }
        second.database.close()
    }

    @Test
    fun aFitDatabaseStepThatFailsStopsTheOpenAndKeepsTheLegacyRows() {
        // The parent directory is created first so openOrCreateDatabase can create the file there.
        val file = app.getDatabasePath("fit_database").apply { parentFile!!.mkdirs() }
        // A version-5 file without the sync_device_time_data table that the 5-to-6 step drops.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE fit_files (uid INTEGER PRIMARY KEY, content BLOB, device_id INTEGER NOT NULL, start_timestamp INTEGER NOT NULL, end_timestamp INTEGER NOT NULL, processed INTEGER NOT NULL, local_date_begin INTEGER NOT NULL, local_date_end INTEGER NOT NULL, is_encrypted INTEGER NOT NULL, is_logging_file INTEGER NOT NULL, is_compressed INTEGER NOT NULL)")
            db.execSQL("CREATE TABLE fit_error_files (uid INTEGER PRIMARY KEY, content BLOB, device_id INTEGER NOT NULL, start_timestamp INTEGER NOT NULL, end_timestamp INTEGER NOT NULL, local_date_begin INTEGER NOT NULL, local_date_end INTEGER NOT NULL, id_timestamp INTEGER NOT NULL, error TEXT, is_encrypted INTEGER NOT NULL, is_logging_file INTEGER NOT NULL, is_compressed INTEGER NOT NULL)")
            db.execSQL("CREATE TABLE sync_record (uid INTEGER PRIMARY KEY)")
            // One legacy row, uid 12, that must survive the failed open.
            db.execSQL("INSERT INTO fit_files VALUES (12, x'010203', 7, 1000, 2000, 0, 0, 0, 0, 0, 0)")
            // Version 5 makes the next open run the upgrade steps from 5.
            db.version = 5
        }
        val manager = object : AbstractGHDatabaseManager(app, null, InitArgs.newBuilder().setShouldProcessData(true).build(), FitFileStore(app.filesDir)) {}
        try {
            // Asking for a writable database runs the upgrade, and it must throw.
            manager.database.openHelper.writableDatabase
            fail("the failed step was taken as done")
        } catch (e: SQLiteException) {
            assertTrue(e.message!!.contains("sync_device_time_data"))
        }
        // The upgrade is rolled back: the file stays at version 5 with its legacy row.
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            assertEquals(5, db.version)
            // The legacy row is still there after the failure.
            db.rawQuery("SELECT uid FROM fit_files", null).use { assertEquals(1, it.count) }
        }
    }
}
