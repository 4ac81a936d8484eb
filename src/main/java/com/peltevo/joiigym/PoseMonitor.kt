/*
 * Suspends in a loop, rechecking the activity's pose processor until it reports running, then
 * performs the UI handoff once and returns.
 */
package com.peltevo.joiigym

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Checks once a second until the pose processor runs, then triggers the action button on the main thread
suspend fun pollPoseProcessor(activity: LivePreviewXActivity) {
    // No timeout: the loop ends only on the running check or on cancellation during delay.
    while (true) {
        val processor = activity.poseProcessor
        if (processor != null && processor.isRunning) {
            withContext(Dispatchers.Main) {
                LivePreviewXActivity.dismissWaitingDialogFor(activity)
                LivePreviewXActivity.getBinding(activity).actionButton.performClick()
            }
            return
        }
        delay(1000L)
    }
}
