/*
 * Loads HRV samples for one package through HealthConnectManager and exposes them through both
 * Compose state and LiveData. loadHrvSamples is the only entry point, and it performs the read
 * inside viewModelScope.
 */
package com.peltevo.healthconnect.viewmodel

import androidx.annotation.Keep
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peltevo.healthconnect.data.HealthConnectManager
import kotlinx.coroutines.launch
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.HeartRateRecord
import com.peltevo.healthconnect.data.HRVSessionData
import java.util.UUID

class HRVSessionViewModel(private val healthConnectManager: HealthConnectManager) : ViewModel() {

    sealed class UiState {
        object Idle : UiState()

        @Keep
        data class Error(val exception: Throwable, val uuid: UUID = UUID.randomUUID()) : UiState()
    }

    private val appInfos = healthConnectManager.healthConnectApps

    private val permissions = setOf(
        HealthPermission.getReadPermission(HeartRateRecord::class),
    )

    private val isLoading = mutableStateOf(false)

    val liveData = MutableLiveData<List<HRVSessionData>>()

    val valuesState: MutableState<List<HRVSessionData>> = mutableStateOf(emptyList())

    private val uiState: MutableState<UiState> = mutableStateOf(UiState.Idle)

    private val dataFlow = healthConnectManager.permissionController

    /**
     * Reads HRV data for the given package and publishes it to [valuesState] and [liveData].
     */
    fun loadHrvSamples(packageName: String) {
        // Every call launches a new coroutine, which is cancelled when the ViewModel is cleared;
        // concurrent calls race, and the last read to finish wins.
        viewModelScope.launch {
            // Both holders keep their previous list until the suspending read returns, and
            // liveData then receives the very same list reference.
            valuesState.value = healthConnectManager.readHRVSessions(packageName)
            liveData.value = valuesState.value
        }
    }
}
