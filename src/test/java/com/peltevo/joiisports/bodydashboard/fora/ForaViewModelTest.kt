/*
 * Each test stores a profile, runs validateProfile with a reading's height, weight, gender and
 * age, and checks birthdayFlag. It also checks the birthday held on the rule's server account and
 * in the stored profile. When the birthday is replaced, the flag is polled because it is set
 * later; when the user's birthday stays, the flag is already set on return. The scan test only
 * needs initBle before startScan.
 */
package com.peltevo.joiisports.bodydashboard.fora

import android.app.Activity
import com.peltevo.healthcenter.enums.api.Gender
import com.peltevo.joiisports.ServerSignIn
import com.peltevo.joiisports.pojo.ExerciseHeartRate
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import com.peltevo.joiisports.pojo.Profile
import com.peltevo.joiisports.util.UserPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar

/** The Fora scale's reading checked against the user's profile, and its scan. */
@RunWith(RobolectricTestRunner::class)
class ForaViewModelTest {
    @get:Rule
    val signIn = ServerSignIn.signedIn().hostStarted()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Female and 165 cm, the same as userInfo, so only the birthday differs between tests.
     */
    private fun storedProfile(birthday: String) {
        UserPreferences.getInstance(activity).saveProfile(Profile().apply {
            this.birthday = birthday
            gender = Gender.F
            height = 165f
        })
    }

    private fun userInfo() = ExerciseHeartRate().apply { gender = Gender.F; height = 165f }

    /**
     * Polls up to 100 times at 50 ms, about 5 s, and returns null if the flag was never set.
     */
    private fun awaitFlag(viewModel: ForaViewModel): Boolean? {
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (viewModel.birthdayFlag.value != null) return viewModel.birthdayFlag.value
            Thread.sleep(50)
        }
        return viewModel.birthdayFlag.value
    }

    @Test
    fun theDefaultBirthdayIsReplacedByOneFromTheScalesAge() {
        storedProfile("1975-01-01")
        val viewModel = ForaViewModel()
        // within 1 cm and the same gender: no dialog, straight to the birthday
        viewModel.validateProfile(activity, userInfo(), 165.8f, 58f, Gender.F, 30)

        assertEquals(true, awaitFlag(viewModel))
        // The expected birthday is the current year minus the age of 30, on the first of January;
        // it must reach both the server and the stored profile.
        val birthday = "${Calendar.getInstance().get(Calendar.YEAR) - 30}-01-01"
        assertEquals(birthday, signIn.account.userInfo.get("birthday").asString)
        assertEquals(birthday, GlobalPojoFunction.getProfile(activity).birthday)
    }

    @Test
    fun aBirthdayTheUserSetStaysAndNothingIsSent() {
        storedProfile("1990-06-15")
        val viewModel = ForaViewModel()
        // No waiting here: the flag is true on return, the server holds no birthday, and the
        // stored one is unchanged.
        viewModel.validateProfile(activity, userInfo(), 0f, 58f, Gender.F, 30)

        assertEquals(true, viewModel.birthdayFlag.value)
        assertNull(signIn.account.userInfo.get("birthday"))
        assertEquals("1990-06-15", GlobalPojoFunction.getProfile(activity).birthday)
    }

    @Test
    fun aScanWithBluetoothOffReportsAnError() {
        val viewModel = ForaViewModel()
        viewModel.initBle(activity)
        viewModel.startScan()
        // The error arrives as the status of deviceInfoResult, which can be read right after
        // startScan returns.
        assertEquals(ForaViewModel.ScanStatus.ERROR, viewModel.deviceInfoResult.value?.status)
    }
}
