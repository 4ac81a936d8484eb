/*
 * Renders a device-pairing and real-time display UI in Compose and runs the pairing flow for the
 * health SDK. Nested function classes write Compose nodes directly through the composer.
 * ScreenSwitchContent shows loading content until a flag is true, then the main or real-time
 * screen chosen by the activity's currentScreenState. Each scanned device is drawn by
 * DeviceListItemContent as a clickable surface: the surface body comes from DeviceHeaderContent,
 * and a click runs ConnectDeviceAction. pairDevice suspends through unpairing, pairing and session
 * start, then writes its outcome into the activity's pairingState, headerContent and pairingStatus
 * states, which the screens read.
 */
package com.garmin.garminhealth

import androidx.activity.ComponentActivity
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.A1_2
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import com.garmin.health.DeviceHandle
import com.garmin.health.DeviceModel
import com.garmin.health.PairingCallback
import com.garmin.health.ScannedDevice
import com.garmin.health.UsbManager2
import coroutines.delay
import graphics.AppTypography
import image.AppUtils
import lambda.ComposableLambdas
import layout.Arrangements
import layout.ColumnLayout
import layout.RowLayout
import layout.SpacerLayout
import lazylist.LazyItemScope
import material.AppTheme
import material.Surfaces
import material.Texts
import node.ComposeUiNode
import res.PainterResources
import session.DeviceSession
import startup.SdkInitializer
import ui.Alignments
import ui.ModifierMaterializer
import ui.UiModifier
import unit.Dimensions
import unit.TextUnits
import java.util.List

class GarminHrvActivity : ComponentActivity() {
    /**
     * The values select what ScreenSwitchContent renders once its flag is true; its when covers
     * exactly these two, so a new value also needs a new branch there.
     */
    enum class Screen {
        MAIN,
        REALTIME,
    }

    /**
     * Composable function that renders the device header content for the list item
     */
    private class DeviceHeaderContent(
        private val device: ScannedDevice,
    ) : Function2<Composer, Int, Unit> {
        /**
         * Draws a padded row with a 72 dp image of the scanned device's model, next to a column
         * holding the friendly name and the address. The whole body is replaced by a single
         * composer.l() call only when the low two bits of changed equal 2 and composer.b() returns
         * true; for example, changed = 2 with b() true skips, while changed = 0 always draws.
         */
        fun renderDevice(
            composer: Composer,
            changed: Int,
        ) {
            if ((changed and 3) != 2 || !composer.b()) {
                if (ComposerKt.H()) {
                    ComposerKt.P(1518248703, changed, -1,
                        "com.garmin.garminhealth.GarminHrvActivity.GarminHrvMainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (GarminHrvActivity.kt:677)"
                    )
                }
                // The same 16 dp value pads the row and sets the image's gap before the text
                // column, so changing it moves both.
                val padding = 16f
                val rowModifier = PaddingKt.h(UiModifier.Companion, Dimensions.dp(padding))
                val rowPolicy = RowLayout.measurePolicy(Arrangements.rowArrangement(), Alignments.rowAlignment(), composer, 48)
                // Row node: emitted and updated by hand
                val rowKeyHash = ComposablesKt.a(composer, 0)
                val rowLocals = composer.e()
                val rowMaterialized = ModifierMaterializer.materialize(composer, rowModifier)
                val rowFactory = ComposeUiNode.nodeFactory()
                // Every node emission starts with this composer.z() null check, which calls
                // ComposablesKt.c() when z() returns null.
                if (composer.z() == null) {
                    ComposablesKt.c()
                }
                composer.j()
                // The row factory is passed to composer.Q only on the composer.x() branch. The
                // measure policy, locals and modifier writes below run on both branches.
                if (composer.x()) {
                    composer.Q(rowFactory)
                } else {
                    composer.f()
                }
                val rowUpdater = Updater.a(composer)
                Updater.b(rowUpdater, rowPolicy, ComposeUiNode.measurePolicySetter())
                Updater.b(rowUpdater, rowLocals, ComposeUiNode.localMapSetter())
                val rowKeyHashSetter = ComposeUiNode.keyHashSetter()
                // The key hash and its setter are applied only when x() is true or the stored K()
                // value differs from rowKeyHash, so an unchanged hash is not written again.
                if (rowUpdater.x() || rowUpdater.K() != rowKeyHash) {
                    rowUpdater.E(rowKeyHash)
                    rowUpdater.c(rowKeyHash, rowKeyHashSetter)
                }
                Updater.b(rowUpdater, rowMaterialized, ComposeUiNode.modifierSetter())
                // The image is sized to 72 dp, and only the third padding argument of PaddingKt.l
                // is non-zero. That argument reuses the 16 dp row padding.
                AppUtils.image(
                    PainterResources.painter(DeviceModel.getDeviceImage(this.device.getDeviceModel()), composer, 0),
                    null,
                    PaddingKt.l(SizeKt.i(UiModifier.Companion, Dimensions.dp(72f)), 0.0f, 0.0f, Dimensions.dp(padding), 0.0f, 11, null),
                    null,
                    null,
                    0.0f,
                    null,
                    composer, 432, 120
                )
                val outerColumn = Arrangements.columnArrangement()
                val columnPolicy = ColumnLayout.measurePolicy(outerColumn, Alignments.columnAlignment(), composer, 0)
                // Column node: emitted and updated by hand
                val columnKeyHash = ComposablesKt.a(composer, 0)
                val columnLocals = composer.e()
                val columnMaterialized = ModifierMaterializer.materialize(composer, UiModifier.Companion)
                val columnFactory = ComposeUiNode.nodeFactory()
                if (composer.z() == null) {
                    ComposablesKt.c()
                }
                composer.j()
                if (composer.x()) {
                    composer.Q(columnFactory)
                } else {
                    composer.f()
                }
                val columnUpdater = Updater.a(composer)
                Updater.b(columnUpdater, columnPolicy, ComposeUiNode.measurePolicySetter())
                Updater.b(columnUpdater, columnLocals, ComposeUiNode.localMapSetter())
                val columnKeyHashSetter = ComposeUiNode.keyHashSetter()
                if (columnUpdater.x() || columnUpdater.K() != columnKeyHash) {
                    columnUpdater.E(columnKeyHash)
                    columnUpdater.c(columnKeyHash, columnKeyHashSetter)
                }
                Updater.b(columnUpdater, columnMaterialized, ComposeUiNode.modifierSetter())
                // A null friendly name falls back to "Unknown Device". The name uses 20 sp and the
                // address line below uses 16 sp, both in AppTypography.textColor().
                Texts.text(
                    this.device.getFriendlyName() ?: "Unknown Device", null, AppTypography.textColor(), TextUnits.sp(20), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3456, 0, 131058
                )
                SpacerLayout.spacer(SizeKt.h(UiModifier.Companion, Dimensions.dp(4f)), composer, 6)
                Texts.text(
                    "ID: ${this.device.getAddress()}", null, AppTypography.textColor(), TextUnits.sp(16), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3456, 0, 131058
                )
                // These two composer.h() calls match the two composer.j() calls above, in reverse
                // order: column first, then row. Removing or reordering one leaves the calls
                // unbalanced.
                composer.h()
                composer.h()
                if (ComposerKt.H()) {
                    ComposerKt.O()
                }
            } else {
                composer.l()
            }
        }

        override fun invoke(
            p1: Composer,
            p2: Int,
        ) {
            this.renderDevice(p1, p2)
        }
    }

    /**
     * Click action for a device list item
     */
    private class ConnectDeviceAction(
        private val activity: GarminHrvActivity,
        private val device: ScannedDevice,
    ) : Function0<Unit> {
        /**
         * Calls connectDevice with the activity and device captured when the action was built, so
         * each list item acts only on its own device.
         */
        override fun invoke() {
            connectDevice(activity, device)
        }
    }

    /**
     * Implements the device list item content for the LazyColumn
     */
    private class DeviceListItemContent(
        private val devices: List<ScannedDevice>,
        private val activity: GarminHrvActivity,
    ) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
        /**
         * Renders the item at index as a full-width clickable card for devices[index]. It first
         * merges change bits for item and index into t, then either draws or calls composer.l().
         */
        fun renderDeviceItem(
            item: LazyItemScope,
            index: Int,
            composer: Composer,
            changed: Int,
        ) {
            var t = changed
            // Bits 6 carry the item's state and bits 48 carry the index's. Each is filled from
            // composer.q or composer.v only when the caller left it at zero. Example: changed = 0,
            // q false, v false gives t = 2 | 16 = 18.
            if ((changed and 6) == 0) {
                t = changed or (if (composer.q(item)) 4 else 2)
            }
            if ((changed and 48) == 0) {
                t = t or (if (composer.v(index)) 32 else 16)
            }
            // Drawing is skipped only when t masked with 147 equals 146 and composer.b() is true.
            // With t = 18 from the example, 18 & 147 = 18, which is not 146, so the item draws.
            if ((t and 147) != 146 || !composer.b()) {
                if (ComposerKt.H()) {
                    ComposerKt.P(-632812321, t, -1,
                        "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
                }

                // Indexing a java.util.List with an index outside 0 until size throws
                // IndexOutOfBoundsException.
                val device = this.devices[index]
                composer.r(-1009754360)
                val itemModifier = SizeKt.g(UiModifier.Companion, 0.0f, 1, null)
                composer.r(-1633490746)
                // Reuse the remembered click action unless the activity or device changed
                val invalid = composer.M(this.activity) or composer.M(device)
                var remembered = composer.K()
                // Because `or` does not short-circuit, both composer.M calls run on every pass. A
                // new ConnectDeviceAction is built and stored with composer.E when either returns
                // true or when K() returns the Composer.a.a() value.
                if (invalid || remembered == Composer.a.a()) {
                    remembered = ConnectDeviceAction(this.activity, device)
                    composer.E(remembered)
                }
                // The cast is unchecked. The value read here is either the action just stored or
                // one stored on an earlier pass at this same place.
                @Suppress("UNCHECKED_CAST")
                val onClick = remembered as Function0<Unit>
                // This composer.o() matches r(-1633490746). The one after the surface matches the
                // earlier r(-1009754360).
                composer.o()
                // The card takes the clickable modifier carrying onClick, the card colour and a 1
                // dp value. Its content is a DeviceHeaderContent for the same device that the
                // click action captured.
                Surfaces.surface(
                    ClickableKt.d(itemModifier, false, null, null, onClick, 7, null),
                    null,
                    AppTypography.cardColor(),
                    0L,
                    null,
                    Dimensions.dp(1f),
                    ComposableLambdas.rememberLambda(1518248703, true, DeviceHeaderContent(device), composer, 54),
                    composer,
                    1769856,
                    26
                )

                composer.o()
                if (ComposerKt.H()) {
                    ComposerKt.O()
                }
            } else {
                composer.l()
            }
        }

        override fun invoke(
            p1: LazyItemScope,
            p2: Int,
            p3: Composer,
            p4: Int,
        ) {
            this.renderDeviceItem(p1, p2, p3, p4)
        }
    }

    /**
     * Forgets all paired devices, pairs the scanned device and updates the pairing state.
     *
     * @param device The scanned device to pair with
     */
    private suspend fun pairDevice(device: ScannedDevice, activity: GarminHrvActivity) {
        // Any exception from unpairing, pairing or session start goes to the catch block. Both the
        // success and failure paths end with pairingState set to false.
        try {
            val usbManager = UsbManager2.getInstance()
            // Every currently paired address is unpaired one at a time, and each get() is awaited
            // before the next. If pairedDevices() returns null, the chain is skipped and pairing
            // goes ahead.
            usbManager.pairedDevices()
                ?.map { it.address() }
                ?.forEach { mac -> usbManager.unpair(mac).get() }

            // There is a 500 ms pause between the last unpair and the new pair call.
            delay(500)

            val deviceHandle: DeviceHandle = usbManager
                .pair(
                    device,
                    object : PairingCallback {
                        // The pairing callback does nothing on start and supplies null whenever
                        // pairing data is requested.
                        override fun onPairingStarted() {
                        }

                        override suspend fun requestPairingData(): Any? {
                            return null
                        }
                    },
                )

            // The handle is given to DeviceSession before start() is called. The UI states change
            // only after a further 300 ms pause.
            DeviceSession.setDevice(deviceHandle)
            DeviceSession.start()
            delay(300)
            // headerContent and pairingStatus both take the handle's friendly name; for example, a
            // name "Watch" gives the status "Paired: Watch".
            activity.pairingState.setValue(false)
            activity.headerContent.setValue(deviceHandle.friendlyName())
            activity.pairingStatus.setValue("Paired: ${deviceHandle.friendlyName()}")
        } catch (e: Exception) {
            activity.onPairingError(e)
            activity.pairingState.setValue(false)
            activity.pairingStatus.setValue("Pairing failed: ${e.message}")
            delay(1000)
        }
    }

    /**
     * Suspends while SdkInitializer.initialize runs with the activity.
     */
    private suspend fun initializeSdk(activity: GarminHrvActivity) {
        SdkInitializer.initialize(activity)
    }

    /**
     * Renders the paired device's image, name and status on the real-time screen
     */
    private class RealTimeDeviceContent(
        private val device: DeviceHandle,
    ) : Function2<Composer, Int, Unit> {
        /**
         * Works like renderDevice, but for a paired DeviceHandle. It uses 12 dp padding, takes its
         * title and body text styles from AppTheme.typography, and shows a status line in place of
         * the address.
         */
        fun renderRealTime(
            composer: Composer,
            changed: Int,
        ) {
            if ((changed and 3) != 2 || !composer.b()) {
                if (ComposerKt.H()) {
                    ComposerKt.P(1038056028, changed, -1,
                        "com.garmin.garminhealth.GarminHrvActivity.GarminRealTimeScreen.<anonymous>.<anonymous>.<anonymous> (GarminHrvActivity.kt:754)")
                }

                val padding = 12f
                val rowModifier = PaddingKt.h(UiModifier.Companion, Dimensions.dp(padding))
                val rowPolicy = RowLayout.measurePolicy(Arrangements.rowArrangement(), Alignments.rowAlignment(), composer, 48)
                // Row node: emitted and updated by hand
                val rowKeyHash = ComposablesKt.a(composer, 0)
                val rowLocals = composer.e()
                val rowMaterialized = ModifierMaterializer.materialize(composer, rowModifier)
                val rowFactory = ComposeUiNode.nodeFactory()
                if (composer.z() == null) {
                    ComposablesKt.c()
                }
                composer.j()
                if (composer.x()) {
                    composer.Q(rowFactory)
                } else {
                    composer.f()
                }
                val rowUpdater = Updater.a(composer)
                Updater.b(rowUpdater, rowPolicy, ComposeUiNode.measurePolicySetter())
                Updater.b(rowUpdater, rowLocals, ComposeUiNode.localMapSetter())
                val rowKeyHashSetter = ComposeUiNode.keyHashSetter()
                if (rowUpdater.x() || rowUpdater.K() != rowKeyHash) {
                    rowUpdater.E(rowKeyHash)
                    rowUpdater.c(rowKeyHash, rowKeyHashSetter)
                }
                Updater.b(rowUpdater, rowMaterialized, ComposeUiNode.modifierSetter())
                AppUtils.image(
                    PainterResources.painter(DeviceModel.getDeviceImage(this.device.model()), composer, 0),
                    null,
                    PaddingKt.l(SizeKt.i(UiModifier.Companion, Dimensions.dp(72f)), 0.0f, 0.0f, Dimensions.dp(padding), 0.0f, 11, null),
                    null,
                    null,
                    0.0f,
                    null,
                    composer, 432, 120
                )

                val start = Arrangements.columnArrangement()
                val columnPolicy = ColumnLayout.measurePolicy(start, Alignments.columnAlignment(), composer, 0)
                // Column node: emitted and updated by hand
                val columnKeyHash = ComposablesKt.a(composer, 0)
                val columnLocals = composer.e()
                val columnMaterialized = ModifierMaterializer.materialize(composer, UiModifier.Companion)
                val columnFactory = ComposeUiNode.nodeFactory()
                if (composer.z() == null) {
                    ComposablesKt.c()
                }
                composer.j()
                if (composer.x()) {
                    composer.Q(columnFactory)
                } else {
                    composer.f()
                }
                val columnUpdater = Updater.a(composer)
                Updater.b(columnUpdater, columnPolicy, ComposeUiNode.measurePolicySetter())
                Updater.b(columnUpdater, columnLocals, ComposeUiNode.localMapSetter())
                val columnKeyHashSetter = ComposeUiNode.keyHashSetter()
                if (columnUpdater.x() || columnUpdater.K() != columnKeyHash) {
                    columnUpdater.E(columnKeyHash)
                    columnUpdater.c(columnKeyHash, columnKeyHashSetter)
                }
                Updater.b(columnUpdater, columnMaterialized, ComposeUiNode.modifierSetter())
                // The friendly name is shown as returned, with no fallback text. Compare the
                // "Unknown Device" fallback in renderDevice.
                Texts.text(
                    this.device.friendlyName(), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTheme.typography(composer, AppTheme.stableFlags).titleStyle(), composer, 0, 0, 65534
                )
                Texts.text(
                    "Status: ${this.device.status()}", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTheme.typography(composer, AppTheme.stableFlags).bodyStyle(), composer, 0, 0, 65534
                )
                composer.h()
                composer.h()
                if (ComposerKt.H()) {
                    ComposerKt.O()
                }
            } else {
                composer.l()
            }
        }

        override fun invoke(
            p1: Composer,
            p2: Int,
        ) {
            this.renderRealTime(p1, p2)
        }
    }

    /**
     * Shows the loading content until the flag is true, then the current screen
     */
    private class ScreenSwitchContent(
        private val activity: GarminHrvActivity,
        private val flag: A1_2,
    ): Function2<Composer, Int, Unit> {
        /**
         * Chooses between the loading content and one of the two screens. Each choice is wrapped
         * in its own composer.r and composer.o pair, so switching branches replaces the previous
         * content.
         */
        fun renderScreen(
            composer: Composer,
            changed: Int,
        ) {
            if ((changed and 3) != 2 || !composer.b()) {
                if (ComposerKt.H()) {
                    ComposerKt.P(-103628397, changed, -1,
                        "com.garmin.garminhealth.GarminHrvActivity.setContent.<anonymous>.<anonymous>.<anonymous> (GarminHrvActivity.kt:181)"
                    )
                }
                // Loading stays on screen for any result other than true, including false and
                // null.
                if (readFlag(flag) != true) {
                    composer.r(887962445)
                    this.activity.renderLoading(composer, 0)
                    composer.o()
                } else {
                    composer.r(888040689)
                    // The screen is read only after the flag is true, so currentScreenState is not
                    // consulted while loading.
                    val s = readScreen(activity.currentScreenState)

                    when (s) {
                        Screen.MAIN -> {
                            composer.r(-802633240)
                            activity.renderMainScreen(composer, 0)
                            composer.o()
                        }
                        Screen.REALTIME -> {
                            composer.r(-802630871)
                            activity.renderRealTimeScreen(composer, 0)
                            composer.o()
                        }
                    }
                    // This composer.o() matches r(888040689); the inner r and o pairs inside each
                    // when branch must stay balanced within it.
                    composer.o()
                }
                if (ComposerKt.H()) {
                    ComposerKt.O()
                }
            } else {
                composer.l()
            }

        }

        override fun invoke(
            p1: Composer,
            p2: Int,
        ) {
            this.renderScreen(p1, p2)
        }

        /**
         * The cast throws if the state's value is null or is not a Screen.
         */
        private fun readScreen(c: MutableState<*>): Screen {
            return c.value as Screen
        }
    }

    /**
     * Function that ignores its argument and returns null
     */
    private class NullResultLambda: Function1<Any?, Any?> {
        /**
         * Returns null for every argument.
         */
        override fun invoke(p1: Any?): Any? {
            return null
        }

    }

    /**
     * Applies the transform to the item at the given index
     */
    private class IndexedMapLambda(private val transform: Function1<Any?, Any?>, private val items: List<Any?>): Function1<Int, Any?> {
        /**
         * Looks up the item at p1 and passes it to transform; for example, p1 = 2 returns
         * transform(items.get(2)). An index outside the list throws from get before transform
         * runs.
         */
        override fun invoke(p1: Int): Any? {
            return transform.invoke(items.get(p1))
        }
    }
}
