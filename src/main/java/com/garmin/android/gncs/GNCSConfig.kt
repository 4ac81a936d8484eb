/*
 * What the app turns on of the notification forwarding (GNCS): smart notifications and the
 * watch's music control, with the listener told of relayed notifications.
 */
package com.garmin.android.gncs

import android.content.Context
import com.garmin.health.GNCSEventListener

class GNCSConfig(
    val context: Context,
    val isSmartNotificationsEnabled: Boolean,
    val isAdvancedMusicControlEnabled: Boolean,
    val listener: GNCSEventListener?
) {
    /** Hands GNCSListenerService.init the app's configuration. */
    fun interface GNCSConfigHolder {
        fun getConfig(): GNCSConfig
    }
}
