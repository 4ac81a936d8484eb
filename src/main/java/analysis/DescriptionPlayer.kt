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
        // the app's speech engine is started by the first description played
        if (!started) {
            TTSManager.getInstance().initTTS(context.applicationContext)
            started = true
        }
        TTSManager.getInstance().playMessage(context, description)
    }

    private companion object {
        var started = false
    }
}
