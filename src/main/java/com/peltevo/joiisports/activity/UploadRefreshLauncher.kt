/*
 * Runs the toast-and-fragment-refresh task on the main dispatcher, suspending the caller until it
 * completes, so it can be called from a background coroutine.
 */
package com.peltevo.joiisports.activity

import androidx.fragment.app.Fragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UploadRefreshLauncher(
    private val activity: MainWithDynamicTabActivity,
    private val fragment: Fragment
) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            RefreshFragmentTask(activity, fragment).run()
        }
    }
}
