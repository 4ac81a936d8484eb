/*
 * Waits three seconds, then hands the source and target paths to ServiceMediator.process with two
 * durations read from the activity, each trimmed by a fixed margin, plus an ExerciseVideoCallback built
 * from the activity and all three files: the cut target is copied into tempFile (the video folder).
 */
package com.peltevo.joiigym

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import video.ServiceMediator
import java.io.File

suspend fun processVideo(scope: CoroutineScope, sourceFile: File, targetFile: File, activity: LivePreviewXActivity, tempFile: File) {
    // Wait three seconds before handing the recording over
    scope.async { delay(3000L) }.await()

    // A margin is removed only when the duration exceeds it: an effective duration of 5000 becomes
    // 3000, but 1500 passes unchanged; session duration loses 3000 only above 3000.
    ServiceMediator.process(
        sourceFile.absolutePath,
        targetFile.absolutePath,
        if (LivePreviewXActivity.getEffectiveDuration(activity).toInt() > 2000) LivePreviewXActivity.getEffectiveDuration(
            activity
        ).toInt() - 2000 else LivePreviewXActivity.getEffectiveDuration(
            activity
        ).toInt(),
        if (LivePreviewXActivity.getSessionDuration(activity).toInt() > 3000) LivePreviewXActivity.getSessionDuration(
            activity
        ).toInt() - 3000 else LivePreviewXActivity.getSessionDuration(
            activity
        ).toInt(),
        ExerciseVideoCallback(activity, tempFile, targetFile, sourceFile)
    )
}
