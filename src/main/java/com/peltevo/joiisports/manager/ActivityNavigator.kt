/*
 * Holds the application context for the screens that navigate from outside an activity (a
 * notification, a forced logout): init runs once in CrashApplication.onCreate.
 */
package com.peltevo.joiisports.manager

import android.content.Context

class ActivityNavigator {
    companion object {
        @Volatile
        private var appContext: Context? = null

        @JvmStatic
        fun init(context: Context) {
            appContext = context.applicationContext
        }
    }
}
