/*
 * Supplies the activity's screen content as a function of an l_2 and an Int, so it can be passed
 * wherever such a two-argument lambda is expected. Each call reads the device manager's flag flow
 * into a state value and hands it, with the activity, to ScreenSwitchContent, which is wrapped and
 * passed to q0_2.a. The companion reads that state's current value, which may be null.
 */
package com.garmin.garminhealth

import androidx.compose.runtime.A1_2
import androidx.compose.runtime.l_2
import androidx.compose.runtime.o
import androidx.compose.runtime.p1_2
import core.BleDeviceManager
import h0.Q_2
import h0.q0_2
import kotlin.jvm.functions.Function2
import x0.j_2

internal class ContentComposable(
    private val activity: GarminHrvActivity
) : Function2<l_2, Int, Unit> {
    override fun invoke(p1: l_2, p2: Int) {
        renderContent(p1, p2)
    }

    fun renderContent(
        composer: l_2,
        changed: Int
    ) {
        // Kotlin's infix and binds tighter than ==, so changed = 6 gives 6 and 3 = 2; if
        // composer.b() is also true, only composer.l() runs.
        if (changed and 3 == 2 && composer.b()) {
            composer.l()
            return
        }

        if (o.H()) {
            o.P(1717600079, changed, -1, "com.garmin.garminhealth.GarminHrvActivity.setContent.<anonymous>.<anonymous> (GarminHrvActivity.kt:175)")
        }

        val flagState = p1_2.b(BleDeviceManager.flagFlow(), null, composer, 0, 1)

        q0_2.a(
            androidx.compose.foundation.layout.o.e(j_2.a_5, 0.0f, 1, null),
            null,
            Q_2.a.a(composer, Q_2.b).c(),
            0L,
            null,
            0.0f,
            s0.d_2.d(-103628397, true, ScreenSwitchContent(activity, flagState), composer, 54),
            composer, 1572870, 58
        )

        if (o.H()) {
            o.O()
        }
    }

    companion object {
        fun readFlag(state: A1_2<Boolean?>): Boolean? {
            return unwrapFlag(state)
        }

        private fun unwrapFlag(state: A1_2<Boolean?>): Boolean? {
            return state.getValue()
        }
    }
}
