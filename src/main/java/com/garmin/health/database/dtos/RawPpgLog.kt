/*
 * One row of ppg_log: a device's batch of PPG samples (JSON) from a millisecond start time.
 */
package com.garmin.health.database.dtos

data class RawPpgLog(
    val macAddress: String,
    val timestampMs: Long,
    val intervalValue: Int,
    val ppgArrayJson: String
)
