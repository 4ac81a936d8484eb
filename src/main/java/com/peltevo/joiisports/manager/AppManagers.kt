// part data: members my files call
package com.peltevo.joiisports.manager

import android.app.Application
import android.content.Context

class AppManagers private constructor() {
    private var context: Context? = null

    fun initialize(context: Context) {
        this.context = context.applicationContext
    }

    fun onAppForegrounded(context: Context) {
        if (this.context == null) initialize(context)
    }

    companion object {
        private val instance = AppManagers()

        @JvmStatic
        fun getInstance(): AppManagers = instance

        @JvmStatic
        fun init(application: Application) = instance.initialize(application)
    }
}
