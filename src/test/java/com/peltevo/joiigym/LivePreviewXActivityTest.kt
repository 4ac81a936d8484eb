/*
 * Tests the gym camera screen under Robolectric. start builds it with an exercise local id extra,
 * and its action button starts and then stops a session. Stopping cuts the session's source
 * recording into the record's video on a separate thread, then opens the exercise detail activity
 * with the id and a heart-rate flag. bindService runs HostStart and grants the camera permission
 * before each test. tearDown takes the screen through pause, stop and destroy and resets the
 * tracks registered with ShadowMediaExtractor. The compression test runs CompressImageCoroutine
 * itself and reads the compress level kept in AppSession.
 */
package com.peltevo.joiigym

import android.media.MediaFormat
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.peltevo.joiigym.viewmodel.HeartRateDeviceViewModel
import com.peltevo.joiisports.HostStart
import com.peltevo.joiisports.manager.FileManager
import com.peltevo.joiisports5.activity.exercise.ExerciseRecordDetailScrollWithRecyclerViewActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import session.AppSession
import java.io.File
import java.time.Duration

/** The gym camera screen: a session's recording is cut into the exercise record's video. */
@RunWith(RobolectricTestRunner::class)
class LivePreviewXActivityTest {
    private lateinit var controller: ActivityController<LivePreviewXActivity>
    /**
     * This is a getter, so it always returns the current controller's activity.
     */
    private val activity get() = controller.get()

    private fun start(localId: Int) {
        // The screen names its files and the detail's extra from this id.
        val intent = android.content.Intent().putExtra("KEY_EXERCISE_LOCAL_ID", localId)
        controller = Robolectric.buildActivity(LivePreviewXActivity::class.java, intent).setup()
    }

    /** Clicks stop and waits for the cut (three seconds, then the cutting thread) to open the record's detail. */
    private fun stopAndAwaitDetail(): android.content.Intent {
        activity.binding.actionButton.performClick()
        // The deadline is in real time, because the cut runs on its own thread outside the
        // looper's control. Each round idles the main looper and sleeps 100 ms.
        val deadline = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity returns null until the detail has been started.
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("the record's detail did not open")
    }

    @Before
    fun bindService() {
        val app = RuntimeEnvironment.getApplication()
        HostStart.run(app)
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() {
        // The guard covers a test that failed before start built a controller.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        // Tracks registered for one file path would otherwise still be returned in the next test.
        ShadowMediaExtractor.reset()
    }

    @Test
    fun sessionRecordingIsCutIntoTheRecordVideoAndItsDetailOpens() {
        start(7)
        // The source must sit in the cache under the id's name. One byte is enough, since the
        // extractor reads the track registered for its path.
        val source = File(activity.cacheDir, "exercise_video_7_source.mp4").apply { writeBytes(ByteArray(1)) }
        val frames = ByteArray(64) { it.toByte() }
        // 64 bytes are registered as the frames of a 320 by 240 H.264 video track for that path.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(source.absolutePath), MediaFormat.createVideoFormat("video/avc", 320, 240), frames)

        activity.binding.actionButton.performClick()
        // 5.5 s of looper time shows as 00:05, so partial seconds are dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500))
        assertEquals("00:05", activity.binding.timerText.text.toString())
        // The bound strap service hands its readings to the view model, which the screen keeps while the session runs.
        val heartRateDevice = ViewModelProvider(activity)[HeartRateDeviceViewModel::class.java]
        assertEquals(HeartRateDeviceViewModel.ConnectAction.CONNECT, heartRateDevice.getConnectAction().value)
        heartRateDevice.onHRMReceived(88)
        // A reading of 88 goes straight to the heart-rate text.
        assertEquals("88", activity.binding.heartRateText.text.toString())

        val detail = stopAndAwaitDetail()
        assertEquals(ExerciseRecordDetailScrollWithRecyclerViewActivity::class.java.name, detail.component!!.className)
        assertEquals(7, detail.getIntExtra("KEY_EXERCISE_LOCAL_ID", -1))
        // A heart-rate reading arrived during the session, so the detail is told it has heart
        // rate.
        assertTrue(detail.getBooleanExtra("KEY_EXERCISE_HAS_HEART_RATE", false))
        val video = File(FileManager.getInstance().getVideoDir(activity), "exercise_video_7_d.mp4")
        // The cut video holds at least the frame bytes, and the source is deleted after the cut.
        assertTrue(video.length() >= frames.size)
        assertFalse(source.exists())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unreadableRecordingStillOpensTheDetailWithoutVideo() {
        // Nothing was recorded (no camera): the cut fails, its files are removed, the detail opens.
        start(9)
        activity.binding.actionButton.performClick()
        // No track is registered for this session, so the cut cannot read a source.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val detail = stopAndAwaitDetail()
        assertEquals(9, detail.getIntExtra("KEY_EXERCISE_LOCAL_ID", -1))
        // The default passed is true, so a false result means the extra is present and false.
        assertFalse(detail.getBooleanExtra("KEY_EXERCISE_HAS_HEART_RATE", true))
        assertFalse(File(FileManager.getInstance().getVideoDir(activity), "exercise_video_9_d.mp4").exists())
    }

    /** Runs a capture's compression as the screen does (off the main thread, back on it at the end). */
    private fun compress(file: File) {
        val job = activity.lifecycleScope.launch(Dispatchers.IO) { CompressImageCoroutine(file, activity).run() }
        // The main looper is idled in 50 ms steps until the job completes, because the coroutine
        // ends by returning to the main thread.
        while (!job.isCompleted) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    @Test
    fun captureCompressionRules() {
        start(3)
        // A capture that is missing raises the compress level by half the step ...
        AppSession.setCompressLevel(0)
        compress(File(activity.cacheDir, "missing.jpg"))
        // The step is halved by integer division.
        assertEquals(AppSession.getCompressStep() / 2, AppSession.getCompressLevel())
        // ... and one that compresses resets it.
        val photo = File(activity.cacheDir, "shot.jpg")
        // A 40 by 20 bitmap at quality 100 gives a real JPEG to compress.
        android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, photo.outputStream())
        compress(photo)
        assertEquals(0, AppSession.getCompressLevel())
        // The compressed photo is written back to the same file.
        assertTrue(photo.length() > 0)
    }
}
