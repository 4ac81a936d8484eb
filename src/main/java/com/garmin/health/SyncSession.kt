/*
 * Stand-in for the file-transfer engine's sync session: the engine that would report the
 * session's progress (to progressListener) and its end is not in the tree, so a session ends only
 * when it is cancelled or its timeout passes.
 */
package com.garmin.health

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeout

class SyncSession(
    private val connectionId: String?,
    private val tag: String,
    private val progressListener: (SyncProgress) -> Unit,
    private val timeout: Long
) {
    private val finished = CompletableDeferred<Unit>()

    fun cancel() {
        finished.cancel()
    }

    suspend fun awaitCompletion() {
        withTimeout(timeout) { finished.await() }
    }
}
