/*
 * Holds one oxygen-saturation reading read from Health Connect, as a percentage.
 */
package com.peltevo.healthconnect.data

import androidx.annotation.Keep
import androidx.health.connect.client.records.metadata.Metadata
import java.time.Instant
import java.time.ZoneOffset

@Keep
data class SPO2SessionData(
    val uid: String,
    val metadata: Metadata,
    val time: Instant,
    val zoneOffset: ZoneOffset?,
    val percentage: Double,
)
