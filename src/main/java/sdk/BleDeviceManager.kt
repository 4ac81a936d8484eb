/*
 * Whether the wearable SDK is running for the app's device screens.
 * BaseGarminHealthActivity raises it once the SDK started and lowers it before the SDK stops;
 * the screens and view models collect it (connectedState and flagFlow are the same flow).
 */
package sdk

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object BleDeviceManager {
    private val connected = MutableStateFlow<Boolean?>(null)

    fun setConnected(value: Boolean) {
        connected.value = value
    }

    fun connectedState(): StateFlow<Boolean?> = connected

    fun flagFlow(): StateFlow<Boolean?> = connected
}
