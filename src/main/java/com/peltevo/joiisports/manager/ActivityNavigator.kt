// part data: members my files call
package com.peltevo.joiisports.manager

import android.content.Context

object ActivityNavigator {
    private var appContext: Context? = null

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }
}
