/*
 * Loads sleep session records for a given package name from HealthConnectManager and exposes them
 * as Compose state and as LiveData. Each loadSleepSessions call launches a coroutine in
 * viewModelScope, so the read is cancelled when the ViewModel is cleared. The Compose state is
 * written first and the LiveData then copies it, so both hold the same list.
 */
package com.peltevo.healthconnect.viewmodel

import androidx.annotation.Keep
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.SleepSessionRecord
import com.peltevo.healthconnect.data.HealthConnectManager
import com.peltevo.healthconnect.data.SleepSessionData
import java.util.UUID
import kotlinx.coroutines.launch


class SleepSessionViewModel(private val healthConnectManager: HealthConnectManager) : ViewModel() {

    @VisibleForTesting
    val permissionMap = healthConnectManager.healthConnectApps

    @VisibleForTesting
    val requiredPermissions = setOf(
        HealthPermission.getReadPermission(SleepSessionRecord::class),
        HealthPermission.getWritePermission(SleepSessionRecord::class),
    )

    private var _isLoading = mutableStateOf(false)

    var _sleepResult = MutableLiveData<List<SleepSessionData>>()
    var sleepSessions: MutableState<List<SleepSessionData>> = mutableStateOf(listOf())

    private val _uiState: MutableState<UiState> = mutableStateOf(UiState.Idle)
    private val _dataFlow = healthConnectManager.permissionController

    fun loadSleepSessions(packageName: String) {
        viewModelScope.launch {
            sleepSessions.value =
                healthConnectManager.readSleepSessions(packageName)
            // viewModelScope runs on the main dispatcher, so assigning value directly is allowed
            // here.
            _sleepResult.value = sleepSessions.value
        }
    }


    sealed class UiState {
        object Idle : UiState()
        /**
         * The uuid defaults to a fresh random value, so two Error states with the same exception
         * still compare unequal.
         */
        @Keep
        data class Error(val exception: Throwable, val uuid: UUID = UUID.randomUUID()) : UiState()
    }
}
