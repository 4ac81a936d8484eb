/*
 * Watches for USB devices being unplugged while the main screen runs (USB host mode): register
 * adds the screen's receiver for the detach broadcast, onUsbDetached tells the user.
 */
package usb

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.hardware.usb.UsbManager
import androidx.core.content.ContextCompat
import com.peltevo.joiisports.R
import helper.ToastHelper

object UsbDeviceMonitor {
    @JvmStatic
    fun register(context: Context, receiver: BroadcastReceiver) {
        ContextCompat.registerReceiver(context, receiver, IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED),
            ContextCompat.RECEIVER_EXPORTED)
    }

    @JvmStatic
    fun unregister(context: Context, receiver: BroadcastReceiver) {
        try {
            context.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            // not registered
        }
    }

    @JvmStatic
    fun onUsbDetached(context: Context) {
        ToastHelper.show(context, context.getString(R.string.usb_device_detached))
    }
}
