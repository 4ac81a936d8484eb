/*
 * Runs a RefreshTabsBlock for the held activity on the main dispatcher (withContext), passing
 * the lambda's receiver on as the block's scope.
 */
package com.peltevo.joiisports.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RefreshTabsTask(private val activity: MainWithDynamicTabActivity) {

    suspend operator fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            RefreshTabsBlock(activity).invoke(this)
        }
    }

}
