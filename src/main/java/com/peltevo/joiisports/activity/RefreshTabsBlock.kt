/*
 * Suspending callable that asks the owning activity to refresh its currently shown tab.
 */
package com.peltevo.joiisports.activity

import kotlinx.coroutines.CoroutineScope

internal class RefreshTabsBlock(private val activity: MainWithDynamicTabActivity) {

    suspend operator fun invoke(scope: CoroutineScope) {
        activity.refreshCurrentFragment()
    }

}
