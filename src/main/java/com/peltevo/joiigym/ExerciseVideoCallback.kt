/*
 * Listens to a ServiceMediator video job for one exercise. Positive progress is posted to the main
 * dispatcher as a percentage update. On completion, the input file is copied into the session
 * directory under an exercise_video name built from the exercise id, and then the input and output
 * files are deleted. On error, both files are simply deleted. In either case the activity then
 * opens the exercise detail.
 */
package com.peltevo.joiigym

import com.peltevo.joiisports.manager.FileManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import video.ServiceMediator
import java.io.File

class ExerciseVideoCallback(
    val parentActivity: LivePreviewXActivity, val sessionDir: File, val inputFile: File, val outputFile: File
) : ServiceMediator.Listener {
    override fun onStart() {
    }

    override fun onProgress(progress: Float) {
        if (progress > 0.0) {
            CoroutineScope(Dispatchers.Main).launch {
                ProgressUpdateCoroutine(parentActivity, progress).run()
            }
        }
    }

    override fun onComplete() {
        val file = File(
            sessionDir,
            FileManager.getFileName("exercise_video_" + parentActivity.getExerciseId() + "_d", "mp4")
        )
        // The copy must run before the deletions below, because its source is inputFile.
        FileManager.restoreFile(inputFile, file)
        if (outputFile.exists()) {
            outputFile.delete()
        }
        if (inputFile.exists() && file.exists()) {
            inputFile.delete()
        }
        parentActivity.openExerciseDetailFor()
    }

    override fun onError(message: String) {
        if (outputFile.exists()) {
            outputFile.delete()
        }
        if (inputFile.exists()) {
            inputFile.delete()
        }
        parentActivity.openExerciseDetailFor()
    }
}
