/*
 * Runs the current-tab refresh on the main dispatcher, suspending the calling coroutine until it
 * returns.
 */
package com.peltevo.joiisports.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UploadReloadLauncher(private val activity: MainWithDynamicTabActivity) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            UploadReloadTask(activity).run()
        }
    }
}
