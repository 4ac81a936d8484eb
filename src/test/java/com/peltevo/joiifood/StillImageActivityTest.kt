/*
 * Drives the food photo screen under Robolectric against a signed-in test server. Each test picks
 * or captures a photo and waits for the food detail fragment. It then names, analyses or saves the
 * photo and checks the diary database, the queued upload, and the dialogs, toasts and spoken text
 * that result. setUp must run first: it resets the food database to one catalogue food and one
 * nutrient row off the main thread, moves the shadow clock on and builds the activity. Tests
 * preload server-side state, such as a premium end time or canned FoodAnalysis answers, through
 * the rule's account before the screen asks for it.
 */
package com.peltevo.joiifood

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import android.app.AlertDialog
import androidx.work.WorkManager
import com.peltevo.joiifood.room.database.FoodDatabase
import com.peltevo.joiifood.room.entity.Food
import com.peltevo.joiifood.room.entity.Nutrient
import com.peltevo.joiifood.viewmodel.JoiiFoodViewModel
import food.FoodRepository
import com.peltevo.joiisports.ServerSignIn
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports5.subscriptions.views.PurchaseSubscriptionActivity
import com.peltevo.workmanager.FoodWorker
import helper.BleDeviceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import com.google.gson.JsonParser
import org.robolectric.annotation.Config
import com.peltevo.joiisports.fragment.StartExerciseFragmentTest
import com.peltevo.joiisports.fragment.StartExerciseFragmentTest.tap
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity
import com.peltevo.joiisports.manager.AccountManager
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import java.util.Date
import java.util.concurrent.TimeUnit

/** The food photo screen: a chosen photo becomes a diary entry through the food detail. */
@RunWith(RobolectricTestRunner::class)
class StillImageActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The rule's account records what the app uploads (foods, foodPhotos) and serves what a test
     * puts into it beforehand, such as premiumEndTime and FoodAnalysis body records.
     */
    @get:Rule
    val signIn = ServerSignIn.signedIn().hostStarted()
    /**
     * These are kept as fields so stop() can destroy the screen. The speech test replaces both
     * when it rebuilds the screen, because choosePhoto reads activity.
     */
    private lateinit var controller: ActivityController<StillImageActivity>
    private lateinit var activity: StillImageActivity

    @Before
    fun setUp() {
        // getDatabase returns a nullable value, so the !! fails setUp outright if no database can
        // be opened.
        val database = FoodDatabase.getDatabase(app)!!
        // The wipe and the inserts go through offMain because Room queries are refused on the main
        // thread, which is where the test runs.
        offMain {
            database.clearAllTables()
            // The catalogue as the server's dictionary hands it out: rice is two grain portions.
            database.getFoodDao().insertAll(listOf(Food(12, "Rice", 2.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0)))
            // This is nutrient row 1, Grain. The portions test relies on its 70 kcal, 2 g protein,
            // 15 g carbohydrate and 0.5 g fat per portion.
            database.getNutrientDao().insertAll(listOf(Nutrient(1, "Grain", "Grain", 70.0, 2.0, 15.0, 0.5, 40.0)))
        }
        // The app's fast-click guard remembers the last click of an earlier test, whose clock started
        // where this one starts: this test's clock runs an hour later than the one before.
        ShadowSystemClock.advanceBy(Duration.ofHours((++testsRun).toLong()))
        controller = Robolectric.buildActivity(StillImageActivity::class.java).setup()
        activity = controller.get()
    }

    companion object {
        /**
         * This lives in the companion, so it survives the new test instance JUnit makes for each
         * test. The n-th setUp therefore advances the clock by n hours: the first by one hour, the
         * third by three.
         */
        private var testsRun = 0
    }

    @After
    fun stop() {
        // The activity is destroyed so it and its observers don't run on into the next test.
        controller.destroy()
    }

    /**
     * The block runs on a fresh thread, and join waits for it. runCatching catches any failure so
     * getOrThrow can rethrow it on the test thread. The !! cannot fail, because join returns only
     * after the thread has assigned result.
     */
    private fun <T> offMain(block: () -> T): T {
        var result: Result<T>? = null
        val thread = Thread { result = runCatching(block) }
        thread.start()
        thread.join()
        return result!!.getOrThrow()
    }

    /** Lets the app work, its clock going along, until done says so (ten seconds at most). */
    private fun await(done: () -> Boolean) {
        // Each of the 200 rounds advances the main looper's clock by 50 ms, which gives 10 s in
        // all, and sleeps 50 ms of real time so background threads can progress. On timeout it
        // returns quietly, and the caller's next assertion fails instead.
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            if (done()) return
            Thread.sleep(50)
        }
    }

    /** Chooses a photo in the system picker and waits for the food detail on it. */
    private fun choosePhoto(): FoodDetailFragment {
        val picked = File(app.cacheDir, "meal.jpg")
        // A real 64 by 48 JPEG is written, so the screen has a decodable image behind the picked
        // Uri.
        FileOutputStream(picked).use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        activity.binding.choosePhotoButton.performClick()
        // The click must have started the picker for a result. Its request is answered with
        // RESULT_OK and the file's Uri as data, as a picker would.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        var fragment: FoodDetailFragment? = null
        await {
            fragment = activity.supportFragmentManager.fragments.filterIsInstance<FoodDetailFragment>().firstOrNull()
            // Finding the fragment is not enough: its view must exist and the eat date must be
            // filled in, which shows the detail has been populated from the photo.
            fragment?.view != null && fragment!!.binding.eatDate.text.isNotEmpty()
        }
        // The !! throws if no fragment appeared within the ten seconds.
        return fragment!!
    }

    private fun subscribe() {
        // A subscription is an end time one day (86,400,000 ms) ahead in these preferences. commit
        // writes synchronously, so the very next click already sees it.
        app.getSharedPreferences(BleDeviceHelper.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putLong(BleDeviceHelper.KEY_SUBSCRIPTION_END_TIME, System.currentTimeMillis() + 86_400_000L).commit()
    }

    private fun tapAnalyze(fragment: FoodDetailFragment) {
        fragment.binding.bottomBar.analyzeButton.performClick()
        // The confirmation Analyze shares with deleting a sleep or food record asks whether to go on.
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Are you sure you want to continue?", confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Yes goes on with the analysis, and idling delivers whatever it posts, such as the
        // subscription offer or the limit toast.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aChosenPhotoNamedAsAKnownFoodIsSavedToTheDiaryAndUploaded() {
        val fragment = choosePhoto()
        fragment.binding.foodName.setText("Rice")
        fragment.binding.bottomBar.saveButton.performClick()
        // A successful save finishes the screen, so finishing is the signal that the entry has
        // been stored.
        await { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val today = AppUtils.getStartOfDay(Date())
        // This queries the stored diary from the start of today to 24 hours later. single() also
        // asserts that exactly one entry was saved.
        val saved = offMain { FoodDatabase.getDatabase(app)!!.getUserFoodDao().queryRange(today.time, today.time + 86_400_000L) }.single()
        assertEquals("Rice", saved.foodName)
        assertEquals(12, saved.foodId)
        // Grain and calories come from the catalogue row for food 12, not from the photo.
        assertEquals(2.0, saved.grain, 0.0)
        // Two grain portions at 70 kcal each.
        assertEquals(140.0, saved.nutrientCalorie, 0.0)
        assertTrue(saved.foodImagePath!!.startsWith(File(app.filesDir, "user_food").absolutePath))
        // The diary's copy of the photo stays for the upload; the photo itself is gone.
        assertTrue(File(saved.foodImagePath!!.replace(".jpg", "_d.jpg")).exists())
        // The save must have enqueued unique work named after FoodWorker's simple class name.
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork(FoodWorker::class.java.simpleName).get().isNotEmpty())
        // What the queued FoodWorker does: the entry goes to the server with its photo.
        JoiiFoodViewModel(FoodRepository(app)).cacheFoodImages(app)
        // Uploading is asynchronous, so the test waits until the server's account holds a food.
        await { signIn.account.foods.isNotEmpty() }
        val uploaded = signIn.account.foods.values.single()
        assertEquals("Rice", uploaded.get("foodName").asString)
        // The server keeps photos keyed by the userFoodId it assigned to the uploaded entry.
        assertTrue(signIn.account.foodPhotos[uploaded.get("userFoodId").asLong]!!.isNotEmpty())
    }

    @Test
    fun savingNeedsAName() {
        val fragment = choosePhoto()
        fragment.binding.bottomBar.saveButton.performClick()

        // With the name left empty, the save is refused with a toast.
        assertEquals(app.getString(R.string.food_name_empty), ShadowToast.getTextOfLatestToast())
        // The screen stays open, so the photo is not lost.
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun analysingAPhotoIsForSubscribersWithinTheDailyLimit() {
        val fragment = choosePhoto()
        val preferences = UserPreferences.getInstance(app)

        // Unpaid: the subscription is offered and nothing is analysed.
        tapAnalyze(fragment)
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.subscription_food_analysis_message),
            offer.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The count is still 0: without a subscription the offer comes before any analysis is
        // counted.
        assertEquals(0, preferences.getAnalysisCount())
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // Yes on the offer opens the subscription purchase screen.
        assertEquals(PurchaseSubscriptionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // A subscriber who used up today's analyses is told so.
        subscribe()
        // The count is raised exactly to the limit, so the next analysis is over it.
        repeat(BleDeviceHelper.getAnalysisLimit()) { preferences.increaseAnalysisCount() }
        tapAnalyze(fragment)
        assertEquals(app.getString(R.string.food_analysis_limit_reached), ShadowToast.getTextOfLatestToast())
        // The count stays at the limit, so a refused analysis is not counted, and the fragment
        // stays editable.
        assertEquals(BleDeviceHelper.getAnalysisLimit(), preferences.getAnalysisCount())
        assertTrue(fragment.editable)
    }

    @Test
    fun theCameraIsForSubscribers() {
        // Unpaid: the subscription is offered and the camera stays shut.
        activity.binding.takePhotoButton.performClick()
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.subscription_food_analysis_message),
            offer.findViewById<TextView>(android.R.id.message)!!.text.toString())
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(PurchaseSubscriptionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // nextStartedActivity removes each started intent as it reads it. A second null shows that
        // only the purchase screen started and no camera did.
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        subscribe()
        activity.binding.takePhotoButton.performClick()
        // Once subscribed, the same button starts the system image capture intent.
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun calorieFieldsTakeWholeNumbersFromOneToTheirLimit() {
        val message = TextView(activity)
        // Both watchers write into one shared message view. check returns its text while it is
        // visible and null while it is hidden.
        val intake = RangeValidationWatcher5000(message, activity)
        val expenditure = RangeValidationWatcher3000(message, activity)
        fun check(watcher: android.text.TextWatcher, text: String): String? {
            watcher.afterTextChanged(android.text.SpannableStringBuilder(text))
            return if (message.visibility == android.view.View.VISIBLE) message.text.toString() else null
        }
        // Empty text and the non-whole "12.5" both give the empty message, 5000 passes, and 5001
        // gives the over-limit message. Expenditure likewise rejects 0, accepts 1 and rejects
        // 3001.
        assertEquals(app.getString(R.string.calories_intake_empty), check(intake, ""))
        assertEquals(app.getString(R.string.calories_intake_empty), check(intake, "12.5"))
        assertEquals(null, check(intake, "5000"))
        assertEquals(app.getString(R.string.calories_intake_empty5000), check(intake, "5001"))
        assertEquals(app.getString(R.string.calories_expenditure_empty), check(expenditure, "0"))
        assertEquals(null, check(expenditure, "1"))
        assertEquals(app.getString(R.string.calories_expenditure_empty3000), check(expenditure, "3001"))
    }

    /**
     * This searches depth first for the first EditText in the dialog's view tree, which is taken
     * to be the portions field.
     */
    private fun portionsField(view: View): EditText? = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { portionsField(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun portionsChangedInACategorysDialogChangeTheTotals() {
        val fragment = choosePhoto()
        // Rice is two grain portions at 70 kcal, 2 g protein, 15 g carbohydrate and 0.5 g fat each.
        fragment.binding.foodName.setText("Rice")
        // Index 0 of the display list is calories: 2 portions × 70 kcal = 140.
        assertEquals(140.0, fragment.nutrientDisplayList[0].value, 0.0)

        val grid = fragment.binding.suggestionRecyclerView
        // The grid is given a 1080 px width and laid out by hand so its cells exist and
        // findViewHolderForAdapterPosition can return one.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        grid.layout(0, 0, 1080, grid.measuredHeight)
        fun setGrainPortions(text: String) {
            grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            // This dialog is the AppCompat AlertDialog, unlike the framework dialogs in the other
            // tests.
            val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
            portionsField(dialog.window!!.decorView)!!.setText(text)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            ShadowLooper.idleMainLooper()
        }
        setGrainPortions("3")
        // 3 portions give 3 × 70 = 210 kcal, 3 × 0.5 = 1.5 g fat at index 1, 3 × 15 = 45 g
        // carbohydrate at index 2 and 3 × 2 = 6 g protein at index 3.
        assertEquals(210.0, fragment.nutrientDisplayList[0].value, 0.0)
        assertEquals(1.5, fragment.nutrientDisplayList[1].value, 0.0)
        assertEquals(45.0, fragment.nutrientDisplayList[2].value, 0.0)
        assertEquals(6.0, fragment.nutrientDisplayList[3].value, 0.0)
        // Text that is no number leaves the portions as they were.
        setGrainPortions("much")
        assertEquals(210.0, fragment.nutrientDisplayList[0].value, 0.0)
    }

    /** Analyse, and Yes in its confirmation, tapped where they show. */
    private fun analyse(fragment: FoodDetailFragment) {
        tap(fragment.binding.bottomBar.analyzeButton)
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun aSubscribersPhotoIsAnalysedAsTheServerAnswersIt() {
        // Ann's premium at the server reaches the phone with her next sign-in.
        signIn.account.premiumEndTime = System.currentTimeMillis() + 86_400_000L
        assertTrue(AccountManager.loginEmail(app, false, "ann@members.example", "secret1").isSuccess)
        // Record "1" is the answer to the first analysis: 2 grain portions with the description
        // the note must show.
        signIn.account.bodyRecords("FoodAnalysis")["1"] = JsonParser.parseString(
            "{grain:2,protein:0,vegetable:0,fruit:0,fat:0,dairy:0,animalProtein:0,plantProtein:0,description:'Rice.'}")
        val fragment = choosePhoto()
        analyse(fragment)
        await { fragment.binding.foodNote.text.toString() == "Rice." }

        assertEquals("Rice.", fragment.binding.foodNote.text.toString())
        // Two grain portions at 70 kcal each.
        assertEquals(140.0, fragment.nutrientDisplayList[0].value, 0.0)
        // The description is read aloud, and so is the next photo's after a workout page has opened and closed.
        val speech = ShadowTextToSpeech.getLastTextToSpeechInstance()!!
        assertEquals(listOf("Rice."), shadowOf(speech).spokenTextList)
        // A workout is opened, started and held to finish in the main screen. Then record "2" is
        // queued for the second photo's analysis.
        val main = Robolectric.buildActivity(MainWithDynamicTabActivity::class.java).setup().get()
        val workout = StartExerciseFragmentTest.openSession(main)
        tap(workout.requireView().findViewById(R.id.start_btn))
        StartExerciseFragmentTest.holdToFinish(workout)
        signIn.account.bodyRecords("FoodAnalysis")["2"] = JsonParser.parseString(
            "{grain:1,protein:0,vegetable:0,fruit:0,fat:0,dairy:0,animalProtein:0,plantProtein:0,description:'Bread.'}")
        // The photo screen is rebuilt and the fields are replaced, because choosePhoto and analyse
        // work on activity.
        controller.destroy()
        controller = Robolectric.buildActivity(StillImageActivity::class.java).setup()
        activity = controller.get()
        val next = choosePhoto()
        analyse(next)
        await { next.binding.foodNote.text.toString() == "Bread." }
        // The instance captured before the workout holds both descriptions, so the second screen
        // spoke through that same instance.
        assertEquals(listOf("Rice.", "Bread."), shadowOf(speech).spokenTextList)
    }

    /** The item of the menu that popped up last, found by the text it shows. */
    private fun popupItem(text: String): View {
        // This finds, depth first, the first TextView whose text equals the wanted label exactly.
        fun find(view: View): View? = if (view is TextView && text == view.text.toString()) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        // The last registered window view is the one added most recently, which is the popup menu.
        return find(WindowManagerGlobal.getInstance().windowViews.last())!!
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun aPhotoOfAFoodNotInTheCatalogueIsNamedByHandAndSaved() {
        val fragment = choosePhoto()
        // None of the labels' foods: something else, typed in.
        tap(fragment.binding.foodLabelButton)
        // Choosing the menu's other entry leaves the name to be typed by hand.
        tap(popupItem(app.getString(R.string.food_label_menu_other)))
        // A list's item takes its tap once it has shown as pressed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(app.getString(R.string.food_enter_name), ShadowToast.getTextOfLatestToast())
        fragment.binding.foodName.setText("Soup")
        tap(fragment.binding.bottomBar.saveButton)
        await { activity.isFinishing }

        val today = AppUtils.getStartOfDay(Date())
        val saved = offMain { FoodDatabase.getDatabase(app)!!.getUserFoodDao().queryRange(today.time, today.time + 86_400_000L) }.single()
        // A name that is not in the catalogue is still stored under the typed name.
        assertEquals("Soup", saved.foodName)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun aPhotoTheServerRecognisesNothingInCanBeNamedAgain() {
        signIn.account.premiumEndTime = System.currentTimeMillis() + 86_400_000L
        assertTrue(AccountManager.loginEmail(app, false, "ann@members.example", "secret1").isSuccess)
        // The analysis succeeds with nothing recognised: no analysis in its answer.
        signIn.account.bodyRecords("FoodAnalysis")["1"] = JsonParser.parseString("[]")
        val fragment = choosePhoto()
        analyse(fragment)
        // The fragment turns editable again once the failed analysis has been handled.
        await { fragment.editable }

        assertEquals(app.getString(R.string.food_analysis_failed), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, fragment.binding.foodName.visibility)
        // Naming becomes possible again: the name field shows and the analysis overlay is hidden.
        assertEquals(View.GONE, fragment.binding.analysisBackground.visibility)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun aPhotoTheServerRecognisesNothingInCanBeAnalysedAgain() {
        signIn.account.premiumEndTime = System.currentTimeMillis() + 86_400_000L
        assertTrue(AccountManager.loginEmail(app, false, "ann@members.example", "secret1").isSuccess)
        signIn.account.bodyRecords("FoodAnalysis")["1"] = JsonParser.parseString("[]")
        // The first analysis gets the empty answer "1". The retry is expected to get "2", whose 2
        // grain portions give 140 kcal.
        signIn.account.bodyRecords("FoodAnalysis")["2"] = JsonParser.parseString(
            "{grain:2,protein:0,vegetable:0,fruit:0,fat:0,dairy:0,animalProtein:0,plantProtein:0}")
        val fragment = choosePhoto()
        analyse(fragment)
        await { fragment.editable }
        // The same photo goes to the server again.
        analyse(fragment)
        // The wait ends once the retry's nutrients have arrived: 2 × 70 = 140 kcal.
        await { fragment.nutrientDisplayList[0].value == 140.0 }

        assertEquals(140.0, fragment.nutrientDisplayList[0].value, 0.0)
    }
}
