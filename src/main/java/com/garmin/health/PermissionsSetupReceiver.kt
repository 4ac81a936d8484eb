/*
 * Handles a permissions-needed broadcast by finding which of the listed permissions are still
 * missing and requesting them in a coroutine. onReceive checks the action, skips all work when the
 * partner app handles permissions, and runs at most one request coroutine at a time. The coroutine
 * filters the permissions through notificationCapability, passes the rest to requestPermission,
 * and reports each answer back. The job field is the only shared state: it is set under the
 * receiver's lock and cleared when the coroutine finishes.
 */
package com.garmin.health

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import ch.qos.logback.classic.Logger
import com.garmin.health.internal.InitArgs
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.function.Function

/**
 * A broadcast receiver that processes GNCS requests for additional permissions.
 *
 * Permissions that are still needed are requested through [requestPermission]
 * and the result for each of them is reported to [notificationCapability].
 *
 * @param initArgs The initialisation arguments; no permissions are requested
 * when the partner app handles permissions itself.
 *
 * @param notificationCapability Interface for processing requested permissions.
 * @param requestPermission Function that requests for the permission needed
 */
internal class PermissionsSetupReceiver(
    private val initArgs: InitArgs,
    private val notificationCapability: NotificationCapability,
    private val requestPermission: Function<Array<String>, Array<Boolean>?>
) : BroadcastReceiver() {

    companion object {
        private val log: Logger = LogbackLoggerFactory.getLogger(PermissionsSetupReceiver::class.java.name)
    }

    /**
     * Non-null while a request coroutine is active. Broadcasts that arrive during that time are
     * dropped, not queued.
     */
    private var job: Job? = null
    private val scope = CoroutineScope(CoroutineName("PermissionsSetupReceiver") + Dispatchers.IO)

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == SyncEventPermissions.getPermissionsNeededAction(context)) {
            val permissionsNeeded = intent.getStringArrayListExtra("com.garmin.android.gncs.PERMISSIONS_NEEDED")
            log.debug("GNCS requesting permission set: $permissionsNeeded")

            if (permissionsNeeded != null && !initArgs.isPartnerAppHandlePermissions) {
                synchronized(this) {
                    // The check and the assignment sit under the same lock, so two broadcasts
                    // cannot both start a coroutine.
                    if (job == null) {
                        scope.launch {
                            // Example: the broadcast lists three permissions and
                            // isPermissionNeeded returns false for two of them, so only the
                            // remaining one goes to requestPermission.
                            val result = permissionsNeeded.filter {
                                notificationCapability.isPermissionNeeded(context, it)
                            }
                            log.info("Permissions needed: $result")
                            if (result.isNotEmpty()) {
                                // If the filtered list is empty, no request is made. If the
                                // request returns null, nothing is reported.
                                val resultArr: Array<Boolean>? = requestPermission.apply(result.toTypedArray())

                                resultArr?.let {
                                    // zip pairs results by position and stops at the shorter list.
                                    // If requestPermission returns fewer answers than it was asked
                                    // for, the extra permissions get no result.
                                    result.zip(resultArr).forEach { pair ->
                                        log.info("Response from requesting permission: ${pair.first} = ${pair.second}")
                                        notificationCapability.onPermissionResult(context, pair.first, pair.second)
                                    }
                                }
                            }
                        }.also {
                            job = it
                            // Runs on any completion, including failure or cancellation, so a
                            // later broadcast can start a new request.
                            it.invokeOnCompletion {
                                job = null
                            }
                        }
                    }
                }
            }
        }
    }
}
