/*
 * Draws one connected device as an outer column. The column holds a row with the device image, a
 * weighted details column (friendly name, then status) and the app name label, then a v_2.a call,
 * then a row with a clear button. Every layout node goes through the same steps in the same order:
 * a policy from g_2.a or D_2.b, a hash and locals from the composer, the node created or reused,
 * then policy, locals, hash and modifier written through an E1_2 updater. The nodes nest, so each
 * setup is matched by a composer.h() in reverse order. Pressing the button asks the activity for a
 * service reset and empties activity.statusMessage in the callback.
 */
package com.garmin.garminhealth

import E0.p0_2

import X.C_2

import a0.D_2
import a0.F
import a0.G_2
import a0.H_2
import a0.b_2
import a0.g_2

import androidx.compose.runtime.E1_2
import androidx.compose.runtime.l_2
import androidx.compose.runtime.o

import com.garmin.health.DeviceHandle
import com.garmin.health.DeviceModel

import h0.f_2
import h0.r0_2
import h0.v_2

import p1.q_2

import q1.h_2
import q1.w_2

import x0.d_2
import x0.i_2
import x0.j_2

class DeviceListItemContent(
    private val device: DeviceHandle,
    private val activity: GarminDeviceSyncActivity
) : Function2<l_2, Int, Unit> {

    override operator fun invoke(composer: l_2, skipCount: Int) {
        // This uses mask 3 rather than 17. A skipCount of 2 gives 2 and may skip the whole body
        // when composer.b() holds. A skipCount of 3 gives 3 and always draws.
        if (skipCount and 3 == 2 && composer.b()) {
            composer.l()
            return
        }
        if (o.H()) {
            o.P(
                590875544,
                skipCount,
                -1,
                "com.garmin.garminhealth.GarminDeviceSyncActivity.GarminDeviceSyncScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (GarminDeviceSyncActivity.kt:371)"
            )
        }

        val modifier = j_2.a_5
        // Only contentModifier adds the 12 value, and it is used for the outer column alone. The
        // bare j_2.a_5 stays the base for every inner node.
        val contentModifier = androidx.compose.foundation.layout.l_2.h(modifier, h_2.f(12f))
        val arrangement = b_2.a
        val columnArrangement = arrangement.f()
        val alignment = d_2.a

        // Outer column node
        val columnPolicy = g_2.a(columnArrangement, alignment.j(), composer, 0)
        val columnHash = androidx.compose.runtime.h_2.a(composer, 0)
        val columnLocals = composer.e()
        val columnModifier = i_2.e(composer, contentModifier)
        // One node object serves every layout in this method; only its a() factory is called again
        // for each new node.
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
        // The hash and its setter go through E and c only when x() holds or the stored K() differs
        // from columnHash. An unchanged hash is therefore not written again.
        if (columnUpdater.x() || columnUpdater.K() != columnHash) {
            columnUpdater.E(columnHash)
            columnUpdater.c(columnHash, setColumnHash)
        }
        E1_2.b(columnUpdater, columnModifier, node.d())
        val columnScope = a0.j_2.a

        // Row with the device image, its details and the status text
        val centerVertically = alignment.h()
        // The row takes arrangement.e() with alignment.h() and passes 48 as its last argument,
        // where the columns pass 0.
        val rowPolicy = D_2.b(arrangement.e(), centerVertically, composer, 48)
        val rowHash = androidx.compose.runtime.h_2.a(composer, 0)
        val rowLocals = composer.e()
        val rowModifier = i_2.e(composer, modifier)
        val createRow = node.a()
        if (composer.z() == null) {
            androidx.compose.runtime.h_2.c()
        }
        composer.j()
        if (composer.x()) {
            composer.Q(createRow)
        } else {
            composer.f()
        }
        val rowUpdater = E1_2.a(composer)
        E1_2.b(rowUpdater, rowPolicy, node.c())
        E1_2.b(rowUpdater, rowLocals, node.e())
        val setRowHash = node.b()
        if (rowUpdater.x() || rowUpdater.K() != rowHash) {
            rowUpdater.E(rowHash)
            rowUpdater.c(rowHash, setRowHash)
        }
        E1_2.b(rowUpdater, rowModifier, node.d())
        val rowScope = G_2.a
        // The image is looked up from the device's model through DeviceModel.getDeviceImage. It
        // gets 72 through o.i and 16 as the third l_2.l value, with 11 as that call's mask
        // argument.
        C_2.a(
            a1.d_2.c(DeviceModel.getDeviceImage(device.deviceModel()), composer, 0),
            null,
            androidx.compose.foundation.layout.l_2.l(
                androidx.compose.foundation.layout.o.i(modifier, h_2.f(72f)),
                0.0f,
                0.0f,
                h_2.f(16f),
                0.0f,
                11,
                null
            ),
            null,
            null,
            0.0f,
            null,
            composer,
            432,
            120
        )

        // Details column taking the remaining width
        val weightedModifier = F.a(rowScope, modifier, 1.0f, false, 2, null)
        // The details column repeats the outer column's policy and setup steps. Only its modifier
        // differs: it is built from weightedModifier, which carries weight 1.0f.
        val detailsPolicy = g_2.a(arrangement.f(), alignment.j(), composer, 0)
        val detailsHash = androidx.compose.runtime.h_2.a(composer, 0)
        val detailsLocals = composer.e()
        val detailsModifier = i_2.e(composer, weightedModifier)
        val createDetails = node.a()
        if (composer.z() == null) {
            androidx.compose.runtime.h_2.c()
        }
        composer.j()
        if (composer.x()) {
            composer.Q(createDetails)
        } else {
            composer.f()
        }
        val detailsUpdater = E1_2.a(composer)
        E1_2.b(detailsUpdater, detailsPolicy, node.c())
        E1_2.b(detailsUpdater, detailsLocals, node.e())
        val setDetailsHash = node.b()
        if (detailsUpdater.x() || detailsUpdater.K() != detailsHash) {
            detailsUpdater.E(detailsHash)
            detailsUpdater.c(detailsHash, setDetailsHash)
        }
        E1_2.b(detailsUpdater, detailsModifier, node.d())
        // The name is drawn at size 20 and is passed q_2.a.b() and 1 where the status line passes
        // 0 and 0. The status line uses size 16.
        val name: String = device.friendlyName()
        val nameSize = w_2.e(20)
        val colors = p0_2.b
        r0_2.b(
            name, null, colors.a(), nameSize, null, null, null, 0L, null, null, 0L, q_2.a.b(), false, 1, 0,
            null, null, composer, 3456, 3120, 120818
        )
        H_2.a(androidx.compose.foundation.layout.o.h(modifier, h_2.f(4f)), composer, 6)
        // The status text is whatever device.status().toString() returns at the moment this
        // content runs.
        val status = device.status().toString()
        val statusSize = w_2.e(16)
        r0_2.b(
            status, null, colors.a(), statusSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composer, 3456, 0, 131058
        )
        // This composer.h() ends the details column. The app_name label below therefore becomes
        // the next child of the row, placed after the weighted details.
        composer.h()
        val label = a1.h_2.a(R.string.app_name, composer, 6)
        val labelSize = w_2.e(16)
        r0_2.b(
            label, null, colors.d(), labelSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composer, 3456, 0, 131058
        )
        // This composer.h() ends the image row, so the v_2.a call and the action row become
        // children of the outer column.
        composer.h()

        v_2.a(null, colors.f(), h_2.f(0.5f), 0.0f, composer, 432, 9)

        // Row holding the clear button
        val fullWidth = androidx.compose.foundation.layout.o.g(modifier, 0.0f, 1, null)
        val smallPadding = 8f
        // smallPadding 8 is used twice: for the whole action row through l_2.h, and again as the
        // button's third l_2.l value.
        val actionsModifier = androidx.compose.foundation.layout.l_2.h(fullWidth, h_2.f(smallPadding))
        // This row takes arrangement.c() and passes 54, while the image row uses arrangement.e()
        // and 48.
        val actionsPolicy = D_2.b(arrangement.c(), alignment.h(), composer, 54)
        val actionsHash = androidx.compose.runtime.h_2.a(composer, 0)
        val actionsLocals = composer.e()
        val actionsNodeModifier = i_2.e(composer, actionsModifier)
        val createActions = node.a()
        if (composer.z() == null) {
            androidx.compose.runtime.h_2.c()
        }
        composer.j()
        if (composer.x()) {
            composer.Q(createActions)
        } else {
            composer.f()
        }
        val actionsUpdater = E1_2.a(composer)
        E1_2.b(actionsUpdater, actionsPolicy, node.c())
        E1_2.b(actionsUpdater, actionsLocals, node.e())
        val setActionsHash = node.b()
        if (actionsUpdater.x() || actionsUpdater.K() != actionsHash) {
            actionsUpdater.E(actionsHash)
            actionsUpdater.c(actionsHash, setActionsHash)
        }
        E1_2.b(actionsUpdater, actionsNodeModifier, node.d())

        // Click handler remembered per activity instance
        composer.r(5004770)
        val activityChanged = composer.M(activity)
        var onClick = composer.K()
        if (activityChanged || onClick === l_2.a.a()) {
            onClick = { onClearClicked(activity) }
            composer.E(onClick)
        }
        @Suppress("UNCHECKED_CAST")
        val clearAction = onClick as Function0<Unit>
        composer.o()
        // The colors argument is built from colors.e() and colors.j(). Its flags value (f_2.l shl
        // 12) or 0x36 puts f_2.l twelve bits up and 0x36 (54) in the low bits.
        h0.h_2.a(
            clearAction,
            androidx.compose.foundation.layout.l_2.l(modifier, 0.0f, 0.0f, h_2.f(smallPadding), 0.0f, 11, null),
            false,
            null,
            null,
            null,
            null,
            f_2.a.a(colors.e(), colors.j(), 0L, 0L, composer, (f_2.l shl 12) or 0x36, 12),
            null,
            c5.h_2.a_5.c(),
            composer,
            805306416,
            380
        )
        // These two composer.h() calls end the action row and then the outer column, mirroring the
        // order in which they were set up.
        composer.h()
        composer.h()
        if (o.H()) {
            o.O()
        }
    }

    /**
     * The click does not clear the message directly. The message is cleared only inside the
     * callback handed to requestServiceReset, so it changes when the activity invokes that
     * callback.
     */
    private fun onClearClicked(activity: GarminDeviceSyncActivity) {
        activity.requestServiceReset(callback = {
            clearSearchText(activity = activity)
        })
    }

    /**
     * Writes an empty string, not null, into the activity's shared statusMessage value.
     */
    private fun clearSearchText(activity: GarminDeviceSyncActivity) {
        activity.statusMessage.value = ""
    }
}
