/*
 * Builds a single column that holds one text line. The text comes from
 * GarminDeviceSyncActivity.getMessageState on the given state, or from the auto_connect_hint
 * string resource when that result is empty. The column node goes through the same policy, locals,
 * hash and modifier steps as the device layouts, and composer.h() ends it after the text.
 */
package com.garmin.garminhealth

import E0.p0_2

import a0.b_2
import a0.g_2

import androidx.compose.runtime.A1_2
import androidx.compose.runtime.E1_2
import androidx.compose.runtime.l_2
import androidx.compose.runtime.o

import b0.c_2

import h0.r0_2

import q1.h_2
import q1.w_2

import x0.d_2
import x0.i_2
import x0.j_2

/**
 * Shows the current status message, or a hint while the message is empty.
 *
 * @param state The state holding the status message.
 */
class SubtitleContent(
    private val state: A1_2
) : Function3<c_2, l_2, Int, Unit> {

    override operator fun invoke(item: c_2, composer: l_2, changed: Int) {
        // This uses the same mask as DeviceListItem. A changed value of 16 gives 16 and lets
        // composer.b() decide on a skip; 17 gives 17 and the text is always drawn.
        if (changed and 17 == 16 && composer.b()) {
            composer.l()
            return
        }
        if (o.H()) {
            o.P(
                45994679,
                changed,
                -1,
                "com.garmin.garminhealth.GarminDeviceSyncActivity.GarminDeviceSyncScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (GarminDeviceSyncActivity.kt:433)"
            )
        }

        val modifier = androidx.compose.foundation.layout.l_2.h(
            androidx.compose.foundation.layout.o.e(j_2.a_5, 0.0f, 1, null),
            h_2.f(24f)
        )
        val horizontalAlignment = d_2.a.f()
        // The column is given d_2.a.f() and 48, where the device columns pass alignment.j() and 0.
        val columnPolicy = g_2.a(b_2.a.f(), horizontalAlignment, composer, 48)
        val columnHash = androidx.compose.runtime.h_2.a(composer, 0)
        val columnLocals = composer.e()
        val columnModifier = i_2.e(composer, modifier)
        val node = V0.g_2.c1_3
        val createColumn = node.a()
        if (composer.z() == null) {
            androidx.compose.runtime.h_2.c()
        }
        composer.j()
        if (composer.x()) {
            composer.Q(createColumn)
        } else {
            composer.f()
        }
        val columnUpdater = E1_2.a(composer)
        E1_2.b(columnUpdater, columnPolicy, node.c())
        E1_2.b(columnUpdater, columnLocals, node.e())
        val setColumnHash = node.b()
        if (columnUpdater.x() || columnUpdater.K() != columnHash) {
            columnUpdater.E(columnHash)
            columnUpdater.c(columnHash, setColumnHash)
        }
        E1_2.b(columnUpdater, columnModifier, node.d())
        val columnScope = a0.j_2.a

        composer.r(1429006844)
        // getMessageState runs once for the length check and again for the text itself. A message
        // of length 0 picks the auto_connect_hint resource instead. The choice sits between
        // composer.r(1429006844) and composer.o().
        val message = if (GarminDeviceSyncActivity.getMessageState(state).length > 0) {
            GarminDeviceSyncActivity.getMessageState(state)
        } else {
            a1.h_2.a(R.string.auto_connect_hint, composer, 6)
        }
        composer.o()
        // The message is drawn at size 18 with p0_2.b.e(), larger than the 16 used for the status
        // lines in the device rows.
        val fontSize = w_2.e(18)
        r0_2.b(
            message, null, p0_2.b.e(), fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composer, 3456, 0, 131058
        )
        composer.h()
        if (o.H()) {
            o.O()
        }
    }
}
