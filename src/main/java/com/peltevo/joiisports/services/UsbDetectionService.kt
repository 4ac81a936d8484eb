/*
 * Runs as a started, unbindable service that watches for USB devices being detached. A receiver
 * registered in onCreate and unregistered in onDestroy turns each detach event that carries a
 * device into a "USB_DETACHED" broadcast sent through LocalBroadcastManager. Receivers of that
 * broadcast learn only that a device left, not which one.
 */
package com.peltevo.joiisports.services

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.IBinder
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class UsbDetectionService : Service() {

    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("UsbDetection", "UsbDetectionService onReceive")
            when (intent.action) {
                UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                    Log.d("UsbDetection", "UsbDetectionService ACTION_USB_DEVICE_DETACHED")
                    // The detached device is read from the system intent's EXTRA_DEVICE
                    // parcelable.
                    val device: UsbDevice? = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)
                    // A detach intent without a device extra is logged but not relayed.
                    if (device != null) {
                        Log.d("UsbDetection", "偵測相機移除，目前運動將進入結束畫面")
                        val usbDetachedIntent = Intent("USB_DETACHED")
                        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(usbDetachedIntent)
                    }
                }
            }
        }
    }

    /**
     * Returning null means clients can only start this service, not bind to it.
     */
    override fun onBind(intent: Intent): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        Log.d("UsbDetection", "UsbDetectionService onCreate")
        val filter = IntentFilter().apply {
            addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        }
        // Registration is tied to onCreate so that the single unregister in onDestroy always has a
        // matching receiver.
        registerReceiver(usbReceiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("UsbDetection", "UsbDetectionService onDestroy")
        unregisterReceiver(usbReceiver)
    }
}
