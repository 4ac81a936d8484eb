/*
 * Holds one exercise session as an immutable value: zoned start and end times, an id, an integer
 * exercise type, and an optional title, source app info and route fields.
 */
package com.peltevo.healthconnect.data

import androidx.annotation.Keep
import java.time.ZonedDateTime
import r2.r_2
import r2.s_2
import s2.c_2

@Keep
data class ExerciseSession (
    val startTime: ZonedDateTime,
    val endTime: ZonedDateTime,
    val id: String,
    val metadata: c_2,
    val title: String?,
    val exerciseType: Int,
    val sourceAppInfo: HealthConnectAppInfo?,
    val exerciseRouteResult: s_2?,
    val exerciseRoute: r_2?)
