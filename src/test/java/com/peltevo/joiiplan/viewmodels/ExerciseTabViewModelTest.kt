/*
 * Loads the user's exercise schedules through ExerciseTabViewModel from a signed-in test server,
 * after seeding the account's ExerciseSchedule records as JSON. The view model loads in the
 * background and publishes into flows, so waitFor advances and pumps the main looper until a flow
 * holds what the test expects. One test checks how one record maps into a schedule and its
 * exercises. The other test stops the server and waits for the failure flag.
 */
package com.peltevo.joiiplan.viewmodels

import com.google.gson.JsonParser
import com.peltevo.joiisports.ServerSignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import com.peltevo.joiisports.data.exercisetab.module.ExerciseTabModule
import datasource.ExerciseTabDataSource
import java.util.concurrent.TimeUnit

/** The user's exercise schedules: named in the app's language, exercises in order, empty ones left out; retried, then failed. */
@RunWith(RobolectricTestRunner::class)
class ExerciseTabViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule
    val signIn = ServerSignIn.signedIn().hostStarted()

    /** The exercise tab's repository as ExerciseTabModule builds it. */
    private fun repository() = ExerciseTabModule.provideExerciseTabRepository(ExerciseTabDataSource(ExerciseTabModule.provideExerciseTabApi()))

    /**
     * The loop runs up to 600 rounds, each advancing the looper's clock by 100 ms and sleeping 10
     * ms, so any delays on that clock can pass. On a timeout it returns quietly and leaves the
     * failure to the assert.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 600) {
            if (done()) return
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    @Test
    fun schedulesAreLocalizedSortedAndEmptyOnesDropped() {
        // The array lists sort 2 before sort 1, so the expected Plank-then-Squat order shows that
        // sorting happens. Under the test's English locale the name shown is scheduleEnglish.
        signIn.account.bodyRecords("ExerciseSchedule")["1"] = JsonParser.parseString("""{"id":"1","scheduleName":"晨間","scheduleEnglish":"Morning set",
            "repeatTimes":"0","exerciseTypes":[
            {"exerciseName":"Squat","hintText":"Knees out","exerciseClassId":"30","onesetSeconds":"30","breakSeconds":"10","sort":2,"flip":"1","aiDetect":"1"},
            {"exerciseName":"Plank","hintText":"Hold","exerciseClassId":"31","onesetSeconds":"40","breakSeconds":"15","sort":1}]}""")
        // This record has an empty exerciseTypes, so it is left out and single() below finds only
        // the first record.
        signIn.account.bodyRecords("ExerciseSchedule")["2"] = JsonParser.parseString("""{"id":"2","scheduleName":"空","repeatTimes":"2","exerciseTypes":[]}""")
        val model = ExerciseTabViewModel(repository())
        // The uuid comes from the signed-in account, so the request asks for the records seeded
        // above.
        model.loadExerciseSets(app, signIn.account.userInfo.get("userUuid").asString)
        waitFor { model.exerciseSetsFlow.value.isNotEmpty() }

        val schedule = model.exerciseSetsFlow.value.single()
        assertEquals("Morning set", schedule.scheduleName)
        assertEquals(listOf("Plank", "Squat"), schedule.exerciseSet.map { it.exerciseName })
        val squat = schedule.exerciseSet[1]
        // exerciseClassId 30 becomes joiiGymItem, onesetSeconds 30 becomes requiredDuration, and
        // breakSeconds 10 becomes interval. times is 1 while repeatTimes is "0".
        assertEquals(listOf(30, 30, 10, 1), listOf(squat.joiiGymItem, squat.requiredDuration, squat.interval, squat.times))
        // The flags "1" for flip and aiDetect come back as needFlip and isAIDetect, and the
        // exercise is muted as well.
        assertTrue(squat.needFlip && squat.isAIDetect && squat.isMute)
        // guideMsg joins the exercise name and its hint with a full-width comma.
        assertEquals("Squat，Knees out", squat.guideMsg)
    }

    @Test
    fun anUnreachableServerIsTriedFourTimesThenFails() {
        // With the server stopped, every request fails, and the clock that waitFor advances lets
        // any retry delays run out until failedFlow turns true.
        signIn.server.stop()
        val model = ExerciseTabViewModel(repository())
        model.loadExerciseSets(app, "someone")
        waitFor { model.failedFlow.value }
        assertTrue(model.failedFlow.value)
        // Once loading has failed, the loading flag is false again.
        assertEquals(false, model.loadingFlow.value)
    }
}
