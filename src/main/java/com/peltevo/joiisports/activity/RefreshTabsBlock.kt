/*
 * Suspending callable that asks the owning activity to refresh its currently shown tab.
 */
package com.peltevo.joiisports.activity

import Lb.L_2

internal class RefreshTabsBlock(private val activity: MainWithDynamicTabActivity) {

    suspend operator fun invoke(scope: L_2) {
        activity.onRefreshCurrentTab()
    }

}
