/*
 * Lets a caller ask whether the SDK service is running by binding to this service.
 * queryServiceRunning binds with auto-create, and the returned binder answers from
 * AbstractGarminHealthService.isServiceRunning(). The connection wrapper passes the answer to the
 * callback and then unbinds, so each binding lasts for one query only. If binding cannot start,
 * the callback receives false at once.
 */
package com.garmin.health

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import ipc.ServiceStatusStub

/**
 * Bound service that reports whether the [AbstractGarminHealthService] is running.
 */
internal class FindMyService : Service() {

    override fun onBind(intent: Intent?): IBinder {
        AbstractGarminHealthService.logDebug("FindMyService:: FindMyService:bound()")
        return ServiceBinder()
    }

    /**
     * Provides access to the current state of the running SDK service.
     */
    class ServiceBinder(): ServiceStatusStub() {
        override fun isSdkServiceRunning(): Boolean {
            val isSdkServiceRunning = AbstractGarminHealthService.isServiceRunning()
            AbstractGarminHealthService.logDebug("FindMyService:: isSdkServiceRunning=$isSdkServiceRunning")
            return isSdkServiceRunning
        }
    }

    companion object {
        fun queryServiceRunning(context: Context, result: (Boolean) -> Unit) {
            // Declared before it is assigned so the lambda can refer to its own wrapper when it
            // unbinds.
            var connection: ServiceConnectionWrapper? = null
            connection = ServiceConnectionWrapper { isServiceRunning ->
                AbstractGarminHealthService.logDebug("FindMyService:: Callback isServiceRunning=$isServiceRunning")
                result(isServiceRunning)
                connection?.let {
                    AbstractGarminHealthService.logDebug("FindMyService:: Unbinding FindMyService service...")
                    context.unbindService(it)
                }
            }
            val startService = context.bindService(
                Intent(context, FindMyService::class.java),
                connection,
                BIND_AUTO_CREATE)
            AbstractGarminHealthService.logDebug("FindMyService:: Binding FindMyService service. Start service=$startService")
            // A failed bindService means no connection is made, so false is reported directly.
            if (!startService) {
                result(false)
            }
        }
    }
}
