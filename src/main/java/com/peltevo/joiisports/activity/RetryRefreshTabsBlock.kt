/*
 * Suspending callable that, like RefreshTabsBlock, just calls onRefreshCurrentTab on the activity.
 */
package com.peltevo.joiisports.activity

import Lb.L_2

internal class RetryRefreshTabsBlock(private val activity: MainWithDynamicTabActivity) {

    suspend operator fun invoke(scope: L_2) {
        activity.onRefreshCurrentTab()
    }

}
