/*
 * The outer content lambda calls q0_2.a with a fill-size modifier and a colour taken from Q_2. It
 * passes a remembered SetContentBodyLambda under key -2029683327, the same key that lambda uses in
 * its own trace call.
 */
package com.garmin.garminhealth

import androidx.compose.runtime.l_2
import androidx.compose.runtime.o

import h0.Q_2
import h0.q0_2

import s0.d_2

import x0.j_2

internal class SetContentScaffoldLambda(
    private val activity: GarminDeviceSyncActivity,
) : Function2<l_2, Int, Unit> {
    override fun invoke(composer: l_2, changed: Int) {
        // This uses the same skip rule as the body lambda, so low bits 2 with composer.b() true
        // means only composer.l() runs.
        if ((changed and 3) != 2 || !composer.b()) {
            if (o.H()) {
                o.P(1936097853, changed, -1, "com.garmin.garminhealth.GarminDeviceSyncActivity.setContent.<anonymous>.<anonymous> (GarminDeviceSyncActivity.kt:134)")
            }
            q0_2.a(
                androidx.compose.foundation.layout.o.e(j_2.a_5, 0f, 1, null),
                null,
                Q_2.a.a(composer, Q_2.b).c(),
                0L,
                null,
                0f,
                d_2.d(-2029683327, true, SetContentBodyLambda(activity), composer, 54),
                composer,
                1572870,
                58,
            )
            if (o.H()) {
                o.O()
            }
        } else {
            composer.l()
        }
    }
}
