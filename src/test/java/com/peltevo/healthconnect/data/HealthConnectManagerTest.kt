/*
 * Runs HealthConnectManager under Robolectric, where the SDK reports as unavailable, either as is
 * or with FakeHealthConnectClient swapped in through useClient. The tests cover the fallbacks when
 * the SDK is missing, how getChanges2 walks change pages into a Flow of ChangesMessage values and
 * what it leaves in UserPreferences, a HealthSourceConnector sync that writes the day's steps into
 * the wearable_daily preferences, and the lookup of compatible apps. UserPreferences is reached
 * through getInstance on the shared application, so a test that depends on a saved token sets it
 * first.
 */
package com.peltevo.healthconnect.data

import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.metadata.DataOrigin
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.response.ChangesResponse
import androidx.lifecycle.MutableLiveData
import com.peltevo.healthconnect.data.HealthConnectManager.ChangesMessage
import com.peltevo.joiisports.HostStart
import com.peltevo.joiisports.util.UserPreferences
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import healthsource.HealthSourceConnector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class HealthConnectManagerTest {
    /**
     * Every manager here is built on the Robolectric application, so the preferences it reads are
     * the ones the tests write through UserPreferences.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun healthConnectAbsent_readersFallBackAndChangeFeedRestarts() = runBlocking {
        // The token is saved first so the test can show getChanges2 clearing it.
        UserPreferences.getInstance(context).setChangesToken("saved")
        val manager = HealthConnectManager(context)

        // Without the SDK, each reader returns an empty list, and readAssociatedSessionData
        // returns a placeholder whose uid is "-1", instead of throwing.
        assertEquals(HealthConnectClient.SDK_UNAVAILABLE, manager.availabilityState.value)
        assertTrue(manager.readExerciseSessions(Instant.EPOCH, Instant.now()).isEmpty())
        assertTrue(manager.readAllStepsForDate(Date()).isEmpty())
        assertEquals("-1", manager.readAssociatedSessionData("id").uid)
        // Any failure but a RemoteException drops the saved token and starts again from nothing.
        assertEquals(listOf(ChangesMessage.NoMoreChanges("")), manager.getChanges2("saved").toList())
        assertNull(UserPreferences.getInstance(context).getChangesToken())
    }

    @Test
    fun changeFeed_followsPagesAndEndsWithLastToken() = runBlocking {
        val manager = HealthConnectManager(context)
        // Page A reports more changes (the third argument is true) and points to B; page B reports
        // no more and points to C.
        manager.useClient(FakeHealthConnectClient(changePages = mapOf(
            "A" to ChangesResponse(emptyList(), "B", true, false),
            "B" to ChangesResponse(emptyList(), "C", false, false),
        )))

        val messages = manager.getChanges2("A").toList()

        // The feed gives one ChangeList per page, then NoMoreChanges carrying C, the token to
        // resume from.
        assertEquals(3, messages.size)
        assertTrue(messages[0] is ChangesMessage.ChangeList && messages[1] is ChangesMessage.ChangeList)
        assertEquals(ChangesMessage.NoMoreChanges("C"), messages[2])
    }

    @Test
    fun changeFeed_stoppedByItsCollectorKeepsTheSavedPreferences() = runBlocking {
        val preferences = UserPreferences.getInstance(context)
        preferences.setChangesToken("A")
        val manager = HealthConnectManager(context)
        manager.useClient(FakeHealthConnectClient(changePages = mapOf(
            "A" to ChangesResponse(emptyList(), "B", true, false),
            "B" to ChangesResponse(emptyList(), "C", false, false),
        )))

        // The collector takes the first page only and stops the feed there.
        assertTrue(manager.getChanges2("A").first() is ChangesMessage.ChangeList)
        // Stopping early through first() must leave the saved token untouched, unlike the failure
        // case in the first test.
        assertEquals("A", preferences.getChangesToken())
    }

    @Test
    fun sourceSync_keepsTodaysStepsAsTheDailyRecordAndNeverYesterdays() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).create().get()
        // The sync's result is read back from the wearable_daily preferences under the key
        // recordValue.
        val daily = context.getSharedPreferences("wearable_daily", Context.MODE_PRIVATE)
        val now = Instant.now()
        // Each record lasts one second and carries a metadata id built from its count, so records
        // with different counts stay distinct.
        fun steps(at: Instant, count: Long) = StepsRecord(at, null, at.plusSeconds(1), null, count,
            Metadata(0, "steps$count", DataOrigin("com.sec.android.app.shealth"), Instant.EPOCH, null, 0, null))
        // Each call builds a fresh manager over the given records, then waits up to ten seconds,
        // idling the main looper every 10 ms, until the progress LiveData receives a value; a sync
        // that never reports simply times out and leaves the verdict to the assertions.
        fun sync(vararg records: StepsRecord) {
            val manager = HealthConnectManager(context).apply { useClient(FakeHealthConnectClient(records = records.toList())) }
            val progress = MutableLiveData<List<String>>()
            HealthSourceConnector().apply { setSourceName("SamsungHealth") }.startSync(activity, activity, manager, progress)
            val deadline = System.currentTimeMillis() + 10_000
            while (progress.value == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
        // This record starts one second short of a day ago: it is inside the last 24 hours but,
        // for almost any time of day, on the previous date.
        val yesterday = steps(now.minus(1, ChronoUnit.DAYS).plusSeconds(1), 8000)

        // Early in the day the source has recorded no steps yet: yesterday's are not today's record.
        sync(yesterday)
        assertFalse(daily.contains("recordValue"))
        // Steps from two seconds ago belong to today, so only their 300 become the record, and
        // yesterday's 8000 are not added.
        sync(yesterday, steps(now.minusSeconds(2), 300))
        assertEquals(300, daily.getInt("recordValue", 0))
    }

    @Test
    fun permissionRationaleActivity_isFoundAsCompatibleApp() {
        // HostStart.run sets up the app before the lookup; the result is keyed by package name and
        // must hold only this app's own package.
        HostStart.run(context)

        val apps = HealthConnectManager(context).getHealthConnectCompatibleApps(context)

        assertEquals(setOf(context.packageName), apps.keys)
        assertEquals(context.packageName, apps.getValue(context.packageName).packageName)
    }
}
