/*
 * The music volume the SDK's music control reports: AndroidVolumeChangedBroadcastReceiver hands it
 * each new music-stream level.
 */
package com.garmin.android.music

class VolumeController private constructor() {

    /** The last music-stream level handed in; -1 until the first change. */
    @Volatile
    var volume: Int = -1
        private set

    fun updateVolume(level: Int) {
        volume = level
    }

    companion object {
        private val instance = VolumeController()

        @JvmStatic
        fun getInstance(): VolumeController = instance
    }
}
