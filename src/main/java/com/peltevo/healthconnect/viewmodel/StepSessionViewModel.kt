/*
 * Loads step records from HealthConnectManager, either for a seven-day window ending with today or
 * for one chosen date, and publishes each result as Compose state and as LiveData. Both loaders
 * run in viewModelScope and signal completion through _loadingState. loadStepsForDate sets it to
 * false before reading, and both loaders set it to true once the list is stored, so observers can
 * tell when a result is ready.
 */
package com.peltevo.healthconnect.viewmodel

import androidx.annotation.Keep
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.StepsRecord
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peltevo.healthconnect.data.HealthConnectManager
import com.peltevo.healthconnect.data.StepSessionData
import com.peltevo.joiisports.util.AppUtils
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.launch


class StepSessionViewModel(private val healthConnectManager: HealthConnectManager) : ViewModel() {

    @VisibleForTesting
    val permissionMap = healthConnectManager.healthConnectApps

    @VisibleForTesting
    val requiredPermissions = setOf(
        HealthPermission.getReadPermission(StepsRecord::class)
    )

    private var _isLoading = mutableStateOf(false)

    var _stepResult = MutableLiveData<List<StepSessionData>>()
    var _loadingState = MutableLiveData<Boolean>()

    // what StepDetailActivity observes
    val loadingState: androidx.lifecycle.LiveData<Boolean> get() = _loadingState
    val stepResult: androidx.lifecycle.LiveData<List<StepSessionData>> get() = _stepResult
    var steps: MutableState<List<StepSessionData>> = mutableStateOf(listOf())
    private val _uiState: MutableState<UiState> = mutableStateOf(UiState.Idle)
    private val _dataFlow = healthConnectManager.permissionController


    fun loadSteps() {
        viewModelScope.launch {
            // Seven days up to the end of today: six days back from today's start, one day forward
            val dToday = AppUtils.getStartOfDay(Date())
            val instantDayEnd = Instant.ofEpochMilli(dToday.time)
            // The millisecond product is 518,400,000, which fits in an Int, and is widened when
            // subtracted from the Long time. With the day start at T, the read covers T minus 6
            // days up to T plus 1 day.
            val instantDayStart = Instant.ofEpochMilli(dToday.time -  6 * 24 * 60 * 60 * 1000)
            steps.value =
                healthConnectManager.readAggregatedSteps(
                    instantDayStart,
                    instantDayEnd.plus(1, ChronoUnit.DAYS)
                )
            _stepResult.value = steps.value
            // Set only after the list is stored, so an observer reacting to true sees the new
            // result.
            _loadingState.value = true
        }

    }


    fun loadStepsForDate(date:Date){
        viewModelScope.launch {
            _loadingState.value = false
            steps.value =
                healthConnectManager.readAllStepsForDate(
                    date
                )

            _stepResult.value = steps.value
            _loadingState.value = true
        }
    }
    sealed class UiState {
        object Idle : UiState()
        @Keep
        data class Error(val exception: Throwable, val uuid: UUID = UUID.randomUUID()) : UiState()
    }
}
