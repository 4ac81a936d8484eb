/*
 * The wearable device the app's device screens are connected to.
 * Registered with the SDK's device manager as its connection callback by
 * BaseGarminHealthActivity; textFlow carries the connected device's address (null when none),
 * currentDevice looks that device up among the manager's connected devices.
 */
package sdk

import android.content.Context
import com.garmin.garminhealth.NoOpDeviceCallback
import com.garmin.health.HealthConnectionCallback
import com.garmin.health.HealthDeviceManager
import com.garmin.health.ScannedDevice
import com.garmin.health.bluetooth.FailureCode
import com.garmin.health.SyncDevice
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object ApiBase : HealthConnectionCallback {
    private val address = MutableStateFlow<String?>(null)

    fun textFlow(): StateFlow<String?> = address

    fun currentDevice(): SyncDevice? {
        val connected = address.value
        if (connected.isNullOrEmpty()) return null
        return HealthDeviceManager.provider.get().connectedDevices?.firstOrNull { it.address == connected }
    }

    /** The SDK just started: take the device it is already connected to, if any. */
    fun onSdkStarted() {
        address.value = HealthDeviceManager.provider.get().connectedDevices?.firstOrNull()?.address
    }

    /** Pairs the scanned device and makes it the connected one. */
    fun pair(context: Context, device: ScannedDevice) {
        setDevice(HealthDeviceManager.provider.get().pairDevice(device, NoOpDeviceCallback()) as SyncDevice)
    }

    fun setDevice(device: SyncDevice) {
        address.value = device.address
    }

    fun clear() {
        address.value = null
    }

    override fun onConnected(device: SyncDevice) {
        setDevice(device)
    }

    override fun onDisconnected(device: SyncDevice) {
        if (address.value == device.address) address.value = null
    }

    override fun onConnectionFailed(device: SyncDevice, failure: FailureCode) {
    }

    override fun onServiceDisconnected() {
    }
}
