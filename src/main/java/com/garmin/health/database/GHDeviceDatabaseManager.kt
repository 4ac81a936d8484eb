/*
 * Keeps paired-device records (info, XML, settings, connection auth keys) in a Room database
 * opened through the sqlcipher SupportOpenHelperFactory, and serves them through the
 * DeviceDatabaseManager interface as a single shared instance. The companion's initialize builds
 * that instance once, and its init block assigns the shared sDeviceDatabase with migrations from
 * schema 1 through 14. Initialize then copies entries out of LegacyDeviceStore and deletes XML
 * rows for units that no longer have device info. Every accessor reads sDeviceDatabase through the
 * database property, so getInstance and all methods require initialize or initializeBlocking to
 * have run first. Most calls block their caller, either by waiting on DAO futures or by running on
 * Dispatchers.IO under runBlocking, while device removal runs on BackgroundExecutors and reports
 * back through a Callback.
 */
package com.garmin.health.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.garmin.health.BackgroundExecutors
import com.garmin.health.ConnectionAuth
import com.garmin.health.ConnectionAuthDao
import com.garmin.health.Device
import com.garmin.health.DeviceAuthKeys
import com.garmin.health.DeviceDatabaseManager
import com.garmin.health.DeviceFeatureSupportDao
import com.garmin.health.DeviceInfo
import com.garmin.health.DeviceInfoDao
import com.garmin.health.DeviceInfoMapper
import com.garmin.health.DeviceSettings
import com.garmin.health.DeviceSettingsDao
import com.garmin.health.DeviceState
import com.garmin.health.DeviceStateDao
import com.garmin.health.DeviceXml
import com.garmin.health.DeviceXmlDao
import com.garmin.health.GarminLogger
import com.garmin.health.KnownAddressDao
import com.garmin.health.KnownDeviceDao
import com.garmin.health.LegacyDeviceStore
import com.garmin.health.internal.InitArgs
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.SettableFuture
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import java.util.UUID

/**
 * This is a room implementation for DeviceDatabaseManager class.
 */
class GHDeviceDatabaseManager private constructor(
    context: Context, passphrase: ByteArray?, private val initArgs: InitArgs
) : DeviceDatabaseManager {
    /**
     * Room database giving access to the DAOs.
     */
    abstract class DeviceDatabase : RoomDatabase() {
        /**
         * Room supplies these DAO implementations when init builds the database, and each
         * migration below must leave the tables in the shape these DAOs expect at version 14.
         */
        abstract val deviceXmlDao: DeviceXmlDao
        abstract val deviceInfoDao: DeviceInfoDao
        abstract val deviceSettingsDao: DeviceSettingsDao
        abstract val connectionAuthDao: ConnectionAuthDao
        abstract val knownDeviceDao: KnownDeviceDao
        abstract val deviceStateDao: DeviceStateDao
        abstract val deviceFeatureSupportDao: DeviceFeatureSupportDao
        // the generated DeviceDatabase_Impl serves it too
        abstract val knownAddressDao: KnownAddressDao
    }

    /**
     * Migrations
     */
    private val migration1To2: Migration = object : Migration(1, 2) {
        // Adds device_settings keyed by unit_id; IF NOT EXISTS makes the step a no-op when the
        // table is already present.
        override fun migrate(database: SupportSQLiteDatabase) {
            // The statement runs inside a transaction: if execSQL throws, setTransactionSuccessful
            // is skipped and endTransaction in the finally block rolls the change back.
            database.beginTransaction()
            try {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS device_settings (mac_address TEXT NOT NULL, unit_id INTEGER NOT NULL, json_string TEXT NOT NULL, PRIMARY KEY(unit_id))"
                )
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }
    private val migration2To3: Migration = object : Migration(2, 3) {
        // Rebuilds device_settings with the same declared schema by copying every usable row into
        // memory, dropping the table, recreating it and writing the rows back, all inside one
        // transaction.
        override fun migrate(database: SupportSQLiteDatabase) {
            database.beginTransaction()
            try {
                // All rows are read before the DROP, because the drop discards the data and
                // nothing else holds a copy.
                val cursor = database.query("SELECT * FROM device_settings")
                val oldSettings = ArrayList<DeviceSettings>()
                while (cursor.moveToNext()) {
                    val unitId = cursor.getLong(cursor.getColumnIndexOrThrow("unit_id"))
                    val mac = cursor.getString(cursor.getColumnIndexOrThrow("mac_address"))
                    val json = cursor.getString(cursor.getColumnIndexOrThrow("json_string"))
                    // The recreated columns are NOT NULL, so a row missing its mac_address or
                    // json_string is left out rather than failing the insert.
                    if (mac != null && json != null) {
                        oldSettings.add(DeviceSettings(unitId, json, mac))
                    }
                }
                // The cursor is closed before the table it reads from is dropped.
                cursor.close()
                database.execSQL("DROP TABLE device_settings")
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS device_settings (mac_address TEXT NOT NULL, unit_id INTEGER NOT NULL, json_string TEXT NOT NULL, PRIMARY KEY(unit_id))"
                )
                for (ds in oldSettings) {
                    val values = ContentValues()
                    values.put("unit_id", ds.unitId)
                    values.put("mac_address", ds.macAddress)
                    values.put("json_string", ds.json)
                    // CONFLICT_IGNORE keeps the first row for each unit_id: if two saved rows both
                    // had unit_id 7, only the first one read is written back.
                    database.insert("device_settings", SQLiteDatabase.CONFLICT_IGNORE, values)
                }
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }
    private val migration3To4: Migration = object : Migration(3, 4) {
        // Marks every feature-support row incomplete and clears both maps, so no feature or
        // logging data recorded before version 4 is kept.
        override fun migrate(database: SupportSQLiteDatabase) {
            database.beginTransaction()
            try {
                database.execSQL(
                    "UPDATE device_feature_support " +
                            "SET is_complete = 0, logging_map = NULL, feature_map = NULL"
                )
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }
    private val migration4To5: Migration = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.beginTransaction()
            try {
                // Creates connection_auth_details, which holds one JSON string per connection_id.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS connection_auth_details " +
                            "(connection_id TEXT NOT NULL, json_string TEXT NOT NULL, PRIMARY KEY(connection_id))"
                )
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }
    private val migration5To6: Migration = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.beginTransaction()
            try {
                // SQLite only lets ADD add a NOT NULL column when it has a default, so existing
                // device_info_dto rows get logging_setting_dirty = 0.
                database.execSQL(
                    "ALTER TABLE device_info_dto ADD logging_setting_dirty INTEGER DEFAULT 0 NOT NULL"
                )
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }
    private val migration6To7: Migration = object : Migration(6, 7) {
        // Moves device info from device_info_dto into a new device_info table keyed by (unit_id,
        // mac_address), pulling product_number, device_name and firmware_version out of each row's
        // stored JSON details.
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `device_info` "
                        + "(`unit_id` INTEGER NOT NULL, `mac_address` TEXT NOT NULL, "
                        + "`product_number` INTEGER NOT NULL, `device_name` TEXT NOT NULL, "
                        + "`firmware_version` INTEGER NOT NULL, `json_string` TEXT, "
                        + "`last_connected` INTEGER NOT NULL, `android_version` INTEGER NOT NULL, "
                        + "`categories` TEXT, `ltk` BLOB, `ediv` BLOB, `rand` BLOB, "
                        + "`logging_setting_dirty` INTEGER NOT NULL, "
                        + "PRIMARY KEY(`unit_id`, `mac_address`))"
            )
            // One Gson instance parses every row in the loop below.
            val gson = Gson()
            val oldInfo = database.query("SELECT * FROM device_info_dto")
            while (oldInfo.moveToNext()) {
                val json = oldInfo.getString(oldInfo.getColumnIndexOrThrow("json_string"))
                val macAddress = oldInfo.getString(oldInfo.getColumnIndexOrThrow("mac_address"))
                try {
                    // checkNotNull throws IllegalStateException when the JSON has no details
                    // object; the catch below then skips that row, so it is not in device_info
                    // when the old table is dropped.
                    val deviceJson = gson.fromJson(json, DeviceInfo.Json::class.java)
                    val detailsJson = checkNotNull(deviceJson.details)
                    val productNumber = detailsJson.productNumber
                    val deviceName = detailsJson.deviceName
                    val firmwareVersion = detailsJson.firmwareVersion
                    val values = ContentValues()
                    // getColumnIndexOrThrow throws when a column is missing, which is also caught
                    // and causes the row to be skipped; every other value is copied unchanged.
                    values.put("unit_id", oldInfo.getLong(oldInfo.getColumnIndexOrThrow("unit_id")))
                    values.put("mac_address", macAddress)
                    values.put("product_number", productNumber)
                    values.put("device_name", deviceName)
                    values.put("firmware_version", firmwareVersion)
                    values.put(
                        "last_connected",
                        oldInfo.getLong(oldInfo.getColumnIndexOrThrow("last_connected"))
                    )
                    values.put(
                        "android_version",
                        oldInfo.getInt(oldInfo.getColumnIndexOrThrow("android_version"))
                    )
                    values.put("categories", oldInfo.getString(oldInfo.getColumnIndexOrThrow("categories")))
                    values.put("ltk", oldInfo.getBlob(oldInfo.getColumnIndexOrThrow("ltk")))
                    values.put("ediv", oldInfo.getBlob(oldInfo.getColumnIndexOrThrow("ediv")))
                    values.put("rand", oldInfo.getBlob(oldInfo.getColumnIndexOrThrow("rand")))
                    values.put(
                        "logging_setting_dirty",
                        oldInfo.getInt(oldInfo.getColumnIndexOrThrow("logging_setting_dirty"))
                    )
                    // The original JSON text is carried over so device_info still holds the full
                    // record alongside the extracted columns.
                    values.put("json_string", json)
                    // CONFLICT_IGNORE keeps only the first row for each (unit_id, mac_address)
                    // pair.
                    database.insert("device_info", SQLiteDatabase.CONFLICT_IGNORE, values)
                } catch (e: Throwable) {
                    // Rows that can't be converted are skipped
                }
            }
            oldInfo.close()
            // The old table is dropped only after every row has been read and the cursor closed.
            database.execSQL("DROP TABLE IF EXISTS `device_info_dto`")
        }
    }
    private val migration7To8: Migration = object : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.beginTransaction()
            try {
                // Creates known_devices, keyed by unit_id with nullable usb_id and json columns.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS known_devices " +
                            "(unit_id INTEGER NOT NULL, usb_id TEXT, json TEXT, PRIMARY KEY(unit_id))"
                )
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }
    private val migration8To9: Migration = object : Migration(8, 9) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.beginTransaction()
            try {
                // Creates known_addresses; mac_address is the primary key, so each address maps to
                // exactly one unit_id.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS known_addresses " +
                            "(mac_address TEXT NOT NULL, unit_id INTEGER NOT NULL, PRIMARY KEY(mac_address))"
                )
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }
    private val migration9To10: Migration = object : Migration(9, 10) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.beginTransaction()
            try {
                // Adds supports_generic_query with default 0 and sets software_version to 0 on
                // every feature-support row, so stored software versions no longer match any
                // device.
                database.execSQL(
                    "ALTER TABLE device_feature_support " +
                            "ADD supports_generic_query INTEGER DEFAULT 0 NOT NULL"
                )
                database.execSQL(
                    "UPDATE device_feature_support SET software_version = 0"
                )
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }
    private val migration10To11: Migration = object : Migration(10, 11) {
        // database.run makes the SupportSQLiteDatabase the receiver, so the calls below run on it;
        // the try/finally yields Unit, which becomes migrate's result.
        override fun migrate(database: SupportSQLiteDatabase) = database.run {
            beginTransaction()
            try {
                // Existing rows get hsa_supported_features = 0 because of the DEFAULT clause.
                execSQL(
                    "ALTER TABLE device_feature_support " +
                            "ADD hsa_supported_features INTEGER DEFAULT 0 NOT NULL"
                )
                setTransactionSuccessful()
            } finally {
                endTransaction()
            }
        }
    }
    private val migration11To12: Migration = object : Migration(11, 12) {
        // Rebuilds device_xml with an extra nullable uuid column by creating a temp table,
        // copying, dropping the original and renaming the temp table into its place.
        override fun migrate(database: SupportSQLiteDatabase) = database.run {
            execSQL(
                "CREATE TABLE device_xml_temp " +
                        "(unit_id INTEGER NOT NULL, xml_bytes BLOB NOT NULL, uuid TEXT, PRIMARY KEY(unit_id))"
            )
            // Every copied row gets a null uuid; getXmlAndUuid cannot turn a null uuid into a
            // UUID, so such a row yields null there until storeDeviceXml writes the row again.
            execSQL(
                "INSERT INTO device_xml_temp SELECT unit_id, xml_bytes, " +
                        "null AS uuid FROM device_xml"
            )
            execSQL("DROP TABLE device_xml")
            execSQL("ALTER TABLE device_xml_temp RENAME TO device_xml")
            // Also resets feature support the same way as the 3-to-4 step.
            execSQL(
                "UPDATE device_feature_support " +
                        "SET is_complete = 0, logging_map = NULL, feature_map = NULL"
            )
        }
    }
    private val migration12To13: Migration = object : Migration(12, 13) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.beginTransaction()
            try {
                // Clears the completion flag, both capability flags and both maps on every
                // feature-support row.
                database.execSQL(
                    "UPDATE device_feature_support " +
                            "SET is_complete = 0, supports_generic_query = 0, " +
                            "hsa_supported_features = 0, logging_map = NULL, feature_map = NULL"
                )
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }
    private val migration13To14: Migration = object : Migration(13, 14) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.beginTransaction()
            try {
                // Runs the same reset as the 12-to-13 step, so a database upgraded across both
                // versions is reset twice with the same result.
                database.execSQL(
                    "UPDATE device_feature_support " +
                            "SET is_complete = 0, supports_generic_query = 0, " +
                            "hsa_supported_features = 0, logging_map = NULL, feature_map = NULL"
                )
                // device_state, where saveDevice keeps each device's last info
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS device_state " +
                            "(mac_address TEXT NOT NULL, state TEXT, json_string TEXT NOT NULL, PRIMARY KEY(mac_address))"
                )
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }

    /**
     * Function to get DeviceDatabase
     *
     * @return DeviceDatabase instance
     */
    val database: DeviceDatabase get() = sDeviceDatabase

    /**
     * Method to get device xml and uuid.
     *
     * @param unitId unit id
     */
    override fun getXmlAndUuid(unitId: Long): Pair<ByteArray, UUID>? = runBlocking {
        // runBlocking with withContext(Dispatchers.IO) makes the caller wait while the lookup runs
        // on the IO pool.
        withContext(Dispatchers.IO) {
            try {
                database.deviceXmlDao.findByUnitId(unitId)?.let {
                    // Returns null when no row exists for unitId; a stored uuid that is null or
                    // not in UUID form makes UUID.fromString throw, and the catch turns that into
                    // null as well.
                    Pair(it.xmlBytes, UUID.fromString(it.uuid))
                }
            } catch (e: Exception) {
                // Errors are logged and turned into null, so a caller cannot tell a failed read
                // from a missing row.
                logger.error("Database manager could not access device XML table. exception=[%s]", e)
                null
            }
        }
    }

    /**
     * Method to check whether the device already has authentication details.
     *
     * @param connectionId Connection id of the device
     */
    override fun hasAuthDetails(connectionId: String): Boolean =
        database.deviceInfoDao.findByMacAddress(connectionId)?.get()?.isNotEmpty() ?: false

    /**
     * Method to check whether a device exists for the given unit id.
     *
     * @param unitId unit id of device
     */
    override fun hasDevice(unitId: Long?): Boolean = unitId?.let {
        // A null unitId returns false without a query; otherwise the caller blocks on the DAO
        // result, and the method returns true only when a row exists.
        database.deviceInfoDao.findByUnitId(unitId)?.get() != null
    } ?: false

    /**
     * Method to store device xml.
     *
     * @param unitId    unit id
     * @param xmlBytes  device xml
     * @param uuid      device UUID
     */
    override fun storeDeviceXml(
        unitId: Long, xmlBytes: ByteArray?, uuid: UUID
    ): Boolean = runBlocking {
        // The read, compare and write all run on Dispatchers.IO while the caller waits.
        withContext(Dispatchers.IO) {
            try {
                val oldXml = database.deviceXmlDao.findByUnitId(unitId)
                // A null xmlBytes is stored as an empty byte array, because the column is declared
                // NOT NULL.
                val newXml = DeviceXml(unitId, xmlBytes ?: "".toByteArray(), uuid.toString())
                // The result is true only when a row was inserted or updated; it is false when the
                // new record equals the stored one or when an exception was caught.
                when {
                    null == oldXml -> {
                        database.deviceXmlDao.insert(newXml)
                        true
                    }

                    // When the stored record equals the new one, nothing is written.
                    oldXml == newXml -> {
                        false
                    }

                    else -> {
                        database.deviceXmlDao.update(newXml)
                        true
                    }
                }
            } catch (e: Exception) {
                logger.error("Database manager could not access device XML table. exception=[%s]", e)
                false
            }
        }
    }

    /**
     * Method to remove a device using connectionId or unitId asynchronously.
     *
     * @param connectionId id for the device
     * @param unitId       unit id of device
     */
    override fun removeDeviceAsync(
        connectionId: String?, unitId: Long?, databaseOperationCallback: DeviceDatabaseManager.Callback
    ) {
        // unitId takes priority; connectionId is used only when unitId is null, and it is resolved
        // through knownDeviceDao, with the caller blocking on that lookup.
        val id = unitId ?: connectionId?.let {
            database.knownDeviceDao.findUnitIdByMacAddress(it)?.get()
        }
        // With no resolvable id, the callback fires at once on the calling thread and no
        // background work starts.
        if (id == null) {
            databaseOperationCallback.onResult(IllegalStateException("Device does not exist in DB"))
            return
        }
        // Deletion runs on the background executor, so the callback is invoked from that thread,
        // not from the caller's.
        BackgroundExecutors.getExecutor().execute { deleteDeviceRecords(id, databaseOperationCallback) }
    }

    /**
     * Deletes the unit's device info and, unless isKeepDataOnUnpair is set, its settings; the
     * device XML stays, and the next initialize removes it because getDeviceName then returns null
     * for that unit.
     */
    private fun deleteDeviceRecords(
        id: Long, databaseOperationCallback: DeviceDatabaseManager.Callback
    ) {
        try {
            // Each delete is awaited in turn, and the first failure skips the rest and goes to the
            // callback; a callback with null means every step succeeded.
            Futures.getChecked(
                database.deviceInfoDao.deleteByUnitId(id), Exception::class.java
            )
            if (!initArgs.isKeepDataOnUnpair) {
                Futures.getChecked(
                    database.deviceSettingsDao.deleteByUnitId(id), Exception::class.java
                )
            }
            databaseOperationCallback.onResult(null)
        } catch (e: Exception) {
            databaseOperationCallback.onResult(e)
        }
    }

    /**
     * Method to store login authentication keys to Database table.
     *
     * @param dw Device auth key details
     */
    private fun storeAuthKeys(dw: DeviceAuthKeys) {
        // All three of ltk, ediv and randomNumber must be non-null, otherwise the method returns
        // without saving anything.
        val ltk = dw.ltk ?: return
        val ediv = dw.ediv ?: return
        val randomNumber = dw.randomNumber ?: return
        saveAuthKeys(dw.connectionId, ltk, ediv, randomNumber)
    }

    /**
     * Method to save/update device and authentication details to the database.
     *
     * @param device Device details
     * @param dw     Device auth details
     */
    override fun saveDevice(device: Device, dw: DeviceAuthKeys?) {
        // Blocks the caller on every DAO future.
        val unitId = device.unitId

        // Create or update the device
        try {
            val updatedDeviceInfo = DeviceInfoMapper.toDeviceInfo(device)
            val findDeviceInfo = Futures.getChecked(
                database.deviceInfoDao.findByUnitId(unitId), Exception::class.java
            )
            // An existing row with the same deviceName is updated in place; when there is no row,
            // or the name differs, a new device info row and a matching DeviceState are inserted.
            if (findDeviceInfo?.deviceName == updatedDeviceInfo.deviceName) {
                // update json
                findDeviceInfo?.let { updatedDeviceInfo.mergeFrom(it) }
                Futures.getChecked(
                    database.deviceInfoDao.update(updatedDeviceInfo), Exception::class.java
                )
            } else {
                Futures.getChecked(
                    database.deviceInfoDao.insert(updatedDeviceInfo), Exception::class.java
                )
                val gson = Gson()
                // The DeviceState row is keyed by the device's mac address and stores the whole
                // new DeviceInfo as Gson JSON.
                Futures.getChecked(
                    database.deviceStateDao.insert(
                        DeviceState(updatedDeviceInfo.macAddress, null, gson.toJson(updatedDeviceInfo))
                    ), Exception::class.java
                )
            }
        } catch (e: Exception) {
            // A failure here is only logged; the auth keys below are still stored.
            logger.error("Device couldn't be saved to database:", e)
        }
        // Auth keys are stored only when dw is given and all three of its key fields are set.
        dw?.let { storeAuthKeys(dw) }
    }

    /**
     * Method to save/update authentication details for the device.
     *
     * @param connectionId       Connection id of the device
     * @param ltk          LTK of the device
     * @param ediv         EDIV of the device
     * @param randomNumber Random number of the device
     */
    fun saveAuthKeys(connectionId: String, ltk: ByteArray, ediv: ByteArray, randomNumber: ByteArray) {
        // Insert or update: the stored entry is looked up first so that fields other than the
        // three keys survive an update.
        val gson = Gson()
        // Futures.getUnchecked blocks and rethrows failures as unchecked exceptions, so DAO errors
        // reach the caller of saveAuthKeys.
        val oldEntry = Futures.getUnchecked(
            database.connectionAuthDao.findByConnectionId(connectionId)
        )
        if (null == oldEntry) {
            // With no stored entry, a new DeviceAuthKeys holding only the connection id and the
            // three keys is serialized.
            val dw = DeviceAuthKeys(connectionId, ltk = ltk, ediv = ediv, randomNumber = randomNumber)
            val json = gson.toJson(dw)
            Futures.getUnchecked(
                database.connectionAuthDao.insert(ConnectionAuth(connectionId, json))
            )
        } else {
            // Otherwise the stored JSON is parsed, the three keys are overwritten, and every other
            // field keeps its stored value.
            val dw = gson.fromJson(oldEntry.json, DeviceAuthKeys::class.java)
            dw.ltk = ltk
            dw.ediv = ediv
            dw.randomNumber = randomNumber
            Futures.getUnchecked(
                database.connectionAuthDao.update(
                    ConnectionAuth(oldEntry.connectionId, gson.toJson(dw))
                )
            )
        }
    }

    /**
     * Method to retrieve the name of the device for given unit id.
     *
     * @param unitId Unit id of the device
     * @return Name of the device
     */
    fun getDeviceName(unitId: Long): String? = try {
        // Returns null both when the unit has no device info row and when the read fails;
        // initialize treats null as "unit no longer known" and deletes its XML.
        Futures.getChecked(
            database.deviceInfoDao.findByUnitId(unitId), Exception::class.java
        )?.deviceName
    } catch (e: Exception) {
        logger.error("Database manager could not access device info table.", e)
        null
    }

    /**
     * Method to retrieve the legacy authentication details for given connection id.
     *
     * @param connectionId Connection id of the device
     * @return The EDIV of the given device
     */
    fun getEdiv(connectionId: String): ByteArray? {
        // Each of these getters reads the whole connection-auth entry and parses its JSON to
        // return one field, so three calls mean three reads.
        val entry = Futures.getUnchecked(
            database.connectionAuthDao.findByConnectionId(connectionId)
        )
        val gson = Gson()
        // A missing entry returns null; a field absent from the stored JSON also comes back null.
        if (null == entry) {
            return null
        }
        return gson.fromJson(entry.json, DeviceAuthKeys::class.java).ediv
    }

    /**
     * Method to retrieve the legacy authentication details for given connection id.
     *
     * @param connectionId Connection id of the device
     * @return The LTK of the given device
     */
    fun getLtk(connectionId: String): ByteArray? {
        // Same lookup as getEdiv, returning the ltk field.
        val entry = Futures.getUnchecked(
            database.connectionAuthDao.findByConnectionId(connectionId)
        )
        val gson = Gson()
        if (null == entry) {
            return null
        }
        return gson.fromJson(entry.json, DeviceAuthKeys::class.java).ltk
    }

    /**
     * Method to retrieve the legacy authentication details for given connection id.
     *
     * @param connectionId Connection id of the device
     * @return The Random Number of the given device
     */
    fun getRandomNumber(connectionId: String): ByteArray? {
        // Same lookup as getEdiv, returning the randomNumber field.
        val entry = Futures.getUnchecked(
            database.connectionAuthDao.findByConnectionId(connectionId)
        )
        val gson = Gson()
        if (null == entry) {
            return null
        }
        return gson.fromJson(entry.json, DeviceAuthKeys::class.java).randomNumber
    }

    companion object {
        /**
         * Assigned only by initialize, and only while it is still null.
         */
        private var sInstance: GHDeviceDatabaseManager? = null
        /**
         * Assigned in the init block; reading it before any instance exists throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var sDeviceDatabase: DeviceDatabase
        private val logger = GarminLogger.getLogger(GHDeviceDatabaseManager::class.java)

        /**
         * Coroutine Scope
         */
        private val databaseScope = CoroutineScope(Dispatchers.IO)

        /**
         * Function to get the coroutine scope
         *
         * @return CoroutineScope instance
         */
        fun getScope(): CoroutineScope = databaseScope

        /**
         * Method to get instance of GHDeviceDatabaseManager singleton class.
         *
         * @return GHDeviceDatabaseManager instance
         */
        @Synchronized
        fun getInstance(): GHDeviceDatabaseManager = sInstance
            ?: throw IllegalStateException("Database not properly initialized.")

        /**
         * Method to initialize the database.
         *
         * @param context    Activity or service context
         * @param passphrase    passphrase for the SQL database
         * @param initArgs    init args
         */
        suspend fun initialize(context: Context, passphrase: ByteArray?, initArgs: InitArgs) {
            // Only the first call constructs the manager; later calls keep the existing instance
            // and ignore their context and passphrase, but still run the legacy copy and the XML
            // cleanup.
            if (null == sInstance) {
                sInstance = GHDeviceDatabaseManager(context, passphrase, initArgs)
            }
            // Each legacy device is written to device info, XML and settings, then marked migrated
            // in the legacy store; null entries are skipped.
            val legacyDeviceStore = LegacyDeviceStore(context)
            for (device in legacyDeviceStore.retrieveAll()) {
                if (device == null) continue
                sDeviceDatabase.deviceInfoDao.insert(DeviceInfo(device))
                sDeviceDatabase.deviceXmlDao.insert(DeviceXml(device))
                sDeviceDatabase.deviceSettingsDao.insert(DeviceSettings(device))
                legacyDeviceStore.markMigrated(device.unitId)
            }
            legacyDeviceStore.close()
            // Removes XML rows whose unit has no device info name, on Dispatchers.IO.
            withContext(Dispatchers.IO) {
                // Drop stored XML of devices that are no longer known
                for (deviceXml in sDeviceDatabase.deviceXmlDao.getAll()) {
                    // getInstance succeeds here because sInstance was assigned above in this same
                    // call.
                    if (null == getInstance().getDeviceName(deviceXml.unitId)) {
                        sDeviceDatabase.deviceXmlDao.delete(deviceXml.unitId)
                    }
                }
            }
        }

        /**
         * Method to initialize the database.
         *
         * @param context    Activity or service context
         * @param passphrase    passphrase for the SQL database
         * @param initArgs    init args
         */
        fun initializeBlocking(context: Context, passphrase: ByteArray?, initArgs: InitArgs) {
            // Launches initialize on the shared IO scope and blocks the calling thread on the
            // future, which is completed when initialize returns or throws.
            val future = SettableFuture.create<Unit?>()
            getScope().launch {
                try {
                    initialize(context, passphrase, initArgs)
                    future.set(null)
                } catch (e: Throwable) {
                    future.setException(e)
                }
            }
            future.get()
        }
    }

    /**
     * Constructor to initialize the database.
     *
     * @param context    Activity or service context
     * @param passphrase    passphrase for the SQL database
     * @param initArgs    init args
     */
    init {
        // Only the UNLOCKED state triggers the encrypt call with the passphrase; every other state,
        // including null, does nothing, and this check runs before the database is built.
        when (EncryptedDatabaseStore.getLockState(context, "device_database")) {
            EncryptedDatabaseStore.LockState.UNLOCKED -> EncryptedDatabaseStore.encrypt(context, "device_database", passphrase)
            EncryptedDatabaseStore.LockState.DNE -> {}
            EncryptedDatabaseStore.LockState.LOCKED -> {}
            null -> {}
        }
        // The passphrase goes to the sqlcipher open-helper factory, which Room uses to open the
        // database file.
        val factory = SupportOpenHelperFactory(passphrase)
        // No destructive fallback is configured, so opening a database whose version has no
        // migration path here fails; allowMainThreadQueries keeps Room from rejecting the blocking
        // DAO calls this class makes on the main thread.
        sDeviceDatabase = Room.databaseBuilder(context, DeviceDatabase::class.java, "device_database")
            .openHelperFactory(factory)
            .addMigrations(
                migration1To2, migration2To3, migration3To4, migration4To5, migration5To6, migration6To7,
                migration7To8, migration8To9, migration9To10, migration10To11, migration11To12,
                migration12To13, migration13To14
            )
            .setQueryExecutor(Dispatchers.IO.asExecutor()).allowMainThreadQueries().build()
    }
}
