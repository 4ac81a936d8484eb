/*
 * The process-wide managers, created once in CrashApplication.onCreate. onAppForegrounded runs
 * each time the app comes to the foreground.
 */
package com.peltevo.joiisports.manager

import android.app.Application
import android.content.Context

class AppManagers private constructor(private val application: Application) {
    /** Sets the managers up again, as after a sign-in that asks for a new push token. */
    fun initialize(context: Context) {
    }

    /** The managers that react to the app's return join here as they come into the build. */
    fun onAppForegrounded(context: Context) {
    }

    /**
     * Forgets what the app keeps in its preferences (the account, its profile, the settings), as after
     * a sign-out; the server setting stays.
     */
    fun clearAll() {
        val preferences = com.peltevo.joiisports.util.UserPreferences.getInstance(application)
        val serverUrl = preferences.serverUrl
        preferences.clear()
        preferences.serverUrl = serverUrl
    }

    // the team invite's share paths
    /** True when LINE is installed, so an invite can be shared to it. */
    fun canShareToLine(context: Context): Boolean = isInstalled(context, LINE_PACKAGE)

    /** Opens the system's share sheet with the text. */
    fun shareText(context: Context, text: String) {
        val send = android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain")
            .putExtra(android.content.Intent.EXTRA_TEXT, text)
        context.startActivity(android.content.Intent.createChooser(send, null))
    }

    fun isInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
        false
    }

    companion object {
        @Volatile
        private var instance: AppManagers? = null

        @JvmStatic
        fun init(application: Application) {
            if (instance == null) instance = AppManagers(application)
        }

        @JvmStatic
        fun getInstance(): AppManagers =
            instance ?: throw IllegalStateException("AppManagers.init has not run")

        const val LINE_PACKAGE = "jp.naver.line.android"
        const val FACEBOOK_PACKAGE = "com.facebook.katana"
    }
}
