/*
 * Fetches heart rate samples for a given package through HealthConnectManager and exposes the
 * result both as Compose state and as LiveData. loadHeartRateSamples is the single entry point and
 * performs the read within viewModelScope.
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
import com.peltevo.healthconnect.data.HeartRateSessionData
import java.util.UUID

class HeartRateSessionViewModel(private val healthConnectManager: HealthConnectManager) :
    ViewModel() {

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

    val liveData = MutableLiveData<List<HeartRateSessionData>>()

    val valuesState: MutableState<List<HeartRateSessionData>> = mutableStateOf(emptyList())

    private val uiState: MutableState<UiState> = mutableStateOf(UiState.Idle)

    private val dataFlow = healthConnectManager.permissionController

    /**
     * Reads heart rate data for the given package and publishes it to [valuesState] and [liveData].
     */
    fun loadHeartRateSamples(packageName: String) {
        // Each call launches its own coroutine, cancelled when the ViewModel is cleared; if calls
        // overlap, whichever read finishes last sets the holders.
        viewModelScope.launch {
            // The suspending read completes before either holder changes, so observers see the old
            // list until then, and liveData gets the same list object.
            valuesState.value = healthConnectManager.readHeartRateSessions(packageName)
            liveData.value = valuesState.value
        }
    }
}
