/*
 * Suspending callable that, like RefreshTabsBlock, just calls onRefreshCurrentTab on the activity.
 */
package com.peltevo.joiisports.activity

import kotlinx.coroutines.CoroutineScope

internal class RetryRefreshTabsBlock(private val activity: MainWithDynamicTabActivity) {

    suspend operator fun invoke(scope: CoroutineScope) {
        activity.refreshCurrentFragment()
    }

}
