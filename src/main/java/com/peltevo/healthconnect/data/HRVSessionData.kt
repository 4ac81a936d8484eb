/*
 * Holds one HRV value measured at an instant, with metadata, an optional zone offset and a uid.
 */
package com.peltevo.healthconnect.data

import androidx.annotation.Keep
import java.time.Instant
import java.time.ZoneOffset
import androidx.health.connect.client.records.metadata.Metadata

@Keep
data class HRVSessionData(
    val uid: String,
    val metadata: Metadata,
    val time: Instant,
    val zoneOffset: ZoneOffset?,
    val value: Double,
)
