/*
 * Loads the data tied to one exercise session from a HealthConnectManager and exposes it to the
 * UI. refresh() starts a coroutine in viewModelScope that reads the session by uid and writes the
 * result to both a Compose state and a LiveData, so both kinds of observer see the same object.
 */
package com.peltevo.healthconnect

import androidx.annotation.Keep
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peltevo.healthconnect.data.ExerciseSessionData
import com.peltevo.healthconnect.data.HealthConnectManager
import java.util.UUID
import kotlinx.coroutines.launch
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.SpeedRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord

/**
 * uid also seeds sessionData with an ExerciseSessionData built from uid alone until the first
 * load.
 */
class ExerciseSessionDetailViewModel(
    private val uid: String,
    private val healthConnectManager: HealthConnectManager,
) : ViewModel() {

    /*
     * Read permissions for the record types of an exercise session.
     */
    private val requiredPermissions: Set<String>

    private val isLoading = mutableStateOf(false)
    // Observable session data, filled by refresh()
    val sessionData = mutableStateOf(ExerciseSessionData(uid))
    /**
     * Holds no value until the first load completes.
     */
    val sessionLiveData = MutableLiveData<ExerciseSessionData>()

    // Current UI state
    private val uiState = mutableStateOf<UiState>(UiState.Idle)

    private val statusFlow = healthConnectManager.permissionController

    /**
     * Default UI states
     */
    sealed class UiState {
        /**
         * An error happened.
         */
        @Keep
        data class Error(val exception: Throwable, val uuid: UUID = UUID.randomUUID()) : UiState()

        /**
         * Default idle UI state
         */
        object Idle : UiState()
    }

    init {
        // Built once from five record classes; toSet() drops duplicate results.
        requiredPermissions = setOf(
            StepsRecord::class,
            DistanceRecord::class,
            SpeedRecord::class,
            TotalCaloriesBurnedRecord::class,
            HeartRateRecord::class
        ).map { HealthPermission.getReadPermission(it) }.toSet()
    }

    private fun loadExerciseSession() {
        // Cancelled when the ViewModel is cleared, so an unfinished read then writes nothing.
        viewModelScope.launch {
            val fileData = healthConnectManager.readAssociatedSessionData(uid)
            sessionData.value = fileData
            sessionLiveData.value = fileData

        }
    }

    fun refresh() {
        loadExerciseSession()
    }

}
