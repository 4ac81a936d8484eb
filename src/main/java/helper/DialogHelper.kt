/*
 * The session's spoken cues for one screen: StartExerciseFragment makes one per session and stops
 * what is being spoken when the user turns the session's sound off.
 */
package helper

import android.app.Activity
import com.peltevo.joiisports.data.ExerciseMaxAbility.TTSManager

class DialogHelper(private val activity: Activity) {
    /** Stops the message being spoken, if any. */
    fun stop() {
        TTSManager.getInstance().stopMessage()
    }
}
