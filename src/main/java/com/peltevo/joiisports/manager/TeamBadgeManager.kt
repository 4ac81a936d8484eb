/*
 * The count of team news not yet seen, which the event tab's badge shows.
 */
package com.peltevo.joiisports.manager

import android.content.Context

class TeamBadgeManager private constructor() {
    fun getUnreadCount(context: Context): Int =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_UNREAD, 0)

    companion object {
        private const val PREFS_NAME = "team_badge"
        private const val KEY_UNREAD = "unreadCount"
        private val instance = TeamBadgeManager()

        @JvmStatic
        fun getInstance(): TeamBadgeManager = instance
    }
}
