/*
 * Suspending callable that builds a new HostFragment on every call and hands it to the activity's
 * showFragment.
 */
package com.peltevo.joiisports.activity

import Lb.L_2
import com.peltevo.joiisports.fragment.HostFragment

internal class ApplyFragmentBlock(private val activity: MainWithDynamicTabActivity) {

    suspend operator fun invoke(scope: L_2) {
        activity.showFragment(HostFragment.newInstance())
    }

}
