/*
 * Keeps the Health Connect changes token alive across app sessions. initialize tries the in-memory
 * token first, then the one saved in UserPreferences. Only when both are absent does it get a new
 * token from healthConnectManager and save it. When a token exists, collectChanges feeds the
 * ChangesMessage values from getChanges2 into ChangesCollector. The collector updates the shared
 * changesToken and the saved preference, and reports the outcome through one of three LiveData
 * events.
 */
package com.peltevo.healthconnect.viewmodel

import android.content.Context
import android.util.Log

import androidx.annotation.Keep
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.peltevo.healthconnect.data.HealthConnectManager
import com.peltevo.healthconnect.data.HealthConnectManager.ChangesMessage
import com.peltevo.joiisports.util.UserPreferences

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

import java.util.UUID

import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.StepsRecord

/**
 * 檢測 Health Connect 的變化事件，並存下 changes token
 */
class DifferentialChangesViewModel(
    private val healthConnectManager: HealthConnectManager,
) : ViewModel() {
    val TAG = "DifferentialChanges"
    /**
     * These record classes are passed to getChangesToken when there is no token, and the string
     * it returns becomes the stored changes token.
     */
    private val recordPermissions = setOf(
        StepsRecord::class,
        ExerciseSessionRecord::class,
    )

    private val changesPermissions = setOf(
        HealthPermission.getReadPermission(StepsRecord::class)
    )
    private val permissionState = healthConnectManager.permissionController

    /**
     * Shared by initialize and ChangesCollector; null means no token has been loaded or obtained
     * yet.
     */
    val changesToken = mutableStateOf<String?>(null)
    val changesEvent = MutableLiveData<Unit>()
    val noChangesEvent = MutableLiveData<Unit>()
    val overQuotaEvent = MutableLiveData<Unit>()
    private val uiState = mutableStateOf<UiState>(UiState.Idle)
    private var loading = mutableStateOf(false)

    /**
     * 初始化
     */
    fun initialize(context: Context) {
        viewModelScope.launch {
            if (changesToken.value != null) {
                collectChanges(context)
            } else {
                // Falls back to the token saved in UserPreferences, so change reading resumes from
                // the previous session.
                changesToken.value = UserPreferences.getInstance(context).getChangesToken()
                 if(changesToken.value != null){
                    collectChanges(context)
                 } else{
                   Log.d(TAG,"讀取saved Health connect目前的token:${changesToken.value}")
                   //取得token
                   changesToken.value=healthConnectManager.getChangesToken(recordPermissions)
                   // The new token is only saved here, so no changes are read until a later call
                   // to initialize.
                   UserPreferences.getInstance(context).setChangesToken(changesToken.value)
                 }
            }
        }
    }

    private fun collectChanges(context: Context) {
        viewModelScope.launch {
            // A null token skips collection and emits no event.
            changesToken.value?.let { token ->
                healthConnectManager.getChanges2(token).collect(ChangesCollector(this@DifferentialChangesViewModel,context))
            }
        }
    }

    private class ChangesCollector(
        private val model: DifferentialChangesViewModel,
        private val context: Context
    ) : FlowCollector<ChangesMessage> {
        override suspend fun emit(message: ChangesMessage) {
            when (message) {
                is ChangesMessage.ChangeList -> {
                    // 變更列表目前不處理
                }
                is ChangesMessage.NoMoreChanges -> {
                    // Only a non-null token that differs from the new one counts as a change. For
                    // example, stored A with next B saves B, while next A, or a null stored token,
                    // goes to noChangesEvent.
                    if (model.changesToken.value != null && model.changesToken.value!= message.nextChangesToken) {
                        model.changesToken.value = message.nextChangesToken
                        //儲存現在的token
                        UserPreferences.getInstance(context).setChangesToken(message.nextChangesToken)
                        model.changesEvent.postValue(Unit)
                    } else {
                        model.noChangesEvent.postValue(Unit)
                    }
                }
                is ChangesMessage.OverQuota -> {
                    // OverQuota leaves the token unchanged, so the next collection starts again
                    // from the same token.
                    model.overQuotaEvent.postValue(Unit)
                }
            }
        }
    }

    /**
     * The different screens representing the state of the application.
     */
    sealed class UiState {
        object Idle : UiState()

        /**
         * The random uuid default makes two Error states with the same exception unequal.
         */
        @Keep
        data class Error(val exception: Throwable, val uuid: UUID = UUID.randomUUID()) : UiState()
    }
}
