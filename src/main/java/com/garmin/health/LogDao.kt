/*
 * What every logging table's DAO offers GHLoggingDatabaseManager: fetchLoggedResults and
 * hasDataInAnyDao visit the DAOs through this type, with bounds in epoch milliseconds (each DAO
 * compares them in its table's own unit).
 */
package com.garmin.health

import com.garmin.health.customlog.LoggingResult

interface LogDao {
    /** Rows of the device whose time lies in [startTimeMs, endTimeMs]. */
    fun countRecords(macAddress: String, startTimeMs: Long, endTimeMs: Long): Int

    /** Adds those rows, oldest first, to the builder's list for this table's data. */
    fun appendResults(
        builder: LoggingResult.LoggingResultBuilder,
        macAddress: String,
        startTimeMs: Long,
        endTimeMs: Long
    )
}
