/*
 * Immutable holder for one VO2 max reading: its value, method code, start instant, optional zone
 * offset and uid.
 */
package com.peltevo.healthconnect.data

import androidx.annotation.Keep

import java.time.Instant
import java.time.ZoneOffset

import s2.c_2

@Keep
data class VO2MaxSessionData(
    val uid: String,
    val metadata: c_2,
    val value: Double,
    val method: Int,
    val startTime: Instant,
    val startZoneOffset: ZoneOffset?,
)
