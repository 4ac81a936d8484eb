/*
 * Mirrors RefreshTabsTask by running RetryRefreshTabsBlock on the main dispatcher (withContext), so the
 * retry path ends in the same tab refresh.
 */
package com.peltevo.joiisports.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RetryRefreshTabsTask(private val activity: MainWithDynamicTabActivity) {

    suspend operator fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            RetryRefreshTabsBlock(activity).invoke(this)
        }
    }

}
