/*
 * Holds one snapshot of an exercise machine's session: who is exercising, which machine it is,
 * current and average workout figures, software versions and error state. As a data class it gets
 * equals, hashCode, copy and toString built from every constructor property. The fields that may
 * be null are id, userExerciseId, endDate, rssi, supCoach, supConGame and driverVersion.
 */
package com.peltevo.joiisports.data.sportsart

import androidx.annotation.Keep

@Keep
data class SportsArtRealTimeData(
    val id: Int?,

    val userId: Int,
    val userExerciseId: Int?,
    val serialNumber: Int,
    val companyName: String,
    val dispCompanyName: String,

    val macAddress: String,
    val machineModel: String,
    val machineStatus: String,
    val devType: String,
    val unitType: String,

    val programStatus: String,
    val startDate: Long,
    val endDate: Long?,
    val time: String,
    val timeInSeconds: Int,

    val totalTimeHour: Int,
    val distance: Double,
    val totalDistanceValue: Double,
    val energy: Double,
    val totalEnergy: Double,

    val calories: Double,
    val speed: Double,
    val avgSpeed: Double,
    val resistance: Double,
    val avgResistance: Double,

    val incline: Double,
    val avgIncline: Double,
    val heartRate: Double,
    val avgHeartRate: Double,
    val humanWatt: Double,
    val avgHumanWatt: Double,
    val avgSPM: Double,
    val hostVersion: String,
    val adapterVersion: String,
    val networkStatus: String,
    val deviceName: String,

    val rssi: String?,
    val supCoach: String?,
    val supConGame: String?,
    val driverVersion: String?,
    val errorCode: String,
    val errorStatus: Boolean,
    val errorMessage: String,
    val numberOfUse: Int,
    val totalDistance: Double,
    val spm: Double
)
