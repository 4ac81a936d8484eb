/*
 * Checks LeadTekMeasureActivity driven through its LeadTekViewModel. Values pushed into the view
 * model's result LiveData update the SpO2 and heart-rate views, and the stop button uploads a
 * summary of the readings, then finishes with RESULT_OK. A refused upload shows the saved_failed
 * toast and keeps the screen open with RESULT_CANCELED. Without Bluetooth the activity shows a
 * connect-fail dialog whose negative button finishes it. The stop and refusal tests poll the main
 * looper up to 100 rounds for the finish or a toast.
 */
package com.peltevo.joiisports5.fragment

import android.app.Activity
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.peltevo.bluetooth.pojo.leadteck.LeadTekPackageOperation
import com.peltevo.joiisports.R
import com.peltevo.joiisports.ServerSignIn
import com.peltevo.joiisports.bodydashboard.leadtek.LeadTekViewModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The LeadTek oximeter's measuring screen: live SpO2 and pulse, then the summary uploaded. */
@RunWith(RobolectricTestRunner::class)
class LeadTekMeasureActivityTest {
    @get:Rule
    val signIn = ServerSignIn.signedIn().hostStarted()

    @Test
    fun theReadingsAreShownAndTheirSummaryIsUploadedOnStop() {
        val activity = Robolectric.buildActivity(LeadTekMeasureActivity::class.java).setup().get()
        // Obtained through a ViewModelProvider scoped to the activity, so setting its result value
        // reaches the screen's observers.
        val viewModel = ViewModelProvider(activity)[LeadTekViewModel::class.java]
        // what the oximeter's sync packets carry: 255 (no reading yet), 97 % then 95 %, then 0 % (no reading), pulse 72
        for (spo2 in listOf(255, 97, 95, 0)) {
            viewModel.result.value = LeadTekPackageOperation.LeadTekDeviceADCData(true, "", spo2, 72, 80)
            ShadowLooper.idleMainLooper()
        }
        // After the final 0 the SpO2 view shows "- -", while the pulse of 72 carried by every
        // packet stays shown.
        assertEquals("- -", activity.requireViewById<TextView>(R.id.spo2Value).text.toString())
        assertEquals("72", activity.requireViewById<TextView>(R.id.heartRateValue).text.toString())

        activity.requireViewById<android.view.View>(R.id.stopMeasureButton).performClick()
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (activity.isFinishing) break
            Thread.sleep(50)
        }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val record = JSONObject(signIn.account.oximetryRecords.values.single().toString())
        // Only 97 and 95 count: the mean is (97 + 95) / 2 = 96, the minimum 95 and the maximum 97,
        // so 255 and 0 are left out of the summary.
        assertEquals(96.0, record.getDouble("pulseOximetry"), 1e-6)
        assertEquals(95.0, record.getDouble("minPulseOximetry"), 1e-6)
        assertEquals(97.0, record.getDouble("maxPulseOximetry"), 1e-6)
    }

    @Test
    fun anUploadTheServerRefusesIsShownAsNotSavedAndTheScreenStays() {
        // Makes the server throw an error for the pulse-oximetry save call.
        signIn.server.on("user/bodyDashboard/SaveUserDailyPulseOximetry") { throw server.ApiError("UNKNOWN_SERVLET_ERR", "down") }
        val activity = Robolectric.buildActivity(LeadTekMeasureActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[LeadTekViewModel::class.java]
        viewModel.result.value = LeadTekPackageOperation.LeadTekDeviceADCData(true, "", 97, 72, 80)
        ShadowLooper.idleMainLooper()

        activity.requireViewById<android.view.View>(R.id.stopMeasureButton).performClick()
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (ShadowToast.getTextOfLatestToast() != null) break
            Thread.sleep(50)
        }
        assertEquals(activity.getString(R.string.saved_failed), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun withBluetoothOffTheScanFailsAndLaterLeavesTheScreen() {
        val activity = Robolectric.buildActivity(LeadTekMeasureActivity::class.java).setup().get()
        // The warning dialog is already showing once setup returns, and its negative button is
        // what leaves the screen.
        val dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.leading_element_connect_fail_warning),
            shadowOf(dialog).message.toString())
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }
}
