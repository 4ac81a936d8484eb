/*
 * Draws one scanned device as a row: the model's image first, then a column with its name and
 * address. The row and the column are each created through the shared node factory and filled with
 * policy, locals, hash and modifier. Two composer.h() calls then end them in reverse order. The
 * name falls back to a fixed text when the device reports none.
 */
package com.garmin.garminhealth

import E0.p0_2

import V0.g_2

import X.C_2

import a0.D_2
import a0.G_2
import a0.H_2
import a0.b_2

import androidx.compose.runtime.E1_2
import androidx.compose.runtime.l_2
import androidx.compose.runtime.o

import com.garmin.health.DeviceModel
import com.garmin.health.ScannedDevice

import h0.r0_2

import q1.h_2
import q1.w_2

import x0.d_2
import x0.i_2
import x0.j_2

/**
 * Function to display details of a discovered device.
 *
 * @param device The device to display details for.
 */
class DeviceDetailsContent(
    private val device: ScannedDevice
) : Function2<l_2, Int, Unit> {
    override operator fun invoke(composer: l_2, skipCount: Int) {
        // With skipCount 2 the mask 3 gives 2, and the body may be skipped through composer.b().
        // With 0 or 3 the result is not 2, so the body is always drawn.
        if (skipCount and 3 == 2 && composer.b()) {
            composer.l()
            return
        }
        if (o.H()) {
            o.P(
                1881703947,
                skipCount,
                -1,
                "com.garmin.garminhealth.GarminDeviceSyncActivity.GarminDeviceSyncScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (GarminDeviceSyncActivity.kt:466)"
            )
        }

        val modifier = j_2.a_5
        // The value 16 is used both for the row's l_2.h value and as the third l_2.l value after
        // the image, so changing spacing moves both.
        val spacing = 16f
        val rowModifier = androidx.compose.foundation.layout.l_2.h(modifier, h_2.f(spacing))
        val alignment = d_2.a
        val centerVertically = alignment.h()
        val arrangement = b_2.a

        // Row node
        val rowPolicy = D_2.b(arrangement.e(), centerVertically, composer, 48)
        val rowHash = androidx.compose.runtime.h_2.a(composer, 0)
        val rowLocals = composer.e()
        val rowNodeModifier = i_2.e(composer, rowModifier)
        val node = g_2.c1_3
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
        E1_2.b(rowUpdater, rowNodeModifier, node.d())
        val rowScope = G_2.a
        // The image gets 72 through o.i. Unlike DeviceListItemContent, the column after it gets no
        // weight, only the bare j_2.a_5 modifier.
        C_2.a(
            a1.d_2.c(DeviceModel.getDeviceImage(device.deviceModel()), composer, 0),
            null,
            androidx.compose.foundation.layout.l_2.l(
                androidx.compose.foundation.layout.o.i(modifier, h_2.f(72f)),
                0.0f,
                0.0f,
                h_2.f(spacing),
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

        // Column with the name and address
        val columnPolicy = a0.g_2.a(arrangement.f(), alignment.j(), composer, 0)
        val columnHash = androidx.compose.runtime.h_2.a(composer, 0)
        val columnLocals = composer.e()
        val columnModifier = i_2.e(composer, modifier)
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

        // A null friendlyName() becomes "Unknown Device", so the text call never receives null. A
        // blank but non-null name is shown as it is.
        val exception = device.friendlyName() ?: "Unknown Device"
        val nameSize = w_2.e(20)
        val colors = p0_2.b
        r0_2.b(
            exception, null, colors.a(), nameSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composer, 3456, 0, 131058
        )
        H_2.a(androidx.compose.foundation.layout.o.h(modifier, h_2.f(4f)), composer, 6)
        // The address is appended to the fixed "ID: " prefix, so an address X is shown as "ID: X".
        // A null address would print as "ID: null" through string concatenation.
        val address = "ID: " + device.getAddress()
        val addressSize = w_2.e(16)
        r0_2.b(
            address, null, colors.a(), addressSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composer, 3456, 0, 131058
        )
        // The first composer.h() ends the name column and the second ends the row, the reverse of
        // the order in which they were set up.
        composer.h()
        composer.h()
        if (o.H()) {
            o.O()
        }
    }
}
