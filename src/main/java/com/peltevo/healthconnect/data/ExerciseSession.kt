/*
 * Holds one exercise session as an immutable value: zoned start and end times, an id, an integer
 * exercise type, and an optional title, source app info and route fields.
 */
package com.peltevo.healthconnect.data

import androidx.annotation.Keep
import java.time.ZonedDateTime
import androidx.health.connect.client.records.ExerciseRoute
import androidx.health.connect.client.records.ExerciseRouteResult
import androidx.health.connect.client.records.metadata.Metadata

@Keep
data class ExerciseSession (
    val startTime: ZonedDateTime,
    val endTime: ZonedDateTime,
    val id: String,
    val metadata: Metadata,
    val title: String?,
    val exerciseType: Int,
    val sourceAppInfo: HealthConnectAppInfo?,
    val exerciseRouteResult: ExerciseRouteResult?,
    val exerciseRoute: ExerciseRoute?)
