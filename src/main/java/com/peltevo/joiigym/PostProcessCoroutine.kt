/*
 * Switches to Dispatchers.Main and runs HideLoadingSuspend there, so the camera rebind happens on
 * the main thread.
 */
package com.peltevo.joiigym

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PostProcessCoroutine(val parentActivity: LivePreviewXActivity) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            HideLoadingSuspend(parentActivity).run()
        }
    }
}
