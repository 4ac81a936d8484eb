/*
 * Holds one exercise session's summary keyed by a string uid: optional totals, heart-rate and
 * speed minimum, maximum and average, sample lists and route data.
 */
package com.peltevo.healthconnect.data

import androidx.annotation.Keep
import java.time.Duration
import androidx.health.connect.client.records.ExerciseRoute
import androidx.health.connect.client.records.ExerciseRouteResult
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.SpeedRecord
import androidx.health.connect.client.units.Energy
import androidx.health.connect.client.units.Length
import androidx.health.connect.client.units.Velocity

/**
 * Only uid is required; missing values stay null or empty, and the route fields and packageName
 * are var so they can be set after construction.
 */
@Keep
data class ExerciseSessionData(
    val uid: String,
    val totalActiveTime: Duration? = null,
    val totalSteps: Long? = null,
    val totalDistance: Length? = null,
    val totalEnergyBurned: Energy? = null,
    val activeCaloriesBurned: Energy? = null,
    val totalElevationGained: Length? = null,
    val minHeartRate: Long? = null,
    val maxHeartRate: Long? = null,
    val avgHeartRate: Long? = null,
    val minSpeed: Velocity? = null,
    val maxSpeed: Velocity? = null,
    val avgSpeed: Velocity? = null,
    val speedRecord: List<SpeedRecord.Sample> = emptyList(),
    val heartRateSeries: List<HeartRateRecord.Sample> = emptyList(),
    var exerciseRouteResult: ExerciseRouteResult? = null,
    var exerciseRoute: ExerciseRoute? = null,
    var packageName: String = "",
)
