/*
 * Whether the device is worn, as the device numbers its wrist events.
 */
package com.garmin.health.customlog

enum class WristStatus(val eventNumber: Int) {
    UNKNOWN(0),
    ON_WRIST(1),
    OFF_WRIST(2);

    companion object {
        fun fromEventNumber(eventNumber: Int): WristStatus? = values().firstOrNull { it.eventNumber == eventNumber }
    }
}
