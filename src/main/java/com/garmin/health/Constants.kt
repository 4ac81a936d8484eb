/*
 * Values the SDK shares between its logged-data records.
 */
package com.garmin.health

object Constants {
    /** The device's marker for a reading it could not take (0xFF). */
    const val INVALID_VALUE: Int = 0xFF
}
