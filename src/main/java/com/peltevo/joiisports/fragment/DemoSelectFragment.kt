/*
 * The slow jog's demo playlists: each is a pair of beat sounds the metronome alternates (raw
 * resources), listed under a title; the stored demo index picks one from both lists.
 */
package com.peltevo.joiisports.fragment

import android.content.Context
import androidx.fragment.app.Fragment
import com.peltevo.joiisports.R

class DemoSelectFragment : Fragment() {
    companion object {
        /** The playlists, in the order of demoTitles. */
        @JvmField
        val demoFileLists: List<List<Int>> = listOf(
            listOf(R.raw.exercise_beep, R.raw.exercise_alert),
            listOf(R.raw.exercise_beep, R.raw.exercise_beep)
        )

        @JvmStatic
        fun demoTitles(context: Context): List<String> = listOf(
            context.getString(R.string.demo_beat_alternating),
            context.getString(R.string.demo_beat_even)
        )
    }
}
