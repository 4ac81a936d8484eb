/*
 * Saves plans, workout settings, scores and HIIT plans through the plan view models, then reads
 * them back from JoiiPlanDatabase through the LiveData those models return. Each test starts with
 * every table cleared on a worker thread. The reads arrive asynchronously, so valueOf pumps the
 * main looper until the LiveData holds a value. The tests compare what comes back with what went
 * in, and they also cover a score map with a key that is not a number and a HIIT plan removed by
 * its id.
 */
package com.peltevo.joiiplan.viewmodels

import androidx.lifecycle.LiveData
import com.peltevo.joiiplan.data.BasePresenter
import com.peltevo.joiiplan.data.ExerciseSet2
import com.peltevo.joiiplan.data.HiitActionScoreApi
import com.peltevo.joiiplan.data.HiitDailyDataApi
import com.peltevo.joiiplan.data.HiitWeeklyDataApi
import com.peltevo.joiiplan.data.JoiiPlanDatabase
import com.peltevo.joiiplan.data.PlanRepository
import com.peltevo.joiiplan.data.ScoreRepository
import com.peltevo.joiiplan.data.ServiceMediator
import com.peltevo.joiiplan.data.UserExercisePlanInfo
import com.peltevo.joiiplan.data.UserHIITPlan
import com.peltevo.joiiplan.data.UserPlanDetail
import com.peltevo.joiiplan.data.WorkoutSettingRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.Date

/** What the plan view models save in JoiiPlanDatabase is what they read back. */
@RunWith(RobolectricTestRunner::class)
class JoiiPlanStoresTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Fixed instants keep the stored dates equal to the expected ones.
     */
    private val start = Date(1_760_000_000_000L)
    private val end = Date(1_762_419_200_000L)

    @Before
    fun emptyDatabase() {
        // The database outlives one test's application; Room refuses the main thread.
        Thread { JoiiPlanDatabase.getInstance(app)!!.clearAllTables() }.apply { start(); join() }
    }

    /**
     * Returns the first non-null value within 500 rounds of 10 ms. An empty list counts as a
     * value, so a query that finds no rows still returns.
     */
    private fun <T> valueOf(data: LiveData<T>): T {
        for (i in 0 until 500) {
            ShadowLooper.idleMainLooper()
            data.value?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("nothing posted")
    }

    @Test
    fun plansSettingsAndScoresAreReadBackAsSaved() {
        val plans = listOf(
            UserExercisePlanInfo(1L, 2, "Fat burn", "burn.png", 3, 4, 1200.0, 10, start, 2.5, "c", 40, start, end, true),
            UserExercisePlanInfo(exercisePlanId = 5L))
        val planRepository = PlanRepository(app)
        var saved = false
        // The callback is checked after the read-back, once the looper has been pumped.
        JoiiPlanViewModel().savePlans(plans, planRepository) { saved = true }
        // A fresh view model reads what the first one saved, so the rows come from the database.
        assertEquals(plans, valueOf(JoiiPlanViewModel().observePlans(planRepository)))
        assertTrue(saved)

        val settings = listOf(
            ExerciseSet2(hiitExerciseId = 8, exercisePlanId = 2, setId = 1, joiiGymItem = 5, sort = 1, requiredDuration = 30, interval = 15),
            ExerciseSet2(hiitExerciseId = 9, exercisePlanId = 2, setId = 1, joiiGymItem = 6, sort = 2, requiredDuration = 45, interval = 20))
        val model = JoiiWorkoutSettingViewModel()
        val settingRepository = WorkoutSettingRepository(app)
        // A copy is passed as an ArrayList, which saveExerciseSets takes.
        model.saveExerciseSets(ArrayList(settings), settingRepository)
        val read = valueOf(model.observeSettings(settingRepository))
        assertEquals(listOf(8, 9), read.map { it.hiitExerciseId })
        assertEquals(listOf(30, 45), read.map { it.requiredDuration })
        assertEquals(listOf(15, 20), read.map { it.interval })

        val scoreRepository = ScoreRepository(app)
        val score = HiitActionScoreApi(0.5f, 1f, 1.5f, 2f, 2.5f, 12, 30)
        // The map key "3" is parsed as the action's number and comes back as joiiGymId 3.
        model.saveScores(mapOf("3" to score), scoreRepository)
        val scores = valueOf(model.observeScores(scoreRepository))
        assertEquals(3, scores.single().joiiGymId)
        assertEquals(score, scores.single().hiitActionScoreApi)
    }

    /** A score under a key that is no action number stops the whole save. */
    @Test
    fun scoresWithAKeyThatIsNoNumberAreNotSaved() {
        val repository = ScoreRepository(app)
        val model = JoiiWorkoutSettingViewModel()
        val good = HiitActionScoreApi(1f, 1f, 1f, 1f, 1f, 1, 1)
        try {
            // linkedMapOf keeps "4" first, so a good entry comes before "squat", whose parsing
            // throws. The read below shows that neither entry is stored.
            model.saveScores(linkedMapOf("4" to good, "squat" to good), repository)
            throw AssertionError("saved")
        } catch (expected: NumberFormatException) {
        }
        // An empty list is a value to valueOf, so this returns as soon as the query has run.
        assertEquals(emptyList<Any>(), valueOf(model.observeScores(repository)))
    }

    @Test
    fun hiitPlanIsStoredRemovedAndItsDetailsCleared() {
        val plan = UserHIITPlan(11L, 2L, "HIIT", start, end, 25, HiitDailyDataApi(600, 300, 50),
            HiitWeeklyDataApi(3, 1, 900), start, true)
        val store = ServiceMediator(app)
        val model = UserHIITPlanViewModel()
        model.saveUserHiitPlan(plan, store)
        // This plan, which has only its id, 12, is removed below.
        model.saveUserHiitPlan(UserHIITPlan(hiitUserPlanId = 12L), store)
        // This detail row belongs to plan 11, and clearHiitPlanRecords for 11 removes it below.
        model.saveUserPlanDetail(UserPlanDetail(11L, start, end), BasePresenter(app))
        assertEquals(listOf(plan, UserHIITPlan(hiitUserPlanId = 12L)), valueOf(model.observeUserHiitPlans(store)))

        var removed = false
        model.removeHiitPlan(store, 12L) { removed = true }
        model.clearHiitPlanRecords(store, 11L) {}
        // After plan 12 is removed and plan 11's records are cleared, plan 11 itself is still
        // listed.
        assertEquals(listOf(plan), valueOf(model.observeUserHiitPlans(store)))
        assertTrue(removed)
        var details = -1L
        // The detail table is counted with raw SQL on a joined thread, because Room refuses the
        // main thread.
        Thread {
            details = JoiiPlanDatabase.getInstance(app)!!.openHelper.readableDatabase
                .query("SELECT COUNT(*) FROM user_hiit_plan_detail").use { it.moveToFirst(); it.getLong(0) }
        }.apply { start(); join() }
        assertEquals(0L, details)
    }
}
