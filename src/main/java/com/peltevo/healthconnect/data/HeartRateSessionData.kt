/*
 * Holds one heart-rate record read from Health Connect: its interval, offsets and samples.
 */
package com.peltevo.healthconnect.data

import androidx.annotation.Keep
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.metadata.Metadata
import java.time.Instant
import java.time.ZoneOffset

@Keep
data class HeartRateSessionData(
    val uid: String,
    val metadata: Metadata,
    val startTime: Instant,
    val startZoneOffset: ZoneOffset?,
    val endTime: Instant,
    val endZoneOffset: ZoneOffset?,
    val samples: List<HeartRateRecord.Sample>,
)
