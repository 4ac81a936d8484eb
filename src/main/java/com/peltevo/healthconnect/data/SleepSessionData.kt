/*
 * Holds one sleep session read from Health Connect, with its total sleep duration and stages.
 */
package com.peltevo.healthconnect.data

import androidx.annotation.Keep
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.metadata.Metadata
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset

@Keep
data class SleepSessionData(
    val uid: String,
    val metadata: Metadata,
    val startTime: Instant,
    val startZoneOffset: ZoneOffset?,
    val endTime: Instant,
    val endZoneOffset: ZoneOffset?,
    val title: String?,
    val notes: String?,
    val duration: Duration?,
    val stages: List<SleepSessionRecord.Stage>,
)
