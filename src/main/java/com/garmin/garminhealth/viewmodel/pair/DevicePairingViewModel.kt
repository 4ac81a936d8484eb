/*
 * Holds three callbacks supplied by the caller, a private coroutine scope, and an atomic pairing
 * flag.
 */
package com.garmin.garminhealth.viewmodel.pair

import Lb.b0_2
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicBoolean

class DevicePairingViewModel(
    private val pairCompleteTransition: (String, Int) -> Unit,
    private val scanDeviceTransition: () -> Unit,
    private val clearMetaDataUi: () -> Unit
) : androidx.lifecycle.ViewModel() {

    /**
     * This scope is separate from viewModelScope, and it is named with TAG so its coroutines are
     * labeled.
     */
    private val scope = CoroutineScope(CoroutineName(TAG) + b0_2.b())
    /**
     * The flag starts false. Being atomic, it can be tested and set from any thread without a
     * lock.
     */
    private val pairingInProgress = AtomicBoolean(false)

    companion object {
        private const val TAG = "DevicePairingViewModel"
    }
}
