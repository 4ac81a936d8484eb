/*
 * Handles two broadcast actions from the health service. When the binding dies, it shows a long
 * toast and then calls HealthSdkControl.restart with the context. When the service process dies, it
 * passes the context to ProcessDeathHandler. The companion's shared IntentFilter lists exactly
 * these two actions, so a receiver registered with it gets no other action.
 */
package com.garmin.garminhealth.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.Toast
import com.garmin.garminhealth.R
import com.garmin.health.HealthSdkControl
import core.ProcessDeathHandler

class GarminHealthServiceReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        if (intent.action != null) {
            when (intent.action) {
                "com.garmin.health.ACTION_SERVICE_BINDING_DIED" -> {
                    // A null context skips the toast and the HealthSdkControl.restart call, so the
                    // event is dropped.
                    if (context != null) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.invalidate_toast),
                            Toast.LENGTH_LONG
                        ).show()
                        HealthSdkControl.restart(context)
                    }
                }

                "com.garmin.health.ACTION_SERVICE_PROCESS_DIED" -> {
                    // Unlike the binding case, there is no null check here; !! throws on a null
                    // context.
                    ProcessDeathHandler.handle(context!!)
                }
            }
        }
    }

    companion object {
        fun getServiceFilter(): IntentFilter {
            return serviceFilter
        }

        private val serviceFilter =
            IntentFilter(IntentFilter().apply {
                addAction("com.garmin.health.ACTION_SERVICE_BINDING_DIED")
                addAction("com.garmin.health.ACTION_SERVICE_PROCESS_DIED")
            })
    }
}
