/*
 * Mirrors RefreshTabsTask by running RetryRefreshTabsBlock inside i_2.g with b0_2.c(), so the
 * retry path ends in the same tab refresh.
 */
package com.peltevo.joiisports.activity

import Lb.L_2
import Lb.b0_2
import Lb.i_2

internal class RetryRefreshTabsTask(private val activity: MainWithDynamicTabActivity) {

    suspend operator fun invoke(scope: L_2) {
        i_2.g(b0_2.c()) {
            RetryRefreshTabsBlock(activity).invoke(this)
        }
    }

}
