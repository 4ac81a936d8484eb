/*
 * Renders one row of the scanned-device list. It casts the element at the given index to
 * ScannedDevice and builds a full-width, padded, clickable modifier. It then draws a bordered
 * container whose body is DeviceDetailsContent for that device. Tapping the row runs ConnectAction
 * for this activity and device, and that handler is kept in the composer's slot across
 * compositions.
 */
package com.garmin.garminhealth

import E0.p0_2

import androidx.compose.runtime.l_2
import androidx.compose.runtime.o

import b0.c_2

import com.garmin.health.ScannedDevice

import h0.i_2

import q1.h_2

import s0.d_2

import x0.j_2

class DeviceListItemContent(
    private val devices: List<Any?>,
    private val activity: GarminDeviceSyncActivity,
) : Function4<c_2, Int, l_2, Int, Unit> {
    override fun invoke(
        scope: c_2,
        index: Int,
        composer: l_2,
        changed: Int,
    ) {
        // Each unset bit pair is filled from the composer. For example, changed 0 with q(scope)
        // true and v(index) false gives 4 or 16, which is 20.
        var bitmask = changed
        if ((bitmask and 6) == 0) {
            bitmask = bitmask or if (composer.q(scope)) 4 else 2
        }
        if ((bitmask and 48) == 0) {
            bitmask = bitmask or if (composer.v(index)) 32 else 16
        }
        // The row returns early, after composer.l(), only when the masked flags equal 146 and
        // composer.b() is true.
        if ((bitmask and 147) == 146 && composer.b()) {
            composer.l()
            return
        }
        if (o.H()) {
            o.P(-632812321, bitmask, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
        }
        // The element must be a non-null ScannedDevice, or this cast throws.
        val device = devices[index] as ScannedDevice
        composer.r(1806055356)
        val itemModifier = androidx.compose.foundation.layout.l_2
            .i(
                androidx.compose.foundation.layout.o.g(j_2.a_5, 0f, 1, null),
                h_2.f(12f),
                h_2.f(6f),
            )
        // The click handler is remembered and only rebuilt when the activity or device changes
        composer.r(-1633490746)
        val inputsChanged = composer.M(activity) or composer.M(device)
        var onClick = composer.K()
        if (inputsChanged || onClick === l_2.a.a()) {
            onClick = GarminDeviceSyncActivity.ConnectAction(activity, device)
            composer.E(onClick)
        }
        @Suppress("UNCHECKED_CAST")
        val clickHandler = onClick as Function0<Unit>
        composer.o()
        val clickableModifier = androidx.compose.foundation.c_2.d(
            itemModifier,
            false,
            null,
            null,
            clickHandler,
            7,
            null,
        )
        val borderStroke = h_2.f(1f)
        i_2.a(
            clickableModifier,
            null,
            p0_2.b.j(),
            0L,
            null,
            borderStroke,
            d_2.d(
                1881703947,
                true,
                GarminDeviceSyncActivity.DeviceDetailsContent(device),
                composer,
                54,
            ),
            composer,
            1769856,
            26,
        )
        composer.o()
        if (o.H()) {
            o.O()
        }
    }
}
