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
import p2.b_2
import r2.a0_2
import r2.a_2
import r2.c0_2
import r2.d0_2
import r2.f0_2
import r2.m_2
import r2.n_2
import r2.r_2
import r2.s_2
import r2.w_2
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
        b_2.a.b(c0_2::class),
        b_2.a.b(w_2::class),
        b_2.a.b(d0_2::class),
        b_2.a.b(a_2::class),
        b_2.a.b(a0_2::class),
        b_2.a.b(m_2::class),
        b_2.a.b(n_2::class),
        b_2.a.b(f0_2::class),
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
            .map { exerciseSessionRecord: w_2 ->
                val packageName: String = exerciseSessionRecord.metadata.c().a()
                val appInfo = appInfos[packageName]
                val packageName1 = appInfo?.appLabel
                val deviceType = exerciseSessionRecord.metadata.d()?.c()
                val modelName = exerciseSessionRecord.metadata.d()?.b()
                val manufacturer = exerciseSessionRecord.metadata

                Log.d(
                    "HealthConnect",
                    "readExerciseSessions packageName:" + packageName+" app:" + packageName1 + " device type:" + deviceType + " model:" + modelName+ " manufacturer:" + manufacturer
                )
                // Only an s_2.b_2 result yields a route through a(); an s_2.a_2 result and any
                // other value, null included, log a message and leave the route null.
                val exerciseRouteparse: r_2? = when (val exerciseRouteObject = exerciseSessionRecord.i()) {
                    is s_2.b_2 -> exerciseRouteObject.a()
                    is s_2.a_2 -> {
                        Log.d("HealthConnect", "ConsentRequired")
                        null
                    }
                    else -> {
                        Log.d("HealthConnect", "ExerciseRoute null")
                        null
                    }
                }

                // Start and end instants are paired with c() and a() respectively to build zoned
                // times, and the raw i() result is passed alongside the parsed route.
                ExerciseSession(
                    DateTimeUtils.toZonedDateTime(
                        exerciseSessionRecord.startTime,
                        exerciseSessionRecord.c()
                    ),
                    DateTimeUtils.toZonedDateTime(
                        exerciseSessionRecord.endTime,
                        exerciseSessionRecord.a()
                    ),
                    exerciseSessionRecord.metadata.e(),
                    exerciseSessionRecord.metadata,
                    exerciseSessionRecord.o(),
                    exerciseSessionRecord.j(),
                    appInfos[exerciseSessionRecord.metadata.c().a()],
                    exerciseSessionRecord.i(),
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
