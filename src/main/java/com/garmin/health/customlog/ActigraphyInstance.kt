/*
 * Which of the device's three actigraphy loggers a sample comes from (1 to 3).
 */
package com.garmin.health.customlog

enum class ActigraphyInstance(val instance: Int) {
    ACTIGRAPHY_1(1),
    ACTIGRAPHY_2(2),
    ACTIGRAPHY_3(3);

    companion object {
        fun fromValue(value: Int): ActigraphyInstance = values().first { it.instance == value }
    }
}
