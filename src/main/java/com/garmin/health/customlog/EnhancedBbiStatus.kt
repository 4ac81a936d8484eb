/*
 * Quality of a logged enhanced beat-to-beat interval, as the device numbers it; no value gives null.
 */
package com.garmin.health.customlog

enum class EnhancedBbiStatus(val value: Int) {
    VALID(0),
    GAP(1),
    INVALID(2);

    companion object {
        fun fromValue(value: Int?): EnhancedBbiStatus? = values().firstOrNull { it.value == value }

        fun toValue(status: EnhancedBbiStatus): Int = status.value
    }
}
