/*
 * Robolectric tests of the Tanita scale screen. Before each test the ServerSignIn rule signs in
 * and starts the host, and a known profile is saved in UserPreferences. connectedScreen grants the
 * scan and connect permissions, puts one scan result for a named device in place, taps pair and
 * brings up the GATT link. The tests then read the screen's private peripheral and
 * peripheralCallback by reflection and feed it scale replies: a measure count first, then a
 * result. They check the stored body fat record, the profile weight, the server's user info and
 * the closing dialog. The last test covers Bluetooth turned off, both without and with the connect
 * permission.
 */
package com.peltevo.tanita

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peltevo.healthcenter.enums.api.Gender
import com.peltevo.healthcenter.enums.api.MeasureType
import com.peltevo.joiisports.R
import com.peltevo.joiisports.ServerSignIn
import com.peltevo.joiisports.bodydashboard.pojo.BodyFat
import com.peltevo.joiisports.pojo.Profile
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver
import com.peltevo.joiisports.util.UserPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import tntble.LiveData
import tntble.MeasureInfo
import java.util.Date

/** The Tanita scale screen: the profile it sends, a measurement the scale reports, and Bluetooth off. */
@RunWith(RobolectricTestRunner::class)
class TanitaActivityTest {
    @get:Rule
    val signIn = ServerSignIn.signedIn().hostStarted()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so each use asks the BluetoothManager again. The !! turns a missing
     * service into a NullPointerException at that point.
     */
    private val adapter: BluetoothAdapter get() = app.getSystemService(BluetoothManager::class.java)!!.adapter

    @Before
    fun saveProfile() {
        // Saved before every test. The error test expects the weight of 60 to stay unchanged, and
        // the date picker must open on this birthday.
        val profile = Profile()
        profile.email = "ann@members.example"
        profile.name = "Ann Scale"
        profile.birthday = "1985-07-23"
        profile.gender = Gender.F
        profile.height = 165f
        profile.weight = 60f
        UserPreferences.getInstance(app).saveProfile(profile)
    }

    @Test
    fun theScreenListsTheProfileItSendsToTheScale() {
        val activity = Robolectric.buildActivity(TanitaActivity::class.java).setup().get()
        assertEquals(activity.getString(R.string.full_body_measure_title),
            activity.requireViewById<TextView>(R.id.main_title_txt).text.toString())
        val list = activity.requireViewById<RecyclerView>(R.id.recycler_view)
        // Measuring and laying out the list at 1000 by 2000 makes it bind its rows. Without this
        // pass findViewHolderForAdapterPosition returns null and the click below fails.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        // The list must have three rows. Row 2 is the birthday row clicked below.
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.content_view).visibility)

        // the birthday row opens its picker on the stored birthday
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val picker = (ShadowDialog.getLatestDialog() as DatePickerDialog).datePicker
        // DatePicker months start at zero, so a stored birthday of 1985-07-23 reads as year 1985,
        // month 6, day 23.
        assertEquals(listOf(1985, 6, 23), listOf(picker.year, picker.month, picker.dayOfMonth))
    }

    @Test
    fun aMeasurementTheScaleReportsIsStoredAndUpdatesTheProfile() {
        val activity = connectedScreen()
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.empty_view).visibility)

        // the scale's replies, on the callbacks the screen set on the connected scale
        val replies = field(activity, "peripheralCallback") as LiveData.PeripheralCallback
        val scale = field(activity, "peripheral") as LiveData
        // The count reply is sent and the looper idled before the result is sent, so the screen
        // handles the two replies in that order.
        replies.onMeasureCountResult(scale, 1, 0, -1)
        ShadowLooper.idleMainLooper()
        val measured = Date(1_750_000_000_000L)
        // The checks below rely on these strings: the first is the weight (64.2), the third is the
        // body fat (27.5) and "1290" is the BMR.
        replies.onMeasureResult(scale, 0, MeasureInfo(measured, "64.2", "23.6", "27.5", 38, "6.5", "1290",
            "43.9", "51.2", "2.3"), 0, -1)
        ShadowLooper.idleMainLooper()

        // single() fails if there is no record or more than one, so one reported result must
        // produce exactly one stored record.
        val record = PhysiologicalInfoResolver().getBodyFatRecords(app).single()
        val bodyFat = record.measureDataValue as BodyFat
        assertEquals(measured, record.measureDate)
        assertEquals(64.2f, bodyFat.weight!!, 1e-4f)
        assertEquals(27.5f, bodyFat.bodyFat!!, 1e-4f)
        assertEquals(1290, bodyFat.bmr)
        assertEquals(MeasureType.TANITA.code, record.whereDataFrom)

        // the profile takes the measured weight, locally and on the server
        for (i in 0 until 100) {
            if (signIn.account.userInfo.get("userName").asString == "Ann Scale") break
            Thread.sleep(50)
        }
        assertEquals(64.2f, UserPreferences.getInstance(app).profile.weight!!, 1e-4f)
        assertEquals("Ann Scale", signIn.account.userInfo.get("userName").asString)

        // Pressing the positive button on the registered_measured dialog must finish the screen
        // with RESULT_OK.
        val done = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.registered_measured), shadowOf(done).title.toString())
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun aResultWhoseWeightIsAnErrorIsNotStored() {
        val activity = connectedScreen()
        val replies = field(activity, "peripheralCallback") as LiveData.PeripheralCallback
        val scale = field(activity, "peripheral") as LiveData
        replies.onMeasureCountResult(scale, 1, 0, -1)
        ShadowLooper.idleMainLooper()
        // A result whose weight is "Error" has null in place of the integer that the good result
        // carries as 38. It must store nothing and leave the weight at 60.
        replies.onMeasureResult(scale, 0, MeasureInfo(Date(), "Error", "Error", "Error", null, "", "", "", "", ""), 0, -1)
        ShadowLooper.idleMainLooper()

        assertTrue(PhysiologicalInfoResolver().getBodyFatRecords(app).isEmpty())
        assertEquals(60f, UserPreferences.getInstance(app).profile.weight!!, 1e-4f)
        // The fixed text passed here must match exactly what the screen formats into
        // wait_message_6 for a bad result.
        assertEquals(activity.getString(R.string.wait_message_6, "量測資料異常"),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())

        // the next measurement, after the scale's reset, is stored
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After the dialog is dismissed, the reset, count and result are sent with no idling
        // between them. Only the single idle that follows is needed before exactly one record is
        // stored.
        replies.onSettingsReset(scale, 0, -1)
        replies.onMeasureCountResult(scale, 1, 0, -1)
        replies.onMeasureResult(scale, 0, MeasureInfo(Date(), "64.2", "23.6", "27.5", 38, "6.5", "1290", "43.9", "51.2", "2.3"), 0, -1)
        ShadowLooper.idleMainLooper()
        assertEquals(1, PhysiologicalInfoResolver().getBodyFatRecords(app).size)
    }

    @Test
    fun withBluetoothOffNoScanStarts() {
        // without the connect permission the screen ends with an error
        shadowOf(adapter).setEnabled(false)
        // The adapter is disabled and no Bluetooth permission has been granted. Pair must start no
        // scan and must show an error dialog whose positive button finishes the screen with
        // RESULT_CANCELED.
        val activity = Robolectric.buildActivity(TanitaActivity::class.java).setup().get()
        activity.requireViewById<View>(R.id.pair_button).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(shadowOf(adapter.bluetoothLeScanner).activeScans.isEmpty())
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)

        // with it, the user is asked to turn Bluetooth on
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        // A second activity is built after the connect permission is granted, and the adapter is
        // still disabled. Pair must now ask for Bluetooth through ACTION_REQUEST_ENABLE and start
        // no scan.
        val second = Robolectric.buildActivity(TanitaActivity::class.java).setup().get()
        second.requireViewById<View>(R.id.pair_button).performClick()
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(second).nextStartedActivityForResult.intent.action)
        assertTrue(shadowOf(adapter.bluetoothLeScanner).activeScans.isEmpty())
    }

    /** The screen after its pair button found a scale and the scale's link came up. */
    private fun connectedScreen(): TanitaActivity {
        // Permissions, the enabled adapter and the scan result must all be in place before pair is
        // clicked, so that the scan can find this device.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(device).setName("TANITA-01")
        // The scan result has no scan record, a signal of -60 and a timestamp of 0. Only the
        // device and its name "TANITA-01" are set up here.
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, null, -60, 0L))
        val activity = Robolectric.buildActivity(TanitaActivity::class.java).setup().get()
        activity.requireViewById<View>(R.id.pair_button).performClick()
        // Reports a successful connection on the GATT opened to this device. The idle that follows
        // runs the work the screen posts in response.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        ShadowLooper.idleMainLooper()
        return activity
    }

    /**
     * Reads a private field by name through reflection. The !! fails when the field is null, and a
     * renamed field fails only at run time.
     */
    private fun field(activity: TanitaActivity, name: String): Any =
        TanitaActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.get(activity)!!
}
