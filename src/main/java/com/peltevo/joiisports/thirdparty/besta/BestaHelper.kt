/*
 * The Besta partner page of the signed-in user, served by the app server (the server setting
 * points it at this machine in runs and tests); null while nobody is signed in.
 */
package com.peltevo.joiisports.thirdparty.besta

import android.content.Context
import com.peltevo.joiisports.util.UserPreferences

class BestaHelper private constructor() {
    fun getUrl(context: Context): String? {
        val prefs = UserPreferences.getInstance(context)
        if (!prefs.isLoggedIn) return null
        return prefs.serverUrl.trimEnd('/') + "/joiihealth/besta?uid=" + prefs.profileId
    }

    companion object {
        private val instance = BestaHelper()

        @JvmStatic
        fun getInstance(): BestaHelper = instance
    }
}
