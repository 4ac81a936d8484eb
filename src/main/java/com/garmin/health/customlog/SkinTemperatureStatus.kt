/*
 * State of a logged skin-temperature reading, as the device numbers it.
 */
package com.garmin.health.customlog

enum class SkinTemperatureStatus(val statusValue: Int) {
    UNKNOWN(0),
    VALID(1),
    INVALID(2);

    companion object {
        fun fromStatusValue(statusValue: Int): SkinTemperatureStatus =
            values().firstOrNull { it.statusValue == statusValue } ?: UNKNOWN
    }
}
