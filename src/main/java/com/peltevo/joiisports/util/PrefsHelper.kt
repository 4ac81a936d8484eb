/*
 * Opens the app's preference files. Settings once lived under an old file name; the new file takes
 * over their values the first time it is opened, so no user loses them.
 */
package com.peltevo.joiisports.util

import android.content.Context
import android.content.SharedPreferences

object PrefsHelper {
    @JvmStatic
    fun getPreferences(context: Context, oldName: String, newName: String): SharedPreferences {
        val preferences = context.getSharedPreferences(newName, Context.MODE_PRIVATE)
        val old = context.getSharedPreferences(oldName, Context.MODE_PRIVATE)
        if (preferences.all.isEmpty() && old.all.isNotEmpty()) {
            val editor = preferences.edit()
            for ((key, value) in old.all) {
                @Suppress("UNCHECKED_CAST")
                when (value) {
                    is String -> editor.putString(key, value)
                    is Int -> editor.putInt(key, value)
                    is Long -> editor.putLong(key, value)
                    is Float -> editor.putFloat(key, value)
                    is Boolean -> editor.putBoolean(key, value)
                    is Set<*> -> editor.putStringSet(key, value as Set<String>)
                }
            }
            editor.commit()
            old.edit().clear().commit()
        }
        return preferences
    }
}
