/*
 * The connection FindMyService.queryServiceRunning binds with: once bound it asks the service's
 * binder whether the SDK service runs and hands the answer to the callback; a lost connection
 * is left to the caller, which unbinds after the one answer.
 */
package com.garmin.health

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import ipc.ServiceStatusStub

internal class ServiceConnectionWrapper(private val onResult: (Boolean) -> Unit) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        onResult((service as? ServiceStatusStub)?.isSdkServiceRunning() ?: false)
    }

    override fun onServiceDisconnected(name: ComponentName?) {}
}
