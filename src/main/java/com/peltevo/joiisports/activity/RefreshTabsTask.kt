/*
 * Runs a RefreshTabsBlock for the held activity inside i_2.g with b0_2.c(), passing the lambda's
 * receiver on as the block's scope.
 */
package com.peltevo.joiisports.activity

import Lb.L_2
import Lb.b0_2
import Lb.i_2

internal class RefreshTabsTask(private val activity: MainWithDynamicTabActivity) {

    suspend operator fun invoke(scope: L_2) {
        i_2.g(b0_2.c()) {
            RefreshTabsBlock(activity).invoke(this)
        }
    }

}
