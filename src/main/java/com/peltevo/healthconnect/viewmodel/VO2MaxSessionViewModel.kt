/*
 * Loads VO2 max records for a given package name from HealthConnectManager and exposes them as
 * Compose state and as LiveData. Only read permission for Vo2MaxRecord is required. Each
 * loadVo2MaxSessions call starts its own coroutine in viewModelScope. If it is called again before
 * an earlier call finishes, both run, and whichever finishes last leaves its list in both holders.
 */
package com.peltevo.healthconnect.viewmodel

import androidx.annotation.Keep
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.Vo2MaxRecord
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peltevo.healthconnect.data.HealthConnectManager
import com.peltevo.healthconnect.data.VO2MaxSessionData
import java.util.UUID
import kotlinx.coroutines.launch


class VO2MaxSessionViewModel(private val healthConnectManager: HealthConnectManager) : ViewModel() {

    @VisibleForTesting
    val permissionMap = healthConnectManager.healthConnectApps

    @VisibleForTesting
    val requiredPermissions = setOf(
        HealthPermission.getReadPermission(Vo2MaxRecord::class)
    )

    private var _isLoading = mutableStateOf(false)

    var _vo2MaxResult = MutableLiveData<List<VO2MaxSessionData>>()
    var vo2MaxSessions: MutableState<List<VO2MaxSessionData>> =
        mutableStateOf(listOf())
    private val _uiState: MutableState<UiState> = mutableStateOf(UiState.Idle)
    private val dataFlow = healthConnectManager.permissionController

    fun loadVo2MaxSessions(packageName: String) {
        viewModelScope.launch {
            vo2MaxSessions.value =
                healthConnectManager.readVO2MaxSessions(packageName)
            // Copied from the Compose state, so the two holders match once the load completes.
            _vo2MaxResult.value = vo2MaxSessions.value
        }
    }

    sealed class UiState {
        object Idle : UiState()
        @Keep
        data class Error(val exception: Throwable, val uuid: UUID = UUID.randomUUID()) : UiState()
    }
}
