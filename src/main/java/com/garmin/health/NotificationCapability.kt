/*
 * What the SDK's notification forwarding (GNCS) asks of the app about the permissions it needs.
 */
package com.garmin.health

import android.content.Context

interface NotificationCapability {
    /** True while [permission] still has to be granted. */
    fun isPermissionNeeded(context: Context, permission: String): Boolean

    /** The answer to a request for [permission]. */
    fun onPermissionResult(context: Context, permission: String, granted: Boolean)
}
