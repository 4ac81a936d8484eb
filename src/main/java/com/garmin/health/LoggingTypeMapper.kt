/*
 * Maps the deprecated DataSource constants onto the LoggingType that replaces each of them.
 */
package com.garmin.health

import com.garmin.health.customlog.DataSource
import com.garmin.health.customlog.LoggingType

object LoggingTypeMapper {
    fun toLoggingType(source: DataSource): LoggingType = when (source) {
        DataSource.HEART_RATE_VARIABILITY -> LoggingType.BBI
        DataSource.PULSE_OX -> LoggingType.SPO2
        DataSource.RAW_ACCELEROMETER -> LoggingType.ACCELEROMETER
        DataSource.RAW_GYROSCOPE -> LoggingType.GYROSCOPE
        else -> LoggingType.valueOf(source.name)
    }
}
