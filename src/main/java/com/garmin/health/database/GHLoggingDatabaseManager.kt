/*
 * Keeps one encrypted Room database of per-device sensor logs and offers insert, count, direct
 * query, existence check and delete operations over it. The private constructor runs once, through
 * init. It opens the database with an SQLCipher open helper and the migration chain up to version
 * 13, and stores the database and its DAOs in companion fields. The instance getters and the
 * static helpers share those fields, and requireInstance throws until init has run. Inserts go
 * through the writable SQLite helper by table name. Direct queries build raw SQL with one
 * placeholder per device address. Counts, existence checks and deletes go table by table through
 * the DAOs, partly on the background executor, where Guava futures make the count run before the
 * delete.
 */
package com.garmin.health.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import com.garmin.health.AccelerometerLogDao
import com.garmin.health.ActigraphyLogDao
import com.garmin.health.BackgroundExecutors
import com.garmin.health.EcgLogDao
import com.garmin.health.EnhancedBbiLogDao
import com.garmin.health.GarminLogger
import com.garmin.health.GyroscopeLogDao
import com.garmin.health.HeartRateLogDao
import com.garmin.health.HeartRateVariabilityLogDao
import com.garmin.health.LogDao
import com.garmin.health.PpgLogDao
import com.garmin.health.PulseOxLogDao
import com.garmin.health.RespirationLogDao
import com.garmin.health.SkinTemperatureLogDao
import com.garmin.health.SortClause
import com.garmin.health.StepLogDao
import com.garmin.health.StressLogDao
import com.garmin.health.WristEventsLogDao
import com.garmin.health.ZeroCrossingLogDao
import com.garmin.health.customlog.LoggingResult
import com.garmin.health.customlog.LoggingType
import com.garmin.health.database.dtos.ActigraphyDto
import com.garmin.health.database.dtos.EnhancedBBIDto
import com.garmin.health.database.dtos.HeartRateLog
import com.garmin.health.database.dtos.HeartRateVariabilityLog
import com.garmin.health.database.dtos.LoggingSettings
import com.garmin.health.database.dtos.PulseOxLog
import com.garmin.health.database.dtos.RawAccelerometerLog
import com.garmin.health.database.dtos.RawEcgLog
import com.garmin.health.database.dtos.RawGyroscopeLog
import com.garmin.health.database.dtos.RawPpgLog
import com.garmin.health.database.dtos.RespirationLog
import com.garmin.health.database.dtos.SkinTemperatureDto
import com.garmin.health.database.dtos.StepLog
import com.garmin.health.database.dtos.StressLog
import com.garmin.health.database.dtos.WristStatusDto
import com.garmin.health.database.dtos.ZeroCrossingLog
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.google.gson.Gson
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import sorting.SortOrder
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import java.util.function.Consumer

/**
 * Only init creates an instance. The constructor also writes the companion's shared database and
 * DAO fields, so everything else depends on it having run once.
 */
class GHLoggingDatabaseManager private constructor(context: Context, databasePass: ByteArray?) {

    /**
     * Lists every table Room manages. The version must equal the last migration target, 13, for an
     * existing file to open through the migrations registered in the constructor.
     * LoggingSettings gets a table here but has no DAO accessor below.
     */
    @Database(
        entities = [
            RawEcgLog::class,
            RawAccelerometerLog::class,
            HeartRateLog::class,
            HeartRateVariabilityLog::class,
            RawGyroscopeLog::class,
            PulseOxLog::class,
            LoggingSettings::class,
            StepLog::class,
            StressLog::class,
            ZeroCrossingLog::class,
            RespirationLog::class,
            ActigraphyDto::class,
            EnhancedBBIDto::class,
            SkinTemperatureDto::class,
            WristStatusDto::class,
            RawPpgLog::class],
        version = 13,
        exportSchema = false)
    /**
     * Room generates the implementation of this class and of each DAO property. The constructor
     * fetches every DAO once and keeps them in sDaos.
     */
    abstract class LoggingDatabase : RoomDatabase() {
        abstract val ecgDao: EcgLogDao
        abstract val accelerometerDao: AccelerometerLogDao
        abstract val heartRateDao: HeartRateLogDao
        abstract val bbiDao: HeartRateVariabilityLogDao
        abstract val gyroscopeDao: GyroscopeLogDao
        abstract val pulseOxDao: PulseOxLogDao
        abstract val ppgDao: PpgLogDao
        abstract val stepDao: StepLogDao
        abstract val stressDao: StressLogDao
        abstract val zeroCrossingDao: ZeroCrossingLogDao
        abstract val respirationDao: RespirationLogDao
        abstract val actigraphyDao: ActigraphyLogDao
        abstract val enhancedBbiDao: EnhancedBbiLogDao
        abstract val skinTemperatureDao: SkinTemperatureLogDao
        abstract val wristEventsDao: WristEventsLogDao
    }

    /**
     * The constructor fills this set once, and every instance returns the same one. Kotlin's setOf
     * keeps insertion order, and that order decides which table fetchLoggedResults and
     * hasDataInAnyDao visit first.
     */
    val daos: Set<LogDao>
        get() = sDaos

    /**
     * Returns the database the constructor stored in the companion. Every instance method and the
     * companion helpers reach the tables through it.
     */
    val loggingDatabase: LoggingDatabase
        get() = sLoggingDatabase

    private val floatArrayGsonA =
        Gson()
            .toJson(
                arrayOf(
                    floatArrayOf(
                        1f,
                        1.1f,
                        1.2f,
                        1.3f,
                        1.4f,
                        1.5f,
                        1.6f,
                        1.7f,
                        1.8f,
                        1.9f,
                        2.0f,
                        2.1f,
                        2.2f,
                        2.3f,
                        2.4f,
                        2.5f,
                        2.6f,
                        2.7f,
                        2.8f,
                        2.9f,
                        3.0f,
                        3.1f,
                        3.2f,
                        3.3f,
                        3.4f,
                        3.5f,
                        3.6f,
                        3.7f,
                        3.8f,
                        3.9f,
                        4.0f,
                        4.1f),
                    floatArrayOf(
                        1f,
                        1.1f,
                        1.2f,
                        1.3f,
                        1.4f,
                        1.5f,
                        1.6f,
                        1.7f,
                        1.8f,
                        1.9f,
                        2.0f,
                        2.1f,
                        2.2f,
                        2.3f,
                        2.4f,
                        2.5f,
                        2.6f,
                        2.7f,
                        2.8f,
                        2.9f,
                        3.0f,
                        3.1f,
                        3.2f,
                        3.3f,
                        3.4f,
                        3.5f,
                        3.6f,
                        3.7f,
                        3.8f,
                        3.9f,
                        4.0f,
                        4.1f),
                    floatArrayOf(
                        1f,
                        1.1f,
                        1.2f,
                        1.3f,
                        1.4f,
                        1.5f,
                        1.6f,
                        1.7f,
                        1.8f,
                        1.9f,
                        2.0f,
                        2.1f,
                        2.2f,
                        2.3f,
                        2.4f,
                        2.5f,
                        2.6f,
                        2.7f,
                        2.8f,
                        2.9f,
                        3.0f,
                        3.1f,
                        3.2f,
                        3.3f,
                        3.4f,
                        3.5f,
                        3.6f,
                        3.7f,
                        3.8f,
                        3.9f,
                        4.0f,
                        4.1f)))
    private val floatArrayGsonB =
        Gson()
            .toJson(
                arrayOf(
                    floatArrayOf(
                        1f,
                        1.1f,
                        1.2f,
                        1.3f,
                        1.4f,
                        1.5f,
                        1.6f,
                        1.7f,
                        1.8f,
                        1.9f,
                        2.0f,
                        2.1f,
                        2.2f,
                        2.3f,
                        2.4f,
                        2.5f,
                        2.6f,
                        2.7f,
                        2.8f,
                        2.9f,
                        3.0f,
                        3.1f,
                        3.2f,
                        3.3f,
                        3.4f),
                    floatArrayOf(
                        1f,
                        1.1f,
                        1.2f,
                        1.3f,
                        1.4f,
                        1.5f,
                        1.6f,
                        1.7f,
                        1.8f,
                        1.9f,
                        2.0f,
                        2.1f,
                        2.2f,
                        2.3f,
                        2.4f,
                        2.5f,
                        2.6f,
                        2.7f,
                        2.8f,
                        2.9f,
                        3.0f,
                        3.1f,
                        3.2f,
                        3.3f,
                        3.4f),
                    floatArrayOf(
                        1f,
                        1.1f,
                        1.2f,
                        1.3f,
                        1.4f,
                        1.5f,
                        1.6f,
                        1.7f,
                        1.8f,
                        1.9f,
                        2.0f,
                        2.1f,
                        2.2f,
                        2.3f,
                        2.4f,
                        2.5f,
                        2.6f,
                        2.7f,
                        2.8f,
                        2.9f,
                        3.0f,
                        3.1f,
                        3.2f,
                        3.3f,
                        3.4f)))

    private val contentValues = ContentValues()

    private val ignoredMacAddresses = arrayListOf("MACADDRESS_ALPHA")
    private val batchSize = 1024
    private val maxResults = 1310

    /**
     * Maps a logging type to the table insertRecords writes. All three actigraphy types share
     * actigraphy_log, where the instance_value column keeps them apart. Any type not listed yields
     * null, and insertRecords then writes nothing.
     */
    private fun getTableName(type: LoggingType) =
        when (type) {
            LoggingType.ACCELEROMETER -> "accelerometer_log"
            LoggingType.BBI -> "heart_rate_variability_log"
            LoggingType.GYROSCOPE -> "gyroscope_log"
            LoggingType.HEART_RATE -> "heart_rate_log"
            LoggingType.RESPIRATION -> "respiration_log"
            LoggingType.SPO2 -> "pulse_ox_log"
            LoggingType.STEPS -> "step_log"
            LoggingType.STRESS -> "stress_log"
            LoggingType.ACTIGRAPHY_1 -> "actigraphy_log"
            LoggingType.ACTIGRAPHY_2 -> "actigraphy_log"
            LoggingType.ACTIGRAPHY_3 -> "actigraphy_log"
            LoggingType.ZERO_CROSSING -> "zero_crossing_log"
            LoggingType.WRIST_EVENTS -> "wrist_events_log"
            LoggingType.ENHANCED_BBI -> "enhanced_bbi_log"
            LoggingType.SKIN_TEMPERATURE -> "skin_temperature_log"
            else -> null
        }

    private val yesterdayEveningEpoch =
        LocalDateTime.now().minusDays(1).withHour(19).withMinute(0).withSecond(0).toEpochSecond(
            ZoneOffset.UTC)
    private val yesterdayNightEpoch =
        LocalDateTime.now().minusDays(1).withHour(20).withMinute(0).withSecond(0).toEpochSecond(
            ZoneOffset.UTC)
    private val todayMidnightEpoch =
        LocalDateTime.now().withHour(0).withMinute(0).withSecond(0).toEpochSecond(ZoneOffset.UTC)

    /**
     * Builds the raw select for one logging type, or null for an unknown type. Placeholders appear
     * in a fixed order: first one per address, then the start bound, then the end bound, which is
     * the order buildQueryArgs fills. With two addresses and HEART_RATE the text reads "... WHERE
     * ( mac_address = ? OR mac_address = ? ) AND unix_timestamp >= ? AND unix_timestamp <= ? ...".
     * Actigraphy requires the whole interval, start and end, to lie inside the range, and it
     * filters on instance_value. WRIST_EVENTS and EVENT_DATA share one query.
     */
    private fun buildSelectQuery(
        loggingType: String,
        macAddresses: Array<String>,
        ordering: SortOrder
    ) =        when (loggingType) {
            "HEART_RATE" -> """SELECT * FROM heart_rate_log WHERE ${buildMacAddressClause(macAddresses)} AND unix_timestamp >= ? AND unix_timestamp <= ? ORDER BY unix_timestamp ${SortClause.of(ordering)}"""
            "STRESS" -> """SELECT * FROM stress_log WHERE ${buildMacAddressClause(macAddresses)} AND unix_timestamp >= ? AND unix_timestamp <= ? ORDER BY unix_timestamp ${SortClause.of(ordering)}"""
            "STEPS" -> """SELECT * FROM step_log WHERE ${buildMacAddressClause(macAddresses)} AND unix_timestamp >= ? AND unix_timestamp <= ? ORDER BY unix_timestamp ${SortClause.of(ordering)}"""
            "SPO2" -> """SELECT * FROM pulse_ox_log WHERE ${buildMacAddressClause(macAddresses)} AND unix_timestamp >= ? AND unix_timestamp <= ? ORDER BY unix_timestamp ${SortClause.of(ordering)}"""
            "BBI" -> """SELECT * FROM heart_rate_variability_log WHERE ${buildMacAddressClause(macAddresses)} AND unix_timestamp_ms >= ? AND unix_timestamp_ms <= ? ORDER BY unix_timestamp_ms ${SortClause.of(ordering)}"""
            "ACCELEROMETER" -> """SELECT * FROM accelerometer_log WHERE ${buildMacAddressClause(macAddresses)} AND unix_timestamp_ms >= ? AND unix_timestamp_ms <= ? ORDER BY unix_timestamp_ms ${SortClause.of(ordering)}"""
            "GYROSCOPE" -> """SELECT * FROM gyroscope_log WHERE ${buildMacAddressClause(macAddresses)} AND unix_timestamp_ms >= ? AND unix_timestamp_ms <= ? ORDER BY unix_timestamp_ms ${SortClause.of(ordering)}"""
            "RESPIRATION" -> """SELECT * FROM respiration_log WHERE ${buildMacAddressClause(macAddresses)} AND unix_timestamp >= ? AND unix_timestamp <= ? ORDER BY unix_timestamp ${SortClause.of(ordering)}"""
            "ZERO_CROSSING" -> """SELECT * FROM zero_crossing_log WHERE ${buildMacAddressClause(macAddresses)} AND unix_timestamp >= ? AND unix_timestamp <= ? ORDER BY unix_timestamp ${SortClause.of(ordering)}"""
            "ACTIGRAPHY_1" -> """SELECT * FROM actigraphy_log WHERE ${buildMacAddressClause(macAddresses)} AND unix_start_timestamp >= ? AND unix_end_timestamp <= ? AND instance_value = 1 ORDER BY unix_start_timestamp ${SortClause.of(ordering)}"""
            "ACTIGRAPHY_2" -> """SELECT * FROM actigraphy_log WHERE ${buildMacAddressClause(macAddresses)} AND unix_start_timestamp >= ? AND unix_end_timestamp <= ? AND instance_value = 2 ORDER BY unix_start_timestamp ${SortClause.of(ordering)}"""
            "ACTIGRAPHY_3" -> """SELECT * FROM actigraphy_log WHERE ${buildMacAddressClause(macAddresses)} AND unix_start_timestamp >= ? AND unix_end_timestamp <= ? AND instance_value = 3 ORDER BY unix_start_timestamp ${SortClause.of(ordering)}"""
            "ENHANCED_BBI" -> """SELECT * FROM enhanced_bbi_log WHERE ${buildMacAddressClause(macAddresses)} AND unix_timestamp >= ? AND unix_timestamp <= ? ORDER BY unix_timestamp ${SortClause.of(ordering)}"""
            "SKIN_TEMPERATURE" -> """SELECT * FROM skin_temperature_log WHERE ${buildMacAddressClause(macAddresses)} AND unix_timestamp >= ? AND unix_timestamp <= ? ORDER BY unix_timestamp ${SortClause.of(ordering)}"""
            "WRIST_EVENTS", "EVENT_DATA" -> """SELECT * FROM wrist_events_log WHERE ${buildMacAddressClause(macAddresses)} AND unix_timestamp >= ? AND unix_timestamp <= ? ORDER BY unix_timestamp ${SortClause.of(ordering)}"""
            else -> null
        }

    /**
     * Emits one "mac_address = ?" per address, joined by OR inside parentheses. For example, two
     * addresses give "( mac_address = ? OR mac_address = ? )". An empty array gives only the
     * parentheses, and queryRecords returns before building SQL when deviceIds is empty.
     */
    private fun buildMacAddressClause(macAddresses: Array<String>): String {
        return macAddresses
            .map { "mac_address = ?" }
            .joinToString(" OR ", prefix = "( ", postfix = " )")
    }

    /**
     * Fills the positional arguments in the same order as the placeholders: every address, then
     * start, then end. For a range of 1000 to 2000 epoch seconds and addresses a and b,
     * ACCELEROMETER gets [a, b, 1000000, 2000000] and HEART_RATE gets [a, b, 1000, 2000].
     */
    private fun buildQueryArgs(
        loggingType: String,
        macAddresses: Array<String>,
        startDate: OffsetDateTime,
        endDate: OffsetDateTime
    ): Array<Any?> {
        var macAddressMarker = 0
        val queryArgs = arrayOfNulls<Any>(macAddresses.size + 2)
        for (address in macAddresses) {
            queryArgs[macAddressMarker++] = address
        }
        // The types listed here receive millisecond bounds. These are computed from whole epoch
        // seconds, so any sub-second part of the dates is dropped. All other types keep plain
        // seconds.
        if (loggingType == "ACCELEROMETER" ||
            loggingType == "GYROSCOPE" ||
            loggingType == "BBI" ||
            loggingType == "ENHANCED_BBI" ||
            loggingType == "ACTIGRAPHY_1" ||
            loggingType == "ACTIGRAPHY_2" ||
            loggingType == "ACTIGRAPHY_3") {
            queryArgs[macAddressMarker++] = startDate.toEpochSecond() * 1000
            queryArgs[macAddressMarker++] = endDate.toEpochSecond() * 1000
        } else {
            queryArgs[macAddressMarker++] = startDate.toEpochSecond()
            queryArgs[macAddressMarker++] = endDate.toEpochSecond()
        }
        return queryArgs
    }

    /**
     * Runs countDeviceDataNow on the background executor. The future completes with Unit once the
     * counts are logged, or fails with whatever a DAO throws.
     */
    private fun submitCountDeviceData(
        macAddress: String,
        startTime: Long,
        endTime: Long
    ): ListenableFuture<Unit> {
        return BackgroundExecutors.getExecutor().submit(
            Callable { countDeviceDataNow(macAddress, startTime, endTime) })
    }

    /**
     * Counts, then deletes, the device's rows in a range given in epoch seconds. transformAsync
     * starts the delete only after the count future succeeds, so the logged counts describe the
     * data about to be removed. If counting fails, the returned future fails with that error and
     * nothing is deleted. The count and delete helpers multiply the bounds by 1000 for tables kept
     * in milliseconds.
     */
    fun deleteDeviceData(
        address: String,
        startTime: Long,
        endTime: Long
    ): ListenableFuture<Void?> {
        val countTask = submitCountDeviceData(address, startTime, endTime)
        val deletePipeline = DeleteDataFunction(address, startTime, endTime)
        return Futures.transformAsync(
            countTask,
            { deleteSignal: Unit -> deletePipeline.submitDeleteTask(deleteSignal) },
            BackgroundExecutors.getExecutor())
    }

    /**
     * When not suppressed, deletes over the range from 0 to the same upper bound that
     * fetchLoggedResults uses as its seconds limit. When suppressed, returns a future already
     * completed with null, so callers can handle both paths the same way.
     */
    fun clearDataForDevice(
        macAddress: String,
        suppressClearOnUnpair: Boolean
    ): ListenableFuture<Void?> {
        return if (!suppressClearOnUnpair) {
            LOG.verbose("Clearing Logging Database Data")
            deleteDeviceData(macAddress, 0, 9223372036854775L)
        } else {
            LOG.verbose("Clearing Logging Data On Unpair Was Suppressed")
            Futures.immediateFuture(null)
        }
    }

    @Synchronized
    fun insertRecords(loggingType: LoggingType, data: List<ContentValues>) {
        LOG.verbose("Inserting " + data.size + " records of " + loggingType + " data...")
        val tableName = getTableName(loggingType)
        // Stays null if getting the writable database throws, so the finally block never ends a
        // transaction that was never begun.
        var database: SupportSQLiteDatabase? = null
        try {
            database = loggingDatabase.openHelper.writableDatabase
            database.beginTransaction()
            for (record in data) {
                // When tableName is null, every record is skipped, yet the empty transaction still
                // commits and success is still logged.
                tableName?.let { database.insert(it, SQLiteDatabase.CONFLICT_REPLACE, record) }
            }
            database.setTransactionSuccessful()
            LOG.verbose("Inserting $loggingType data success!!!")
        } catch (e: Throwable) {
            LOG.error("Error occurred inserting logged data, type=" + loggingType, e)
            throw e
        } finally {
            database?.endTransaction()
        }
    }

    /**
     * Adds up, over all given addresses, the count from the DAO that matches the type, then passes
     * the total to consumer on the calling thread. Each DAO gets its bounds in seconds or in
     * milliseconds, depending on its table. For example, 4 accelerometer rows for each of two
     * devices report 200 after scaling. An empty address array yields 0. An unhandled type yields
     * -1, because resultCount keeps its initial value. An exception yields -1 after it is logged.
     */
    fun countRecords(
        deviceIds: Array<String>,
        loggingType: String,
        from: OffsetDateTime,
        to: OffsetDateTime,
        consumer: Consumer<Int?>
    ) {
        if (deviceIds.isEmpty()) {
            consumer.accept(0)
            return
        }
        val firstDeviceId = deviceIds[0]
        try {
            var resultCount = -1
            val startEpochTime = from.toEpochSecond()
            val endEpochTime = to.toEpochSecond()

            // Bounds for the millisecond-keyed DAOs and for the actigraphy and enhanced BBI
            // counts. For example, 1000 seconds becomes 1000000.
            val startTimeMs = startEpochTime * 1000
            val endTimeMs = endEpochTime * 1000
            when (loggingType) {
                "ACCELEROMETER" -> {
                    resultCount = 0
                    for (deviceId in deviceIds) {
                        // Each counted accelerometer record is scaled by 25.
                        resultCount +=
                            25 *
                                loggingDatabase.accelerometerDao.countInRange(
                                    deviceId, startTimeMs, endTimeMs)
                    }
                }
                "HEART_RATE" -> {
                    resultCount = 0
                    for (deviceId in deviceIds) {
                        resultCount +=
                            loggingDatabase.heartRateDao.countInRange(
                                deviceId, startEpochTime, endEpochTime)
                    }
                }
                "STEPS" -> {
                    resultCount = 0
                    for (deviceId in deviceIds) {
                        resultCount +=
                            loggingDatabase.stepDao.countInRange(
                                deviceId, startEpochTime, endEpochTime)
                    }
                }
                "SPO2" -> {
                    resultCount = 0
                    for (deviceId in deviceIds) {
                        resultCount +=
                            loggingDatabase.pulseOxDao.countInRange(
                                deviceId, startEpochTime, endEpochTime)
                    }
                }
                "BBI" -> {
                    resultCount = 0
                    for (deviceId in deviceIds) {
                        resultCount +=
                            loggingDatabase.bbiDao.countInRange(deviceId, startTimeMs, endTimeMs)
                    }
                }
                "GYROSCOPE" -> {
                    resultCount = 0
                    for (deviceId in deviceIds) {
                        // Each counted gyroscope record is scaled by 32.
                        resultCount +=
                            32 *
                                loggingDatabase.gyroscopeDao.countInRange(
                                    deviceId, startTimeMs, endTimeMs)
                    }
                }
                "ENHANCED_BBI" -> {
                    resultCount = 0
                    for (deviceId in deviceIds) {
                        resultCount +=
                            loggingDatabase.enhancedBbiDao.countInRange(
                                deviceId, startTimeMs, endTimeMs)
                    }
                }
                "ZERO_CROSSING" -> {
                    resultCount = 0
                    for (deviceId in deviceIds) {
                        resultCount +=
                            loggingDatabase.zeroCrossingDao.countInRange(
                                deviceId, startEpochTime, endEpochTime)
                    }
                }
                "ACTIGRAPHY_1" -> {
                    resultCount = 0
                    for (deviceId in deviceIds) {
                        resultCount +=
                            loggingDatabase.actigraphyDao.countInstance1(
                                deviceId, startTimeMs, endTimeMs)
                    }
                }
                "ACTIGRAPHY_2" -> {
                    resultCount = 0
                    for (deviceId in deviceIds) {
                        resultCount +=
                            loggingDatabase.actigraphyDao.countInstance2(
                                deviceId, startTimeMs, endTimeMs)
                    }
                }
                "ACTIGRAPHY_3" -> {
                    resultCount = 0
                    for (deviceId in deviceIds) {
                        resultCount +=
                            loggingDatabase.actigraphyDao.countInstance3(
                                deviceId, startTimeMs, endTimeMs)
                    }
                }
                "RESPIRATION" -> {
                    resultCount = 0
                    for (deviceId in deviceIds) {
                        resultCount +=
                            loggingDatabase.respirationDao.countInRange(
                                deviceId, startEpochTime, endEpochTime)
                    }
                }
                "STRESS" -> {
                    resultCount = 0
                    for (deviceId in deviceIds) {
                        resultCount +=
                            loggingDatabase.stressDao.countInRange(
                                deviceId, startEpochTime, endEpochTime)
                    }
                }
                "SKIN_TEMPERATURE" -> {
                    resultCount = 0
                    for (deviceId in deviceIds) {
                        resultCount +=
                            loggingDatabase.skinTemperatureDao.countInRange(
                                deviceId, startEpochTime, endEpochTime)
                    }
                }
                "WRIST_EVENTS" -> {
                    resultCount = 0
                    for (deviceId in deviceIds) {
                        resultCount +=
                            loggingDatabase.wristEventsDao.countWristEvents(
                                deviceId, startEpochTime, endEpochTime)
                    }
                }
                "EVENT_DATA" -> {
                    // EVENT_DATA reads the same DAO as WRIST_EVENTS but through a different count
                    // method.
                    resultCount = 0
                    for (deviceId in deviceIds) {
                        resultCount +=
                            loggingDatabase.wristEventsDao.countEventData(
                                deviceId, startEpochTime, endEpochTime)
                    }
                }
                else -> {}
            }
            consumer.accept(resultCount)
        } catch (t: Throwable) {
            LOG.error(
                "Error occurred querying logged data from device=" +
                    firstDeviceId +
                    ", type=" +
                    loggingType,
                t)
            consumer.accept(-1)
        }
    }

    /**
     * Hands consumer an open cursor over the matching rows, or null. It builds the arguments and
     * SQL, fetches the readable database, then counts through countRecords, and deliverQueryResult
     * runs the select only when the count is positive. Null comes back for an empty address array,
     * a type with no SQL, a count of zero or -1, or an exception here. The callback runs inside
     * countRecords' try, so a failing select is caught there and turned into -1, and the consumer
     * again gets null.
     */
    fun queryRecords(
        deviceIds: Array<String>,
        loggingType: String,
        from: OffsetDateTime,
        to: OffsetDateTime,
        ordering: SortOrder,
        consumer: Consumer<Any?>
    ) {
        if (deviceIds.isEmpty()) {
            consumer.accept(null)
            return
        }
        val firstDeviceId = deviceIds[0]
        try {
            val queryArgs = buildQueryArgs(loggingType, deviceIds, from, to)
            val queryString = buildSelectQuery(loggingType, deviceIds, ordering)
            if (queryString == null) {
                consumer.accept(null)
                return
            }
            val query = SimpleSQLiteQuery(queryString, queryArgs)
            LOG.info("Retrieving readable database for direct %s query...", loggingType)
            val readableDatabase = loggingDatabase.openHelper.readableDatabase
            // The count given to deliverQueryResult comes from the DAOs, with the accelerometer
            // and gyroscope scaling applied, not from the cursor's row count. Nothing here closes
            // the cursor; that is left to the consumer.
            countRecords(
                deviceIds,
                loggingType,
                from,
                to,
                Consumer { resultCount ->
                    deliverQueryResult(
                        consumer, readableDatabase, query, loggingType, resultCount!!)
                })
        } catch (t: Throwable) {
            LOG.error(
                "Error occurred querying logged data from device=" +
                    firstDeviceId +
                    ", type=" +
                    loggingType,
                t)
            consumer.accept(null)
        }
    }

    /**
     * Gathers the data for key from every DAO into one LoggingResult. Times above the bound pass
     * through unchanged as milliseconds; at or below it, 1000 becomes 1000000. DAOs with no rows
     * in the range are skipped. Each remaining DAO appends its rows to the shared builder, in the
     * set's order.
     */
    fun fetchLoggedResults(key: String, startTime: Long, endTime: Long): LoggingResult {
        val builder = LoggingResult.LoggingResultBuilder()
        // Values up to this bound are taken as seconds and converted to milliseconds.
        val startTimeMs =
            if (startTime <= 9223372036854775L) {
                TimeUnit.MILLISECONDS.convert(startTime, TimeUnit.SECONDS)
            } else startTime
        val endTimeMs =
            if (endTime <= 9223372036854775L) {
                TimeUnit.MILLISECONDS.convert(endTime, TimeUnit.SECONDS)
            } else endTime
        for (dao in requireInstance().daos) {
            if (dao.countRecords(key, startTimeMs, endTimeMs) > 0)
                dao.appendResults(builder, key, startTimeMs, endTimeMs)
        }
        return builder.build()
    }

    /**
     * Checks the DAOs one by one. Each count runs on the background executor while this thread
     * waits in awaitResult. Returns true at the first DAO with a positive count and leaves the
     * rest unchecked. Any result other than true counts as no data, so false comes back only after
     * every DAO has been tried. Bounds are converted to milliseconds as in fetchLoggedResults.
     */
    fun hasDataInAnyDao(macAddress: String, startTime: Long, endTime: Long): Boolean {
        // Values up to this bound are taken as seconds and converted to milliseconds.
        val startTimeMs =
            if (startTime <= 9223372036854775L) {
                TimeUnit.MILLISECONDS.convert(startTime, TimeUnit.SECONDS)
            } else startTime
        val endTimeMs =
            if (endTime <= 9223372036854775L) {
                TimeUnit.MILLISECONDS.convert(endTime, TimeUnit.SECONDS)
            } else endTime
        for (dao in requireInstance().daos) {
            // A new future for each DAO, because a SettableFuture can be completed only once.
            val future = SettableFuture.create<Boolean>()
            BackgroundExecutors.getExecutor()
                .execute { checkDataExists(future, dao, macAddress, startTimeMs, endTimeMs) }
            if (BackgroundExecutors.await(future) == true) {
                return true
            }
        }
        return false
    }

    companion object {
        private val LOG = GarminLogger.getLogger(Companion::class.java)

        /**
         * Set only by init. The constructor, not init, writes the database and DAO fields below.
         */
        private var sInstance: GHLoggingDatabaseManager? = null
        private lateinit var sLoggingDatabase: LoggingDatabase
        private lateinit var sDaos: Set<LogDao>

        /**
         * Kotlin's checkNotNull throws IllegalStateException with the message below if init has
         * not run yet.
         */
        @Synchronized
        fun requireInstance(): GHLoggingDatabaseManager {
            return checkNotNull(sInstance) { "Database not properly initialized." }
        }

        /**
         * Only the first call creates the instance. Later calls do nothing, even with a different
         * context or password.
         */
        fun init(context: Context, databasePass: ByteArray?) {
            if (sInstance == null) {
                sInstance = GHLoggingDatabaseManager(context, databasePass)
            }
        }

        /**
         * Completes future with whether dao has any row for the address in the millisecond range.
         * It runs on the executor thread that hasDataInAnyDao submits it to.
         */
        private fun checkDataExists(
            future: SettableFuture<Boolean>,
            dao: LogDao,
            macAddress: String,
            startTimeMs: Long,
            endTimeMs: Long
        ) {
            future.set(dao.countRecords(macAddress, startTimeMs, endTimeMs) > 0)
        }

        /**
         * Runs the prepared select only when resultCount is positive and passes the open cursor
         * on. Zero or -1 gives null. The log line is written after the consumer has returned.
         */
        private fun deliverQueryResult(
            resultConsumer: Consumer<Any?>,
            readableDatabase: SupportSQLiteDatabase,
            query: SupportSQLiteQuery,
            loggingType: String,
            resultCount: Int
        ) {
            if (resultCount > 0) {
                resultConsumer.accept(readableDatabase.query(query))
                LOG.info(
                    "Direct database query complete and " +
                        resultCount +
                        " objects found for %s",
                    loggingType)
            } else {
                resultConsumer.accept(null)
                LOG.info("No data in direct database query for %s", loggingType)
            }
        }

        /**
         * Counts each table's rows for the address, only to log them before deletion, and returns
         * nothing. bbi, accelerometer and gyroscope get bounds times 1000, and the other tables
         * take the seconds as given. These are the same multipliers DeleteDataFunction uses for
         * those tables. ppg and ecg are deleted but not counted here.
         */
        private fun countDeviceDataNow(macAddress: String, startTime: Long, endTime: Long) {
            val database = requireInstance().loggingDatabase
            val heartRateCount =
                database.heartRateDao.countRecords(macAddress, startTime, endTime)
            val bbiCount =
                database.bbiDao.countRecords(
                    macAddress, startTime * 1000, endTime * 1000) // convert from sec.
            val zeroCrossingCount =
                database.zeroCrossingDao.countRecords(macAddress, startTime, endTime)
            val stepCount = database.stepDao.countRecords(macAddress, startTime, endTime)
            val pulseOxCount = database.pulseOxDao.countRecords(macAddress, startTime, endTime)
            val stressCount = database.stressDao.countRecords(macAddress, startTime, endTime)
            val respirationCount =
                database.respirationDao.countRecords(macAddress, startTime, endTime)
            val accelCount =
                database.accelerometerDao.countRecords(
                    macAddress, startTime * 1000, endTime * 1000)
            val gyroCount =
                database.gyroscopeDao.countRecords(macAddress, startTime * 1000, endTime * 1000)
            val actigraphyCount =
                database.actigraphyDao.countRecords(macAddress, startTime, endTime)
            val enhancedBbiCount =
                database.enhancedBbiDao.countRecords(macAddress, startTime, endTime)
            val eventCount = database.wristEventsDao.countRecords(macAddress, startTime, endTime)
            val skinTempCount =
                database.skinTemperatureDao.countRecords(macAddress, startTime, endTime)
            LOG.debug(
                "Deleted data counts for [" +
                    macAddress +
                    "]: hr=" +
                    heartRateCount +
                    ", bbi=" +
                    bbiCount +
                    ", zc=" +
                    zeroCrossingCount +
                    ", step=" +
                    stepCount +
                    ", spo2=" +
                    pulseOxCount +
                    ", stress=" +
                    stressCount +
                    ", resp=" +
                    respirationCount +
                    ", acc=" +
                    accelCount +
                    ", gyro=" +
                    gyroCount +
                    ", act=" +
                    actigraphyCount +
                    ", ebbi=" +
                    enhancedBbiCount +
                    ", event=" +
                    eventCount +
                    ", skinTemp=" +
                    skinTempCount,
                true)
        }
    }

    /**
     * Runs when the single instance is built: check the stored lock state, open the database, then
     * collect the DAOs.
     */
    init {
        val lockState =
            EncryptedDatabaseStore.getLockState(context, "logging_database")
        // Only an UNLOCKED (plain) file is encrypted with the given password. Any other state
        // leaves the store as it is.
        when (lockState) {
            EncryptedDatabaseStore.LockState.UNLOCKED -> {
                EncryptedDatabaseStore.encrypt(
                    context, "logging_database", databasePass)
            }
            else -> {}
        }

        // Instance of the SQLCipher database factory
        val dbFactory = SupportOpenHelperFactory(databasePass, null, true)
        // Opens the database in WAL mode with every migration from 1 to 13. No destructive
        // fallback is set, so the first open throws if the file's version has no registered path.
        // allowMainThreadQueries lets the synchronous methods here, such as insertRecords and
        // countRecords, run on the main thread without Room rejecting them.
        sLoggingDatabase =
            Room.databaseBuilder(
                    context, LoggingDatabase::class.java, "logging_database")
                .setJournalMode(RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING)
                .addMigrations(Migration1To2())
                .addMigrations(Migration2To3())
                .addMigrations(Migration3To4())
                .addMigrations(Migration4To5())
                .addMigrations(Migration5To6())
                .addMigrations(Migration6To7())
                .addMigrations(Migration7To8())
                .addMigrations(Migration8To9())
                .addMigrations(Migration9To10())
                .addMigrations(Migration10To11())
                .addMigrations(Migration11To12())
                .addMigrations(Migration12To13())
                .allowMainThreadQueries()
                .openHelperFactory(dbFactory)
                .build()
        // ecg and ppg are included so that fetchLoggedResults and hasDataInAnyDao cover them, even
        // though countRecords and queryRecords have no branch for them.
        sDaos =
            setOf(
                sLoggingDatabase.ecgDao,
                sLoggingDatabase.accelerometerDao,
                sLoggingDatabase.heartRateDao,
                sLoggingDatabase.bbiDao,
                sLoggingDatabase.ppgDao,
                sLoggingDatabase.pulseOxDao,
                sLoggingDatabase.respirationDao,
                sLoggingDatabase.stepDao,
                sLoggingDatabase.stressDao,
                sLoggingDatabase.zeroCrossingDao,
                sLoggingDatabase.gyroscopeDao,
                sLoggingDatabase.actigraphyDao,
                sLoggingDatabase.enhancedBbiDao,
                sLoggingDatabase.skinTemperatureDao,
                sLoggingDatabase.wristEventsDao)
    }
}
