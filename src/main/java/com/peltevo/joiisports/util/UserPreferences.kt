// part server: members my files call
/*
 * The user's stored settings. The server URL is the stored preference "server_url" (file
 * "UserPreferences"), or the app's own server when none is stored; runs and tests store the
 * address of the stand-in (stubs/server) here, and BaseHelper and the request handler read it.
 */
package com.peltevo.joiisports.util

import android.content.Context
import android.content.SharedPreferences

class UserPreferences private constructor(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getServerUrl(): String = preferences.getString(KEY_SERVER_URL, null) ?: DEFAULT_SERVER_URL

    fun setServerUrl(serverUrl: String?) {
        preferences.edit().putString(KEY_SERVER_URL, serverUrl).apply()
    }

    companion object {
        const val PREFS_NAME = "UserPreferences"
        const val KEY_SERVER_URL = "server_url"
        const val DEFAULT_SERVER_URL = "https://api.service.example"

        private var instance: UserPreferences? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): UserPreferences =
            instance ?: UserPreferences(context.applicationContext ?: context).also { instance = it }
    }
}
