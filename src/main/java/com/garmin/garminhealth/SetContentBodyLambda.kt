/*
 * The body placed inside the scaffold draws the screen by calling recomposeScreen for the
 * activity, between optional trace calls.
 */
package com.garmin.garminhealth

import androidx.compose.runtime.l_2
import androidx.compose.runtime.o

internal class SetContentBodyLambda(
    private val activity: GarminDeviceSyncActivity,
) : Function2<l_2, Int, Unit> {
    override fun invoke(composer: l_2, changed: Int) {
        // Skipped only when the low two bits of changed equal 2 and composer.b() is true, in which
        // case composer.l() runs instead.
        if ((changed and 3) != 2 || !composer.b()) {
            if (o.H()) {
                o.P(
                    -2029683327,
                    changed,
                    -1,
                    "com.garmin.garminhealth.GarminDeviceSyncActivity.setContent.<anonymous>.<anonymous>.<anonymous> (GarminDeviceSyncActivity.kt:138)",
                )
            }
            GarminDeviceSyncActivity.recomposeScreen(activity, composer, 0)
            if (o.H()) {
                o.O()
            }
        } else {
            composer.l()
        }
    }
}
