/*
 * One row of ecg_log: a device's batch of ECG samples (JSON) from a millisecond start time.
 */
package com.garmin.health.database.dtos

data class RawEcgLog(
    val macAddress: String,
    val timestampMs: Long,
    val intervalValue: Double,
    val fractionalMs: Double,
    val sampleId: Int,
    val ecgArrayJson: String
)
