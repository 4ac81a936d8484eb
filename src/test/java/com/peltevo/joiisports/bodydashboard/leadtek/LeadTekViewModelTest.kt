/*
 * Tests LeadTekViewModel against the signed-in server rule. Each test first puts HRV and ECG
 * records into the account's "LeadTekHrv" and "LeadTekEcg" body-record maps, keyed by measure
 * time. It then drives the view model's monthly loads and its ECG value load on a Robolectric
 * activity. Results reach LiveData from work off the main thread, so await runs the main looper
 * and polls until a value appears. The scan test calls initialize before startScan and reads
 * scanResult at once, without waiting.
 */
package com.peltevo.joiisports.bodydashboard.leadtek

import android.app.Activity
import androidx.lifecycle.LiveData
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.peltevo.joiisports.ServerSignIn
import com.peltevo.joiisports.serviceMediator.PhysiologicalDateFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.Date

/** The LeadTek records the collection screen's LeadTek button and the ECG view load, through the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class LeadTekViewModelTest {
    @get:Rule
    val signIn = ServerSignIn.signedIn().hostStarted()
    private lateinit var activity: Activity
    /**
     * Taken once per test instance, so the seeded keys, the month string and the since-time all
     * come from the same millisecond.
     */
    private val measured = System.currentTimeMillis()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** What the LeadTek cloud holds for the account: one HRV and one ECG record with its values. */
    private fun leadTekCloudHasRecords() {
        // %020d pads the time to twenty digits, so 5 becomes nineteen zeros and a 5. Every key has
        // the same width, and string order matches numeric order for non-negative times.
        signIn.account.bodyRecords("LeadTekHrv")[String.format("%020d", measured)] =
            JsonObject().apply { addProperty("measureTime", measured); addProperty("sdnn", 42) }
        signIn.account.bodyRecords("LeadTekEcg")[String.format("%020d", measured)] = JsonObject().apply {
            addProperty("measureTime", measured)
            add("values", JsonArray().apply { add(3); add(5); add(8) })
        }
    }

    /**
     * Polls for at most 100 rounds of 50 ms, about five seconds. Each round runs the main looper's
     * pending tasks and returns the first non-null value. After the last round it returns whatever
     * the LiveData holds, which may be null.
     */
    private fun <T> await(live: LiveData<T>): T? {
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (live.value != null) return live.value
            Thread.sleep(50)
        }
        return live.value
    }

    @Test
    fun theMonthsRecordsAndAnEcgsValuesComeFromTheServer() {
        leadTekCloudHasRecords()
        val viewModel = LeadTekViewModel()
        val month = PhysiologicalDateFormatter.formatYearMonth(Date(measured))

        viewModel.loadHrvForMonth(activity, month)
        // dataSuccess and syncSuccess carry Unit only as a done signal, so equality with Unit
        // means the load finished.
        assertEquals(Unit, await(viewModel.dataSuccess))
        viewModel.loadSyncForMonth(activity, month)
        assertEquals(Unit, await(viewModel.syncSuccess))
        // Passing measured itself includes the seeded ECG at exactly that time. The second test
        // passes measured + 1 and gets the error signal instead.
        viewModel.loadValuesSince(activity, measured)
        assertEquals(arrayListOf(3, 5, 8), await(viewModel.valuesList))
        assertNull(viewModel.errorSignal.value)
    }

    @Test
    fun anAccountTheLeadTekCloudDoesNotKnowOrAMissingEcgRaisesTheErrorSignal() {
        val viewModel = LeadTekViewModel()
        viewModel.loadHrvForMonth(activity, PhysiologicalDateFormatter.formatYearMonth(Date(measured)))
        // Nothing is seeded here, so the HRV load ends in errorSignal and shows the pinned toast
        // text, and dataSuccess is never set.
        assertEquals(Unit, await(viewModel.errorSignal))
        assertEquals("Email帳號需要跟麗台科技註冊的帳號相同才能進行資料同步!", ShadowToast.getTextOfLatestToast())
        assertNull(viewModel.dataSuccess.value)

        leadTekCloudHasRecords()
        // A fresh view model is needed, because the first one's errorSignal already holds Unit and
        // would satisfy the await at once.
        val other = LeadTekViewModel()
        other.loadValuesSince(activity, measured + 1)
        assertEquals(Unit, await(other.errorSignal))
        assertNull(other.valuesList.value)
    }

    @Test
    fun aScanWithBluetoothOffReportsAnErrorAndNoDevice() {
        val viewModel = LeadTekViewModel()
        viewModel.initialize(activity)
        // scanResult is read straight after startScan with no looper run, so the ERROR status is
        // posted synchronously.
        viewModel.startScan()
        assertEquals(LeadTekViewModel.ScanStatus.ERROR, viewModel.scanResult.value?.status)
        assertNull(viewModel.scanResult.value?.bleDeviceInfo)
    }
}
