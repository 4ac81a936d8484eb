/*
 * The gym camera screen: the camera's frames go to the pose processor, and once it runs the
 * session starts by itself (pollPoseProcessor clicks the action button). A session records the
 * camera's video and counts its seconds; the heart-rate strap's readings (HeartRateDeviceViewModel)
 * are kept while it runs. Stopping it takes a picture of the screen (compressed by
 * CompressImageCoroutine), cuts the recording (processVideo: the seconds counted, up to three
 * seconds before the end) into exercise_video_<id>_d.mp4 of the video folder, and opens the
 * exercise record's detail (KEY_EXERCISE_LOCAL_ID), which shows that video and picture.
 * In a gym class (a saved seat login) the class's real-time info is listened to (ClassInfoListener2).
 */
package com.peltevo.joiigym

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.format.DateUtils
import android.view.animation.AlphaAnimation
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.peltevo.joiigym.posedetector.PoseProcessor
import com.peltevo.joiigym.viewmodel.HeartRateDeviceViewModel
import com.peltevo.joiigym.vision.CameraXViewModel
import com.peltevo.joiisports.manager.FileManager
import com.peltevo.joiisports5.activity.exercise.ExerciseRecordDetailScrollWithRecyclerViewActivity
import databinding.ActivityVisionLivePreviewXBinding
import hardware.GymSystemManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.File

/**
 * The fields below hold one screen's session state. A non-null sessionJob is the only mark of a
 * running session: the action button, stopSession and saveHeartRateFromCallback all test it.
 */
class LivePreviewXActivity : AppCompatActivity() {
    lateinit var binding: ActivityVisionLivePreviewXBinding
    var poseProcessor: PoseProcessor? = null
    private var cameraProvider: ProcessCameraProvider? = null
    private var imageCapture: ImageCapture? = null
    private var videoCapture: VideoCapture<Recorder>? = null
    private var recording: Recording? = null
    private var waitingDialog: AlertDialog? = null
    private lateinit var heartRateDeviceViewModel: HeartRateDeviceViewModel
    /**
     * Stays -1 when the intent has no KEY_EXERCISE_LOCAL_ID, and that -1 then goes into every file
     * name built from it.
     */
    private var exerciseId = -1
    private var sessionJob: Job? = null
    private var sessionStart = 0L
    /**
     * Whole seconds since the session started, raised by the ticker once per second.
     * effectiveDuration is derived from it at stop.
     */
    private var tickCount = 0
    /**
     * Milliseconds from start to stop by the elapsed-time clock. After a 10.6 s session this is
     * about 10600, while tickCount is 10 and effectiveDuration is 10000.
     */
    private var sessionDuration = 0L
    private var effectiveDuration = 0L
    private val heartRates = ArrayList<Int>()
    private var screenShot: File? = null
    /**
     * The video cut, deferred until the recording reports Finalize. Whoever runs it clears it
     * first, so it runs at most once.
     */
    private var pendingCut: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_vision_live_preview_x)
        exerciseId = intent.getIntExtra("KEY_EXERCISE_LOCAL_ID", -1)
        binding.actionButton.setOnClickListener {
            // Toggles the session: the first tap starts it, and the next tap stops it.
            if (sessionJob == null) startSessionCoroutine() else stopSession()
        }
        // The camera provider arrives asynchronously. Until it does, rebindCameraFromActivity
        // returns before binding anything.
        ViewModelProvider(this)[CameraXViewModel::class.java].processCameraProvider.observe(this) {
            cameraProvider = it
            rebindCameraFromActivity(true)
        }
        heartRateDeviceViewModel = ViewModelProvider(this)[HeartRateDeviceViewModel::class.java]
        heartRateDeviceViewModel.getConnectAction().observe(this) {
            // Monitoring starts only on a CONNECT action and only when a strap address is known.
            if (it == HeartRateDeviceViewModel.ConnectAction.CONNECT && heartRateDeviceViewModel.hasDeviceAddress()) {
                heartRateDeviceViewModel.startHeartRateMonitoring()
            }
        }
        // Runs on every new heart-rate value, whether or not a session is running.
        heartRateDeviceViewModel.getHeartRateData().observe(this) { RefreshCoroutine(this).run() }
        heartRateDeviceViewModel.bindService(this)
        // Class info is asked for only when a gym client exists and is enabled.
        GymSystemManager.getInstance().getGymClient()?.takeIf { it.isEnabled }?.requestClassInfo(ClassInfoListener2())
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
        }
        // The dialog cannot be cancelled by the user. Only dismissWaitingDialogFor or onDestroy
        // close it.
        waitingDialog = AlertDialog.Builder(this).setMessage(R.string.please_wait).setCancelable(false).show()
        // The polling runs on the Default dispatcher, off the main thread.
        lifecycleScope.launch(Dispatchers.Default) { pollPoseProcessor(this@LivePreviewXActivity) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Rebinds whatever the user answered. Without the permission, the camera gives no frames,
        // and the dialog stays up.
        if (requestCode == REQUEST_CAMERA) rebindCameraFromActivity(true)
    }

    override fun onRestart() {
        super.onRestart()
        // onRestart is called only when the screen returns after being stopped, not on first
        // creation.
        ReloadCoroutine(this).run()
    }

    override fun onDestroy() {
        recording?.close()
        waitingDialog?.dismiss()
        // Clears the heart-rate view model's session before the screen goes.
        heartRateDeviceViewModel.resetSession()
        super.onDestroy()
    }

    /** Binds the frame analyser, the picture and the recording to the camera; showLoading keeps the waiting dialog up until the pose processor runs. */
    fun rebindCameraFromActivity(showLoading: Boolean) {
        // The dialog is shown even when no provider has arrived yet, so it waits for the later
        // bind.
        if (showLoading && waitingDialog?.isShowing != true) waitingDialog?.show()
        val provider = cameraProvider ?: return
        // The old use cases are released first. Each bind also makes a new PoseProcessor, whose
        // isRunning starts false until its first frame.
        provider.unbindAll()
        val processor = PoseProcessor()
        poseProcessor = processor
        // Frames are analysed on the main thread's executor.
        val analysis = ImageAnalysis.Builder().build().also { it.setAnalyzer(ContextCompat.getMainExecutor(this), processor) }
        imageCapture = ImageCapture.Builder().build()
        videoCapture = VideoCapture.withOutput(Recorder.Builder().build())
        try {
            // Analysis, picture and recording are bound together to the front camera, for this
            // activity's lifecycle.
            provider.bindToLifecycle(this, CameraSelector.DEFAULT_FRONT_CAMERA, analysis, imageCapture, videoCapture)
        } catch (e: IllegalArgumentException) {
            // No front camera: the screen stays without frames.
        }
    }

    /** A new session: the seconds count from zero and the recording starts. */
    fun startSessionCoroutine() {
        // Stops any earlier ticker, so only one counts.
        sessionJob?.cancel()
        tickCount = 0
        heartRates.clear()
        sessionStart = SystemClock.elapsedRealtime()
        // A new recording always goes to the same source file as the last one, so an earlier
        // source is overwritten. It is null when no camera is bound.
        recording?.close()
        recording = videoCapture?.output?.prepareRecording(this, FileOutputOptions.Builder(recordFile()).build())
            ?.start(ContextCompat.getMainExecutor(this)) { event ->
                if (event is VideoRecordEvent.Finalize) pendingCut?.also { pendingCut = null }?.invoke()
            }
        val fadeOut = AlphaAnimation(1f, 0f).apply { duration = 500 }
        binding.animatedView.startAnimation(AlphaAnimation(0f, 1f).apply {
            duration = 500
            // The fade-in runs for 500 ms. The fade-out is handed to AnimationChainListener.
            setAnimationListener(AnimationChainListener(this@LivePreviewXActivity, fadeOut))
        })
        // lifecycleScope runs this loop on the main thread, so it can set the text, and it ends
        // with the activity.
        sessionJob = lifecycleScope.launch {
            while (isActive) {
                // Shows the count before it is raised: "00:00" at once, "00:01" one second later.
                binding.timerText.text = DateUtils.formatElapsedTime(tickCount.toLong())
                delay(1000L)
                tickCount++
            }
        }
    }

    /**
     * Lets outside code set the count, which both the timer text and effectiveDuration read.
     */
    fun setTickCount(count: Int) {
        tickCount = count
    }

    private fun stopSession() {
        sessionJob?.cancel()
        // Cleared, so readings stop being kept and the next tap starts a new session.
        sessionJob = null
        sessionDuration = SystemClock.elapsedRealtime() - sessionStart
        effectiveDuration = tickCount * 1000L
        val videoDir = FileManager.getInstance().getVideoDir(this)
        // The cut goes to the cache directory, and processVideo is also given the video folder.
        val cutFile = File(cacheDir, FileManager.getFileName("exercise_video_${exerciseId}_cut", "mp4"))
        pendingCut = {
            lifecycleScope.launch(Dispatchers.IO) {
                processVideo(this, recordFile(), cutFile, this@LivePreviewXActivity, videoDir)
            }
        }
        // Stopping a recording leads to its Finalize event, which runs the cut. With no recording,
        // the cut runs at once instead.
        recording?.stop() ?: pendingCut?.also { pendingCut = null }?.invoke()
        recording = null
        // The picture is taken after the recording has stopped.
        takeScreenShot()
    }

    /**
     * Start and stop build the same path, so the cut reads the file that was recorded.
     */
    private fun recordFile() = File(cacheDir, FileManager.getFileName("exercise_video_${exerciseId}_source", "mp4"))

    private fun takeScreenShot() {
        // No picture is taken when the camera was never bound.
        val capture = imageCapture ?: return
        val file = File(cacheDir, FileManager.getFileName("joiigym_${exerciseId}", "jpg"))
        capture.takePicture(ImageCapture.OutputFileOptions.Builder(file).build(), ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    // screenShot is set only on a successful save, and the detail gets the picture
                    // extra only when it is set.
                    screenShot = file
                    lifecycleScope.launch(Dispatchers.IO) { CompressImageCoroutine(file, this@LivePreviewXActivity).run() }
                }

                override fun onError(exception: ImageCaptureException) {}
            })
    }

    /** The strap's reading is shown, and kept while a session runs. */
    fun saveHeartRateFromCallback() {
        // A missing reading changes nothing.
        val heartRate = heartRateDeviceViewModel.getHeartRateData().value ?: return
        binding.heartRateText.text = heartRate.toString()
        // Kept only while a session runs. The list is cleared at each start.
        if (sessionJob != null) heartRates.add(heartRate)
    }

    fun showProgressFor(percent: Int) {
        binding.progressText.text = "$percent%"
    }

    fun reload() {
        lifecycleScope.launch { PostProcessCoroutine(this@LivePreviewXActivity).run() }
    }

    /**
     * Used by code outside the activity to name its files and records.
     */
    fun getExerciseId(): Int = exerciseId

    /** The exercise record's detail, with the session's video (in the video folder) and picture. */
    fun openExerciseDetailFor() {
        // runOnUiThread lets a caller on any thread open the detail.
        runOnUiThread {
            val intent = Intent(this, ExerciseRecordDetailScrollWithRecyclerViewActivity::class.java)
            intent.putExtra("KEY_EXERCISE_LOCAL_ID", exerciseId)
            // True only when at least one reading was kept during the last session.
            intent.putExtra("KEY_EXERCISE_HAS_HEART_RATE", heartRates.isNotEmpty())
            intent.putExtra("KEY_EXERCISE_IS_OWNER", true)
            intent.putExtra("KEY_EXERCISE_IS_FINISH_EXERCISE_RECORD", true)
            screenShot?.let { intent.putExtra("KEY_EXERCISE_JOIIGYM_SCREEN_SHOT", it.absolutePath) }
            startActivity(intent)
            // Finishing the activity means going back from the detail does not return to the
            // camera.
            finish()
        }
    }

    companion object {
        private const val REQUEST_CAMERA = 1

        /**
         * These accessors let Java and other outside code reach the activity's private state.
         */
        @JvmStatic
        fun getBinding(activity: LivePreviewXActivity): ActivityVisionLivePreviewXBinding = activity.binding

        @JvmStatic
        fun dismissWaitingDialogFor(activity: LivePreviewXActivity) {
            activity.waitingDialog?.dismiss()
        }

        /**
         * Both durations are 0 until the first stopSession.
         */
        @JvmStatic
        fun getEffectiveDuration(activity: LivePreviewXActivity): Long = activity.effectiveDuration

        @JvmStatic
        fun getSessionDuration(activity: LivePreviewXActivity): Long = activity.sessionDuration
    }
}
