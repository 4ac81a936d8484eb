/*
 * Loads session records for one package through HealthConnectManager and exposes them both as
 * Compose state and as LiveData. loadPackageSessions runs in viewModelScope, stores the returned
 * list in records, then hands that same list to resultLiveData.
 */
package com.peltevo.healthconnect.viewmodel

import androidx.annotation.Keep
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peltevo.healthconnect.data.HealthConnectManager
import java.util.UUID
import kotlinx.coroutines.launch
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.OxygenSaturationRecord

class SPO2SessionViewModel(
    private val manager: HealthConnectManager
) : ViewModel() {

    private val healthConnectApps = manager.healthConnectApps

    private val requiredPermissions = setOf(
        HealthPermission.getReadPermission(OxygenSaturationRecord::class)
    )

    private var permissionGranted = mutableStateOf(false)

    var resultLiveData = MutableLiveData<List<Any>>()
        private set

    var records = mutableStateOf(listOf<Any>())
        private set

    private val uiState = mutableStateOf<UiState>(UiState.Idle)


    /**
     * Each call starts a separate coroutine, so overlapping calls may finish in any order, and the
     * last one to finish decides records.
     */
    fun loadPackageSessions(packageName: String) {
        viewModelScope.launch {
            records.value = manager.readSPO2Sessions(packageName)
            resultLiveData.postValue(records.value)
        }
    }

    sealed class UiState {
        object Idle : UiState()

        /**
         * A fresh uuid per instance keeps errors with equal exceptions distinct.
         */
        @Keep
        data class Error(val exception: Throwable, val uuid: UUID = UUID.randomUUID()) : UiState()
    }

    private val requestLauncher = manager.permissionsResultContract()

}
