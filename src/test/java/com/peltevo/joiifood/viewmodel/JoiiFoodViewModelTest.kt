/*
 * Exercises JoiiFoodViewModel against a signed-in test server and the shared Room food database. A
 * bare ComponentActivity serves as the lifecycle owner for the LiveData the view model returns.
 * setUp builds the activity and view model, clears the view model's cache and wipes the database.
 * Tests then save entries with saveUserFood and run cacheFoodImages as the upload step. They read
 * results back through loadFoodsForRange, loadFoodById, analyzeFoodImage or getDailySummary,
 * polling with await. tearDown destroys the activity so its observers stop.
 */
package com.peltevo.joiifood.viewmodel

import androidx.activity.ComponentActivity
import com.peltevo.joiifood.room.data.UserFoodDailySummary
import com.peltevo.joiifood.room.database.FoodDatabase
import com.peltevo.joiifood.room.entity.UserFood
import com.peltevo.joiisports.ServerSignIn
import com.peltevo.joiisports.util.AppUtils
import daterange.DateRangeUtils
import food.FoodRepository
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class JoiiFoodViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule
    val signIn = ServerSignIn.signedIn().hostStarted()
    private lateinit var controller: ActivityController<ComponentActivity>
    private lateinit var activity: ComponentActivity
    private lateinit var viewModel: JoiiFoodViewModel
    /**
     * The diary range used by every test is the start of today up to 24 hours later.
     */
    private val today = AppUtils.getStartOfDay(Date())
    private val tomorrow = Date(today.time + 24 * 60 * 60 * 1000L)

    @Before
    fun setUp() {
        controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        activity = controller.get()
        // The activity is passed in as well as the repository, and the same activity observes
        // every LiveData below.
        viewModel = JoiiFoodViewModel(FoodRepository(app), activity)
        // Clearing the cache makes the first diary read of each test ask the server rather than
        // reuse an answer from an earlier test.
        viewModel.clearCache()
        // The database outlives one test's application.
        offMain { FoodDatabase.getDatabase(app)!!.clearAllTables() }
    }

    /** Room refuses queries on the main thread, which a Robolectric test runs on. */
    private fun <T> offMain(block: () -> T): T {
        var result: Result<T>? = null
        // Any failure inside the block is captured by runCatching and rethrown by getOrThrow on
        // the calling thread.
        val thread = Thread { result = runCatching(block) }
        thread.start()
        thread.join()
        return result!!.getOrThrow()
    }

    @After
    fun tearDown() {
        // Its observers of the stored diary go with it, so they don't act in the next test.
        controller.destroy()
    }

    /** Lets the app work until done says so (five seconds at most). */
    private fun await(done: () -> Boolean) {
        // Unlike the photo screen's version, this runs only main-looper tasks that are already due
        // and does not advance its clock. The 100 real 50 ms sleeps give five seconds.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
    }

    /** A meal photographed now: the camera's picture is kept beside the photo path as *_d.jpg. */
    private fun photographedMeal(name: String, photo: ByteArray): UserFood {
        val path = File(app.filesDir, "$name.jpg").absolutePath
        // Only the _d.jpg copy is written. The entry's own path is never created, so the upload
        // must take its photo from the copy.
        File(path.replace(".jpg", "_d.jpg")).writeBytes(photo)
        // eatDateLong is now, so the entry falls inside the today-to-tomorrow range the diary
        // reads.
        return UserFood(foodName = name, foodImagePath = path, grain = 1.5, protein = 0.5, nutrientCalorie = 320.0,
            eatDateLong = System.currentTimeMillis())
    }

    private fun saveAndUpload(food: UserFood) {
        var saved: FoodRecord? = null
        // The save's LiveData emits the stored record once, and a non-null value means the write
        // has finished.
        viewModel.saveUserFood(food).observe(activity) { saved = it }
        await { saved != null }
        // What FoodWorker does when the food screen schedules it.
        viewModel.cacheFoodImages(app)
        // The upload is asynchronous, so the wait ends when the server has stored a food.
        await { signIn.account.foods.isNotEmpty() }
    }

    /** What the diary shows: its first list, or the first that [shows] accepts. */
    private fun diary(doRemote: Boolean, shows: (List<FoodRecord>) -> Boolean = { true }): List<FoodRecord> {
        var entries: List<FoodRecord>? = null
        // doRemote lets the view model ask the server. The observer may see several lists, and
        // each one replaces entries.
        viewModel.loadFoodsForRange(today, tomorrow, doRemote).observe(activity) { entries = it }
        // If no accepted list arrives within five seconds, the last list seen is returned, or the
        // !! throws if there was none.
        await { entries != null && shows(entries!!) }
        return entries!!
    }

    @Test
    fun aPhotographedMealIsUploadedWithItsPhotoAndShowsInTheDiary() {
        // Arbitrary bytes: the server's copy must equal them byte for byte.
        val photo = byteArrayOf(-1, -40, -1, -32, 1, 2, 3, 0, 13, 10)
        saveAndUpload(photographedMeal("Rice", photo))

        val stored = signIn.account.foods.values.single()
        assertEquals("Rice", stored.get("foodName").asString)
        assertArrayEquals(photo, signIn.account.foodPhotos[stored.get("userFoodId").asLong])

        val entries = diary(true)
        assertEquals(listOf("Rice"), entries.map { it.food!!.foodName })
        // After the upload, the local entry carries the id the server assigned.
        assertEquals(stored.get("userFoodId").asLong, entries.single().food!!.userFoodId)
        assertEquals(320.0, entries.single().food!!.nutrientCalorie, 0.0)
    }

    @Test
    fun deletingOnTheServerRemovesTheLocalEntryOnlyWhenTheServerHadIt() {
        saveAndUpload(photographedMeal("Soup", byteArrayOf(1, 2, 3)))
        // firstKey is the server id of the only uploaded food.
        val userFoodId = signIn.account.foods.firstKey()
        val repository = viewModel.getRepository()
        // Deleting by id needs the local entry to hold the server id, so the test waits until that
        // lookup finds it.
        await { offMain { repository.fetchFoodDetailByUserFoodId(userFoodId) } != null }

        // A food the server does not know: the call is refused and the diary keeps its entry.
        var answered = false
        // Adding 100 gives an id the server does not know, so the delete is refused there and the
        // local entry must survive.
        viewModel.loadFoodById(userFoodId + 100).observe(activity) { answered = true }
        await { answered }
        assertNotNull(offMain { repository.fetchFoodDetailByUserFoodId(userFoodId) })

        answered = false
        viewModel.loadFoodById(userFoodId).observe(activity) { answered = true }
        // The answer comes before the local delete may be done, so the wait also requires the
        // entry to be gone.
        await { answered && offMain { repository.fetchFoodDetailByUserFoodId(userFoodId) } == null }
        assertNull(offMain { repository.fetchFoodDetailByUserFoodId(userFoodId) })
        assertEquals(0, signIn.account.foods.size)
    }

    @Test
    fun withoutTheServerTheDiaryShowsWhatIsStoredAndNothingIsUploaded() {
        signIn.server.stop()
        var saved: FoodRecord? = null
        viewModel.saveUserFood(photographedMeal("Tea", byteArrayOf(7))).observe(activity) { saved = it }
        await { saved != null }
        viewModel.cacheFoodImages(app)

        val entries = diary(true)
        assertEquals(listOf("Tea"), entries.map { it.food!!.foodName })
        // The entry was never uploaded, so it has no server id.
        assertNull(entries.single().food!!.userFoodId)
        // It still counts as one food with an image awaiting upload.
        assertEquals(1, offMain { viewModel.getRepository().getFoodsWithImages() }.size)
    }

    @Test
    fun aPhotoTheServerCannotAnalyseGivesNoAnalysis() {
        // No FoodAnalysis answer is queued on the server, so the analysis cannot succeed.
        val photo = File(app.filesDir, "dish.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        var answered = false
        var analysis: com.peltevo.joiifood.room.data.FoodAnalysis? = null
        // The observer must be called even on failure. answered tells a null result apart from no
        // answer at all.
        viewModel.analyzeFoodImage(app, photo).observe(activity) { answered = true; analysis = it }
        await { answered }
        assertEquals(true, answered)
        assertNull(analysis)
    }

    @Test
    fun theDiaryAsksTheServerAgainOnlyAfterThirtySecondsOrAClearedCache() {
        saveAndUpload(photographedMeal("Rice", byteArrayOf(1)))
        assertEquals(listOf("Rice"), diary(true).map { it.food!!.foodName })

        // A meal logged on another phone: the diary shows it once it asks the server again.
        val other = com.google.gson.JsonObject()
        // This food is written straight into the server's account, as another device's upload
        // would be, with the current time as its eat date.
        other.addProperty("userFoodId", 2)
        other.addProperty("foodName", "Noodles")
        other.addProperty("eatDate", java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()))
        signIn.account.foods[2L] = other
        // Read straight away, the diary still lacks it: the view model has not asked the server
        // again.
        assertEquals(listOf("Rice"), diary(true).map { it.food!!.foodName })

        // a list asked for earlier, still observed, may ask the server first and fill the phone's store, which this list then shows
        viewModel.clearCache()
        // The predicate waits until both entries show, since an earlier list may arrive first.
        assertEquals(listOf("Rice", "Noodles"), diary(true) { it.size == 2 }.map { it.food!!.foodName })
    }

    @Test
    fun theWeekTheClocksGoBackKeepsItsLastHour() {
        // The default zone is saved here and restored in finally, so later tests keep their own
        // zone.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        try {
            // With the server stopped, both saves stay local and the summary comes from stored
            // entries only.
            signIn.server.stop()
            val at = SimpleDateFormat("yyyy-MM-dd HH:mm")
            // Berlin's clocks went back on Sunday 27 October 2024
            for (eaten in listOf("2024-10-23 12:00", "2024-10-27 23:30")) {
                var saved: FoodRecord? = null
                viewModel.saveUserFood(UserFood(foodName = eaten, nutrientCalorie = 300.0, eatDateLong = at.parse(eaten)!!.time))
                    .observe(activity) { saved = it }
                await { saved != null }
            }
            var week: UserFoodDailySummary? = null
            // The week requested contains the first meal. If its end were taken as seven 24-hour
            // days from its start, a week holding a 25-hour day would end an hour early and lose
            // the 23:30 meal.
            viewModel.getDailySummary(at.parse("2024-10-23 12:00")!!, DateRangeUtils.weekType()).observe(activity) { week = it }
            await { week != null }
            // The names are sorted because the summary's order is not what this test checks.
            assertEquals(listOf("2024-10-23 12:00", "2024-10-27 23:30"), week!!.userFoodList.map { it.foodName }.sorted())
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
