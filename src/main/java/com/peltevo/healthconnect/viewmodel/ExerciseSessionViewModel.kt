/*
 * Reads recent exercise sessions through HealthConnectManager, turns each returned record into an
 * ExerciseSession, and publishes the list to both Compose state and sessionsLiveData. Callers
 * start the work with loadSessions, which runs the private suspending fetch in viewModelScope. The
 * fetch computes a date window, maps every record while logging its source details and resolving
 * its route, then updates both holders in that order.
 */
package com.peltevo.healthconnect.viewmodel

import android.util.Log
import androidx.annotation.Keep
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peltevo.healthconnect.DateTimeUtils
import com.peltevo.healthconnect.data.ExerciseSession
import com.peltevo.healthconnect.data.HealthConnectManager
import com.peltevo.joiisports.util.AppUtils
import kotlinx.coroutines.launch
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ElevationGainedRecord
import androidx.health.connect.client.records.ExerciseRoute
import androidx.health.connect.client.records.ExerciseRouteResult
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.SpeedRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.records.Vo2MaxRecord
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.UUID

class ExerciseSessionViewModel(
    private val healthConnectManager: HealthConnectManager
) : ViewModel() {

    sealed class UiState {
        object Idle : UiState()

        @Keep
        data class Error(val exception: Throwable, val uuid: UUID = UUID.randomUUID()) : UiState()
    }

    /**
     * Map keyed by package name; a package missing from it gives a null app label in the log and a
     * null app info in ExerciseSession.
     */
    private val appInfos = healthConnectManager.healthConnectApps

    // Read permissions for the record types used by this screen
    private val permissions = setOf(
        HealthPermission.getReadPermission(StepsRecord::class),
        HealthPermission.getReadPermission(ExerciseSessionRecord::class),
        HealthPermission.getReadPermission(TotalCaloriesBurnedRecord::class),
        HealthPermission.getReadPermission(ActiveCaloriesBurnedRecord::class),
        HealthPermission.getReadPermission(SpeedRecord::class),
        HealthPermission.getReadPermission(DistanceRecord::class),
        HealthPermission.getReadPermission(ElevationGainedRecord::class),
        HealthPermission.getReadPermission(Vo2MaxRecord::class),
    )

    private val isLoading = mutableStateOf(false)

    val sessionsLiveData = MutableLiveData<List<ExerciseSession>>()

    private val sessionsState: MutableState<List<ExerciseSession>> = mutableStateOf(emptyList())

    private val uiState: MutableState<UiState> = mutableStateOf(UiState.Idle)

    private val dataFlow = healthConnectManager.permissionController

    private suspend fun fetchRecentSessions() {
        // The range ends one day after the reference time and spans eight days
        val endTime =
            AppUtils.startOfDay(Date())
                .toInstant()
                .plus(1, ChronoUnit.DAYS)
        // Example: if startOfDay gives midnight of day D, endTime is midnight of day D+1 and
        // startTime is midnight of day D-7.
        val startTime = endTime.minus(7 + 1, ChronoUnit.DAYS)

        sessionsState.value = healthConnectManager.readExerciseSessions(startTime, endTime)
            .map { exerciseSessionRecord: ExerciseSessionRecord ->
                val packageName: String = exerciseSessionRecord.metadata.dataOrigin.packageName
                val appInfo = appInfos[packageName]
                val packageName1 = appInfo?.appLabel
                val deviceType = exerciseSessionRecord.metadata.device?.type
                val modelName = exerciseSessionRecord.metadata.device?.model
                val manufacturer = exerciseSessionRecord.metadata.device?.manufacturer

                Log.d(
                    "HealthConnect",
                    "readExerciseSessions packageName:" + packageName+" app:" + packageName1 + " device type:" + deviceType + " model:" + modelName+ " manufacturer:" + manufacturer
                )
                // Only a Data result yields a route; a ConsentRequired result and any
                // other value, null included, log a message and leave the route null.
                val exerciseRouteparse: ExerciseRoute? = when (val exerciseRouteObject = exerciseSessionRecord.exerciseRouteResult) {
                    is ExerciseRouteResult.Data -> exerciseRouteObject.exerciseRoute
                    is ExerciseRouteResult.ConsentRequired -> {
                        Log.d("HealthConnect", "ConsentRequired")
                        null
                    }
                    else -> {
                        Log.d("HealthConnect", "ExerciseRoute null")
                        null
                    }
                }

                // Start and end instants are paired with their zone offsets to build zoned
                // times, and the raw route result is passed alongside the parsed route.
                ExerciseSession(
                    DateTimeUtils.toZonedDateTime(
                        exerciseSessionRecord.startTime,
                        exerciseSessionRecord.startZoneOffset
                    ),
                    DateTimeUtils.toZonedDateTime(
                        exerciseSessionRecord.endTime,
                        exerciseSessionRecord.endZoneOffset
                    ),
                    exerciseSessionRecord.metadata.id,
                    exerciseSessionRecord.metadata,
                    exerciseSessionRecord.title,
                    exerciseSessionRecord.exerciseType,
                    appInfos[exerciseSessionRecord.metadata.dataOrigin.packageName],
                    exerciseSessionRecord.exerciseRouteResult,
                    exerciseRouteparse
                )
            }
        // Set after sessionsState, so both holders carry the same list; setValue needs the main
        // thread, which viewModelScope's main dispatcher provides.
        sessionsLiveData.value = sessionsState.value
    }

    fun loadSessions() {
        // Each call starts its own coroutine, which is cancelled when the ViewModel is cleared;
        // with overlapping calls the last fetch to finish overwrites the holders.
        viewModelScope.launch {
            fetchRecentSessions()
        }
    }
}
