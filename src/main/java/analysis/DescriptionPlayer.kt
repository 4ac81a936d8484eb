/*
 * Reads a food analysis's description aloud through the app's speech (TTSManager); an empty
 * description says nothing.
 */
package analysis

import android.content.Context
import com.peltevo.joiisports.data.ExerciseMaxAbility.TTSManager

class DescriptionPlayer {

    fun play(context: Context, description: String?) {
        if (description.isNullOrBlank()) {
            return
        }
        // the descriptions' own speech engine is started by the first description played
        if (!started) {
            speech.initTTS(context.applicationContext)
            started = true
        }
        speech.playMessage(context, description)
    }

    private companion object {
        // not the shared instance, whose engine a workout page shuts down when it closes
        val speech = TTSManager()
        var started = false
    }
}
