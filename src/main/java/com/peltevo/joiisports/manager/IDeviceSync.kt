/*
 * The launcher's update check. The app's newest version is published through the app store,
 * which is not reachable here (a plain stand-in, README): the installed version is taken as
 * current, so the answer is 0, "no update". 1 would offer an optional update and 2 force one
 * (BeforeMainActivity.handleUpdateStatus).
 */
package com.peltevo.joiisports.manager

import android.content.Context

object IDeviceSync {
    @JvmStatic
    fun checkUpdateStatus(context: Context): Int = 0
}
