/*
 * Holds one step count over an interval, read from Health Connect, with the source app's label.
 */
package com.peltevo.healthconnect.data

import androidx.annotation.Keep
import androidx.health.connect.client.records.metadata.Metadata
import java.time.Instant
import java.time.ZoneOffset

@Keep
data class StepSessionData(
    val uid: String,
    val metadata: Metadata?,
    val startTime: Instant,
    val startZoneOffset: ZoneOffset?,
    val endTime: Instant,
    val endZoneOffset: ZoneOffset?,
    val count: Long,
    val sourceName: String = "",
)
