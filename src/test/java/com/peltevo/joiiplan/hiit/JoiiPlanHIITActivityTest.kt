/*
 * Runs the HIIT activity under Robolectric and advances the main looper's clock to follow two
 * stored poses, each with 20 s of work and a 10 s break. Before each test the host start runs, the
 * plan tables are cleared on a worker thread, and the two sets are saved. The activity loads them
 * asynchronously, so each test first pumps the looper until the pose list is filled. The
 * assertions read the last text spoken by the newest TextToSpeech, along with the activity's
 * status line, subtitle, pose index and result.
 */
package com.peltevo.joiiplan.hiit

import android.app.Activity
import android.view.View
import com.peltevo.joiiplan.R
import com.peltevo.joiiplan.data.ExerciseSet2
import com.peltevo.joiiplan.data.JoiiPlanDatabase
import com.peltevo.joiiplan.data.WorkoutSettingRepository
import com.peltevo.joiiplan.viewmodels.JoiiWorkoutSettingViewModel
import com.peltevo.joiisports.HostStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech

/** The HIIT session's timer: each pose runs its time, then its break; the
 * break after the last pose ends the session. */
@RunWith(RobolectricTestRunner::class)
class JoiiPlanHIITActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun storeTwoPoses() {
        // HostStart creates the manifest's providers and sets up WorkManager, which a plain
        // Robolectric application lacks.
        HostStart.run(app)
        // Room refuses the main thread, so the tables are cleared on a thread that is joined
        // before the saves.
        Thread { JoiiPlanDatabase.getInstance(app)!!.clearAllTables() }.apply { start(); join() }
        JoiiWorkoutSettingViewModel().saveExerciseSets(arrayListOf(
            ExerciseSet2(hiitExerciseId = 1, joiiGymItem = 5, sort = 1, requiredDuration = 20, interval = 10),
            ExerciseSet2(hiitExerciseId = 2, joiiGymItem = 6, sort = 2, requiredDuration = 20, interval = 10)),
            WorkoutSettingRepository(app))
    }

    /**
     * Advances the main looper's clock by value seconds and runs whatever falls due; for example
     * 2.1 becomes 2100 ms.
     */
    private fun seconds(value: Double) =
        ShadowLooper.idleMainLooper((value * 1000).toLong(), java.util.concurrent.TimeUnit.MILLISECONDS)

    /**
     * The result is null until some TextToSpeech has been created.
     */
    private fun spoken(): String? = ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it).lastSpokenText }

    @Test
    fun posesAndBreaksAlternateUntilTheLastPoseEndsTheSession() {
        val controller = Robolectric.buildActivity(JoiiPlanHIITActivity::class.java).setup()
        val activity = controller.get()
        // The loop waits up to 500 rounds of 10 ms for the asynchronous load to fill the pose
        // list.
        for (i in 0 until 500) {
            if (activity.joiiWorkPoseList.isNotEmpty()) break
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertEquals(2, activity.totalPoseCount)

        // 18 s into a 20 s pose, the countdown has spoken "2", the seconds that are left.
        seconds(18.0)
        assertEquals("2", spoken())
        seconds(2.1)
        // the first pose is over: its break, announced; the session time goes on
        assertEquals("Break 10 s", activity.binding.tvStatus.text.toString())
        assertEquals("Break 10 s", spoken())
        // The session time after the first pose reads 20 s, and it keeps running through the
        // break.
        assertEquals("00:00:20", activity.subtitleData.value)

        seconds(10.0)
        // the break is over: the second pose runs
        assertEquals(1, activity.poseIndex)
        // 20 s of pose plus 10 s of break gives 00:00:30. The clock now stands at 18 + 2.1 + 10 =
        // 30.1 s.
        assertEquals("00:00:30", activity.subtitleData.value)
        assertEquals(View.VISIBLE, activity.binding.progressBar.visibility)

        // the break after the last pose ends the session
        seconds(29.0)
        // At 30.1 + 29 = 59.1 s the last break is still running, since two poses and two breaks
        // take 60 s.
        assertTrue(!activity.isFinishing)
        seconds(1.0)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // 60 000 ms is 2 × (20 s + 10 s), the elapsed time put in the result intent.
        assertEquals(60_000L, shadowOf(activity).resultIntent.getLongExtra("elapsedTime", 0))
    }

    @Test
    fun aPosesLastSecondIsCalledStopAndNotCountedAfterwards() {
        val controller = Robolectric.buildActivity(JoiiPlanHIITActivity::class.java).setup()
        for (i in 0 until 500) {
            if (controller.get().joiiWorkPoseList.isNotEmpty()) break
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        // 19.5 s lands in the first pose's last second.
        seconds(19.5)
        // The speech is read before destroy, which ends the activity's timers.
        val said = spoken()
        // Its timers and its watch of the shared session end with it.
        controller.destroy()
        // The last second is announced with the countdown_stop string, not with a number.
        assertEquals(app.getString(R.string.countdown_stop), said)
    }
}
