/*
 * Wraps one connected device in a card whose body is drawn by DeviceListItemContent for the same
 * device and activity; the card gets a 12 value through l_2.h and an elevation of 1.
 */
package com.garmin.garminhealth

import E0.p0_2

import androidx.compose.runtime.l_2
import androidx.compose.runtime.o

import b0.c_2

import com.garmin.health.DeviceHandle

import h0.i_2

import q1.h_2

import s0.d_2

import x0.j_2

class DeviceListItem(
    private val device: DeviceHandle,
    private val activity: GarminDeviceSyncActivity
) : Function3<c_2, l_2, Int, Unit> {

    override operator fun invoke(
        ListItem: c_2,
        composer: l_2,
        consumedOffset: Int
    ) {
        // With consumedOffset 16 the mask 17 gives 16, and if composer.b() also holds the item
        // returns after composer.l() without building anything; with 17 the mask gives 17 and the
        // card is always built.
        if (consumedOffset and 17 == 16 && composer.b()) {
            composer.l()
            return
        }
        if (o.H()) {
            o.P(
                343236315,
                consumedOffset,
                -1,
                "com.garmin.garminhealth.GarminDeviceSyncActivity.GarminDeviceSyncScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (GarminDeviceSyncActivity.kt:364)"
            )
        }

        val modifier = androidx.compose.foundation.layout.l_2.h(
            androidx.compose.foundation.layout.o.g(j_2.a_5, 0.0f, 1, null),
            h_2.f(12f)
        )
        val elevation = h_2.f(1f)
        i_2.a(
            modifier,
            null,
            p0_2.b.j(),
            0L,
            null,
            elevation,
            d_2.d(590875544, true, DeviceListItemContent(device, activity), composer, 54),
            composer,
            1769862,
            26
        )
        if (o.H()) {
            o.O()
        }
    }
}
