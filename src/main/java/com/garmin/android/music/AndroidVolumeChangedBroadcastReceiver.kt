/*
 * Listens for system volume-change broadcasts and forwards the new music-stream level to the
 * VolumeController singleton. The checks run in a fixed order: the stream-type extra must be
 * present, the stream must be STREAM_MUSIC, and the value extra must be present. The first failed
 * check ends the call; missing extras are logged as errors, while other streams are logged only at
 * debug level.
 */
package com.garmin.android.music

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager

import com.garmin.health.LogFactory

import org.slf4j.Logger

class AndroidVolumeChangedBroadcastReceiver : BroadcastReceiver() {

    /**
     * Created on first use, so broadcasts that never log don't build a logger.
     */
    private val logger: Logger by lazy {
        LogFactory.getLogger("MC#AndroidVolumeChangedBroadcastReceiver")
    }

    override fun onReceive(context: Context, intent: Intent) {

        if (!intent.hasExtra("android.media.EXTRA_VOLUME_STREAM_TYPE")) {
            logger.error("Intent missing extra [android.media.EXTRA_VOLUME_STREAM_TYPE]. Cannot determine stream type.")
            return
        }

        // The default of 0 is never returned, because hasExtra was checked just above.
        val streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 0)

        if (streamType != AudioManager.STREAM_MUSIC) {
            logger.debug("Volume change not for Music , ignoring. ")
            return
        }

        if (!intent.hasExtra("android.media.EXTRA_VOLUME_STREAM_VALUE")) {
            logger.error("intent missing extra [android.media.EXTRA_VOLUME_STREAM_VALUE]")
            return
        }

        // This default is also unreachable; a broadcast carrying level 7 leads to updateVolume(7).
        val newVolumeLevel = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0)

        logger.debug("updating volume to $newVolumeLevel")
        VolumeController.getInstance().updateVolume(newVolumeLevel)
    }

    companion object
}
