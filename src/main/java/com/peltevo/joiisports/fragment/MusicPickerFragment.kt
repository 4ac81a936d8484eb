/*
 * The slow-jog music choice. musicNamesLoader lists the titles of the music on the phone (the
 * media store's music entries); the exercise screen's music card shows the first one when no
 * title was chosen. With no music on the phone the list holds the "no music" text.
 */
package com.peltevo.joiisports.fragment

import android.content.Context
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.peltevo.joiisports.R

class MusicPickerFragment : Fragment() {
    companion object {
        @JvmStatic
        var musicNamesLoader: (Context) -> List<String> = { context ->
            val names = ArrayList<String>()
            try {
                context.contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Audio.Media.TITLE),
                    MediaStore.Audio.Media.IS_MUSIC + " != ?",
                    arrayOf("0"),
                    MediaStore.Audio.Media.TITLE
                )?.use { cursor ->
                    while (cursor.moveToNext()) {
                        cursor.getString(0)?.let { names.add(it) }
                    }
                }
            } catch (e: SecurityException) {
                // No permission to read the phone's music: only the fallback below is offered.
            }
            if (names.isEmpty()) {
                names.add(context.getString(R.string.sef_c_no_music))
            }
            names
        }
    }
}
