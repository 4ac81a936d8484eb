/*
 * The broadcast by which the SDK's notification forwarding (GNCS) asks for the permissions it still
 * needs, listed in the extra com.garmin.android.gncs.PERMISSIONS_NEEDED.
 */
package com.garmin.health

import android.content.Context

object SyncEventPermissions {
    /** The action is the app's own, so no other app's broadcast reaches the receiver. */
    @JvmStatic
    fun getPermissionsNeededAction(context: Context): String =
        context.packageName + ".gncs.PERMISSIONS_NEEDED"
}
