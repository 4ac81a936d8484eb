/*
 * The wearable SDK's service process died: the SDK no longer runs and
 * no device stays connected, so the device screens show their not-started state until the SDK is
 * started again.
 */
package core

import android.content.Context
import sdk.ApiBase
import sdk.BleDeviceManager

object ProcessDeathHandler {
    fun handle(context: Context) {
        BleDeviceManager.setConnected(false)
        ApiBase.clear()
    }
}
