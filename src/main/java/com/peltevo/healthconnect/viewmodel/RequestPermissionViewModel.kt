/*
 * Tracks whether the app holds a set of health-data permissions and publishes the result as
 * Compose state. The permission sets are built once, at construction. checkPermissions writes
 * allGrantedState from one of those sets. launchPermissionCheck starts runWithPermissions in
 * viewModelScope, which refreshes allGrantedState and then sets uiState to Success or to an Error
 * that wraps the caught exception.
 */
package com.peltevo.healthconnect.viewmodel

import android.os.RemoteException
import androidx.annotation.Keep
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peltevo.healthconnect.data.HealthConnectManager
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.launch
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.*

class RequestPermissionViewModel(
    private val manager: HealthConnectManager
) : ViewModel() {

    private val healthConnectApps = manager.healthConnectApps

    val readPermissions = setOf(
        HealthPermission.getReadPermission(StepsRecord::class),
        HealthPermission.getReadPermission(ExerciseSessionRecord::class),
        HealthPermission.getReadPermission(ActiveCaloriesBurnedRecord::class),
        HealthPermission.getReadPermission(SpeedRecord::class),
        HealthPermission.getReadPermission(DistanceRecord::class),
        HealthPermission.getReadPermission(ElevationGainedRecord::class),
        HealthPermission.getReadPermission(Vo2MaxRecord::class),
        HealthPermission.getReadPermission(TotalCaloriesBurnedRecord::class)
    )

    private val extraPermissions = setOf(
        HealthPermission.getReadPermission(SleepSessionRecord::class),
        HealthPermission.getReadPermission(OxygenSaturationRecord::class),
        HealthPermission.getReadPermission(HeartRateRecord::class),
        HealthPermission.getReadPermission(HeartRateVariabilityRmssdRecord::class)
    )

    val allPermissions = readPermissions.union(extraPermissions)

    var allGrantedState = mutableStateOf(false)
        private set

    var uiState: UiState by mutableStateOf<UiState>(UiState.Idle)
        private set

    // Refreshes the granted state, runs the block only when granted and reports the outcome.
    private suspend fun runWithPermissions(block: suspend () -> Unit) {

        // The read permissions must be fully granted: read permissions granted with extras missing
        // gives true, and incomplete read permissions give false.
        allGrantedState.value =
            when {
                manager.hasAllPermissions(readPermissions) -> true
                manager.hasAllPermissions(extraPermissions) -> false
                else -> false
            }

        try {
            if (allGrantedState.value) {
                block()
            }
            // Reached whether or not the block ran, so Success alone does not mean the permissions
            // were granted; allGrantedState tells the two cases apart.
            uiState = UiState.Success
        } catch (remote: RemoteException) {
            uiState = UiState.Error(remote)
        } catch (security: SecurityException) {
            uiState = UiState.Error(security)
        } catch (ioException: IOException) {
            uiState = UiState.Error(ioException)
        } catch (illegalState: IllegalStateException) {
            uiState = UiState.Error(illegalState)
        }
    }

    /**
     * With checkall true the whole union must be granted; with false only readPermissions is
     * checked, so extraPermissions can be missing and still yield true.
     */
    suspend fun checkPermissions(checkall: Boolean = true) {
        if (checkall) {
            allGrantedState.value = manager.hasAllPermissions(allPermissions)
        } else {
            allGrantedState.value = manager.hasAllPermissions(readPermissions)
        }
    }

    sealed class UiState {
        object Success : UiState()

        object Idle : UiState()

        /**
         * The random uuid makes two errors with equal exceptions compare unequal, so a repeated
         * failure still counts as a new state.
         */
        @Keep
        data class Error(val exception: Throwable, val uuid: UUID = UUID.randomUUID()) : UiState()
    }

    val requestLauncher = manager.permissionsResultContract()
    fun launchPermissionCheck() {
        viewModelScope.launch {
            runWithPermissions {

            }
        }
    }
}
