/*
 * Exercises the home tab, the best-record view model and the exercise tab repository against the
 * signed-in server. upload adds exercise JSON with a rising userExerciseId and the owner's
 * userUuid. waitFor advances the main looper in 100 ms steps for up to 300 rounds and returns
 * quietly on timeout, so each caller asserts afterwards. Best records are worked out from the
 * uploaded runs. A delete hands back the list position it was given, whether or not a record was
 * removed.
 */
package com.peltevo.joiisports.data

import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.peltevo.joiisports.R
import com.peltevo.joiisports.ServerSignIn
import com.peltevo.joiisports.data.exercisetab.module.ExerciseTabModule
import com.peltevo.joiisports.fragment.HomeFragment
import com.peltevo.joiisports.retrofit.util.Resource
import com.peltevo.joiisports5.data.users.model.UserBestRecord
import com.peltevo.joiisports5.data.users.repository.UserBestRecordRepository
import com.peltevo.joiisports5.data.users.viewmodel.UserBestRecordViewModel
import datasource.ExerciseTabDataSource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import server.Accounts
import status.ResourceStatus
import java.util.concurrent.TimeUnit

/** The home tab's day of records, the best records worked out and deleted, the exercise tab's refusal. */
@RunWith(RobolectricTestRunner::class)
class HomeAndBestRecordTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule
    val signIn = ServerSignIn.signedIn().hostStarted()
    private val server get() = signIn.server
    private val account get() = signIn.account
    /**
     * Per test instance and starting at 0, so the first upload gets id 1 and ids never repeat
     * within a test.
     */
    private var lastId = 0L

    /**
     * Builds the JSON from a raw string template. Elevation defaults to 0.0 for uploads that don't
     * pass it.
     */
    private fun upload(owner: Accounts.Account, startTimeLong: Long, classId: Int, distance: Double, duration: Int, elevation: Double = 0.0) =
        server.addExercise(JsonParser.parseString("""{"userExerciseId":${++lastId},"userUuid":"${owner.userInfo.get("userUuid").asString}",
            "startTimeLong":$startTimeLong,"exerciseClassId":$classId,"distance":$distance,"duration":$duration,"elevation":$elevation}""").asJsonObject)

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 300) {
            if (done()) return
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /**
     * commitNow attaches HomeFragment to android.R.id.content synchronously, so the list view can
     * be found straight away. The !! fails the test if it is not there.
     */
    private fun homeList(): ListView {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment.newInstance()).commitNow()
        return activity.findViewById<ListView>(R.id.home_records)!!
    }

    @Test
    fun theHomeTabShowsTodaysOwnRecordsOnly() {
        val now = System.currentTimeMillis()
        upload(account, now, 1, 3.2, 1260)
        upload(account, now - TimeUnit.DAYS.toMillis(2), 1, 5.0, 1800)
        // An upload for a second account on the same day must not show in this account's list.
        upload(server.accounts().add("bob@members.example", "secret2", "Bob"), now, 2, 10.0, 2400)
        val list = homeList()
        waitFor { list.adapter != null }
        assertEquals(1, list.adapter.count)
        // 1260 seconds is 21 minutes, so the only item's text ends with "21 min".
        assertTrue(list.adapter.getItem(0).toString().endsWith("21 min"))
    }

    @Test
    fun theHomeTabStaysEmptyWhenTheServerCannotBeReached() {
        server.stop()
        val list = homeList()
        // Waiting on false lets the whole timeout pass, giving a failed request every chance to
        // set an adapter.
        waitFor { false }
        assertNull(list.adapter)
    }

    /**
     * Returns the first non-null record, or null after waitFor times out.
     */
    private fun bestRecord(model: UserBestRecordViewModel, activity: FragmentActivity, repository: UserBestRecordRepository): UserBestRecord? {
        var record: UserBestRecord? = null
        model.getUserBestRecord(activity, activity, repository).observe(activity) { record = it }
        waitFor { record != null }
        return record
    }

    @Test
    fun bestRecordsAreWorkedOutFromTheRecordsAndADeleteDropsTheHolder() {
        val day = TimeUnit.DAYS.toMillis(1)
        upload(account, 1_700_000_000_000, 1, 5.0, 1500)
        upload(account, 1_700_000_000_000 + day, 1, 10.0, 3600)
        upload(account, 1_700_000_000_000 + 2 * day, 2, 20.0, 3000, 300.0)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val repository = UserBestRecordRepository(app)
        val model = UserBestRecordViewModel()

        val best = bestRecord(model, activity, repository)!!
        // The class-1 runs are 5 km in 1500 s and 10 km in 3600 s. fivekm is 1500 because the 10
        // km pace would give 1800, and threekm is 1500 × 3/5 = 900. halfMarathon is 0 since no run
        // is long enough. runningDistance is 5 + 10 = 15, while distanceRecord 20 and
        // elevationRecord 300 come from the class-2 run.
        assertEquals(listOf(1500f, 900f, 3600f, 0f, 15f, 20f, 300f),
            listOf(best.fivekm, best.threekm, best.tenkm, best.halfMarathon, best.runningDistance, best.distanceRecord, best.elevationRecord))
        // updateTimeLong is the start time of the latest upload.
        assertEquals(1_700_000_000_000 + 2 * day, best.updateTimeLong)

        var position: Int? = null
        model.deleteUserBestRecord(activity, activity, repository, "fivekm", 3).observe(activity) { position = it }
        waitFor { position != null }
        assertEquals(3, position)
        // With the 5 km run's record deleted, fivekm is worked out again from the 10 km run: 3600
        // × 5/10 = 1800.
        assertEquals(1800f, bestRecord(UserBestRecordViewModel(), activity, repository)!!.fivekm)
    }

    @Test
    fun deletingABestRecordThatIsNotThereIsRefusedAndTheListPositionStillComesBack() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var position: Int? = null
        UserBestRecordViewModel().deleteUserBestRecord(activity, activity, UserBestRecordRepository(app), "marathon", 5).observe(activity) { position = it }
        waitFor { position != null }
        assertEquals(5, position)
        // The "BestRecordRemoved" body-record map stays empty, so nothing is recorded for a record
        // the account doesn't hold.
        assertTrue(account.bodyRecords("BestRecordRemoved").isEmpty())
    }

    @Test
    fun theExerciseTabsRepositoryReportsARefusalAsAnError() {
        val repository = ExerciseTabModule.provideExerciseTabRepository(ExerciseTabDataSource(ExerciseTabModule.provideExerciseTabApi()))
        var result: Resource<*>? = null
        // Dispatchers.Unconfined starts the collection on the calling thread until it first
        // suspends. waitFor then polls until result has been set.
        CoroutineScope(Dispatchers.Unconfined).launch { result = repository.fetchExerciseSets("someone-else").first() }
        waitFor { result != null }
        assertEquals(ResourceStatus.ERROR, result!!.status)
        // The message is the refusal text the server sends for another user's id.
        assertEquals("another user's schedules", result!!.message)
    }
}
