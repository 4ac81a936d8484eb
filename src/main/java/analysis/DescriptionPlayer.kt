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
        TTSManager.getInstance().playMessage(context, description)
    }
}
