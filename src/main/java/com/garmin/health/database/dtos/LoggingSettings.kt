/*
 * One row of logging_settings: a device's settings (JSON) for one logging type, and when they
 * were stored.
 */
package com.garmin.health.database.dtos

data class LoggingSettings(
    val macAddress: String,
    val loggingTypeName: String,
    val unixTimestamp: Long,
    val settingsJson: String
)
