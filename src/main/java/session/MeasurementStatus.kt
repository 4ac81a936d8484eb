/*
 * Whether a measurement handed on from the HRV pairing screen has started.
 */
package session

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object MeasurementStatus {
    private val started = MutableStateFlow(false)

    fun setStarted(value: Boolean) {
        started.value = value
    }

    fun startedFlow(): StateFlow<Boolean> = started
}
