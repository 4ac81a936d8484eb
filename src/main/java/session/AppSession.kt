/*
 * App-wide state of the running exercise that lives as long as the process: whether the exercise
 * uses a BLE session, and whether an exercise is running (the stored flag the main screen keeps).
 */
package session

import androidx.lifecycle.MutableLiveData
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.UserPreferences

object AppSession {
    private var bleSession = false

    @JvmStatic
    fun setBleSession(enabled: Boolean) {
        bleSession = enabled
    }

    @JvmStatic
    fun isBleSession(): Boolean = bleSession

    // the running HIIT session (JoiiPlanHIITActivity): its status line, whether a break
    // is on, the end of a pose's break, and the pose's workout value
    private val statusText = MutableLiveData<String>()
    private val poseCompleted = MutableLiveData<Boolean>()
    private var resting = false
    private var workoutValue = 0

    /** Voice cues are off when the user turned the app's voice prompts off. */
    @JvmStatic
    fun isVoiceMuted(): Boolean = !UserPreferences.getInstance(CrashApplication.instance).isGymVoiceEnabled()

    /** The value the running pose scored (the pose counter sets it; none in this build). */
    @JvmStatic
    fun workoutValue(): Int = workoutValue

    @JvmStatic
    fun statusText(): MutableLiveData<String> = statusText

    @JvmStatic
    fun setResting(resting: Boolean) {
        this.resting = resting
    }

    @JvmStatic
    fun poseCompleted(): MutableLiveData<Boolean> = poseCompleted

    /** True while an exercise is running. */
    @JvmStatic
    fun isSessionActive(): Boolean = UserPreferences.getInstance(CrashApplication.instance).isExerciseRunning()

    // how much the gym camera's captures are compressed beyond the default: a capture
    // that can't be compressed (CompressImageCoroutine) raises it by half the step; one that can
    // resets it.
    private var compressLevel = 0
    private const val COMPRESS_STEP = 10

    @JvmStatic
    fun getCompressLevel(): Int = compressLevel

    @JvmStatic
    fun setCompressLevel(level: Int) {
        compressLevel = level
    }

    @JvmStatic
    fun getCompressStep(): Int = COMPRESS_STEP
}
