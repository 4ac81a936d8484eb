/*
 * Immutable holder for one VO2 max reading: its value, method code, start instant, optional zone
 * offset and uid.
 */
package com.peltevo.healthconnect.data

import androidx.annotation.Keep

import java.time.Instant
import java.time.ZoneOffset

import androidx.health.connect.client.records.metadata.Metadata

@Keep
data class VO2MaxSessionData(
    val uid: String,
    val metadata: Metadata,
    val value: Double,
    val method: Int,
    val startTime: Instant,
    val startZoneOffset: ZoneOffset?,
)
