/*
 * The DAO of logging_settings (one settings row per device and logging type). The logging
 * database builds it; nothing in the SDK here queries it yet.
 */
package com.garmin.health

import androidx.room.Dao

@Dao
interface LoggingSettingsDao
