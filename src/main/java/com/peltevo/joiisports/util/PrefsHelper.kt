// part data: members my files call
package com.peltevo.joiisports.util

import android.content.Context
import android.content.SharedPreferences

object PrefsHelper {
    /** The preferences file named [name]; [newName] is the file it moved to, used once it exists. */
    @JvmStatic
    fun getPreferences(context: Context, name: String, newName: String): SharedPreferences {
        val moved = context.getSharedPreferences(newName, Context.MODE_PRIVATE)
        return if (moved.all.isNotEmpty()) moved else context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }
}
