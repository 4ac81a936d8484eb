/*
 * Moves to the main dispatcher to show the update toast, suspending the caller until it is shown.
 */
package com.peltevo.joiisports.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UploadToastLauncher(private val activity: MainWithDynamicTabActivity) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            UploadToastTask(activity).run()
        }
    }
}
