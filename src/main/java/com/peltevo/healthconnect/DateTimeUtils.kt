/*
 * Date and time helpers for Health Connect records.
 */
package com.peltevo.healthconnect

import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime

object DateTimeUtils {
    /**
     * Places the instant in the record's own offset, or in the device's zone when the record has
     * none.
     */
    fun toZonedDateTime(time: Instant, zoneOffset: ZoneOffset?): ZonedDateTime =
        ZonedDateTime.ofInstant(time, zoneOffset ?: ZoneId.systemDefault())
}
