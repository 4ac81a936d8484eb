/*
 * Whether the app is on the system's battery-optimisation whitelist (so the step counter keeps
 * running in the background), and the settings screen that puts it there.
 */
package com.peltevo.joiisports.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings

object WhitelistChecker {
    enum class Status { WHITE_LISTED, NOT_WHITE_LISTED }

    @JvmStatic
    fun checkStatus(context: Context, packageName: String): Status {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
        return if (powerManager != null && powerManager.isIgnoringBatteryOptimizations(packageName)) {
            Status.WHITE_LISTED
        } else {
            Status.NOT_WHITE_LISTED
        }
    }

    /**
     * The request to whitelist packageName, or with showList the list of optimised apps; null when
     * no screen on the device handles it.
     */
    @JvmStatic
    fun createWhitelistIntent(context: Context, packageName: String, showList: Boolean): Intent? {
        val intent = if (showList) {
            Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
        } else {
            Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:$packageName"))
        }
        return if (intent.resolveActivity(context.packageManager) != null) intent else null
    }
}
