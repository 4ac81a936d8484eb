/*
 * Stand-in for the SDK's music control, which plays, pauses and skips the phone's media from the
 * watch (not in the tree: it needs the device link). It keeps the listener it is started with.
 */
package com.garmin.android.music

object MusicControlManager {
    @Volatile
    private var listener: Any? = null

    @JvmStatic
    fun init(listener: Any?) {
        this.listener = listener
    }
}
