package com.peltevo.joiisports.manager

import android.app.Activity
import com.peltevo.healthcenter.enums.api.Gender
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Rules the live exercise session's figures rest on: heart-rate calories, kilometre stages, the bike's status. */
@RunWith(RobolectricTestRunner::class)
class ExerciseSessionRulesTest {

    @Test
    fun calorieRate_followsGenderAndNeverGoesBelowZero() {
        val factory = ExerciseRecordFactory.getInstance()
        // 150 bpm, 70 kg, 30 years: about 14.2 kcal a minute for a man, 0.237 a second
        assertEquals(0.2370f, factory.calculateCalorieRate(Gender.M, 30, 70f, 150), 0.0005f)
        assertEquals(0.1596f, factory.calculateCalorieRate(Gender.F, 30, 70f, 150), 0.0005f)
        // a resting heart rate that the equation puts below zero burns nothing
        assertEquals(0f, factory.calculateCalorieRate(Gender.F, 30, 70f, 50), 0f)
    }

    @Test
    fun stage_isTimedAndPaced() {
        val navigator = ActivityNavigator(Robolectric.buildActivity(Activity::class.java).setup().get(), null)
        // 1002 m in 5 minutes: 12.024 km/h
        val unit = navigator.createUnit(3.01f, 1002, 300_000L, 171, 120)
        assertEquals(300L, unit.stageSpentTimeInSec)
        assertEquals(12.024f, unit.stageAverageSpeedInKmPerHr, 0.001f)
        assertEquals(0f, navigator.createUnit(1f, 1000, 0L, 0, 220).stageAverageSpeedInKmPerHr, 0f)
    }

    @Test
    fun cyclingStatus_isNoBikeUntilOneIsRemembered_thenNotConnected() {
        val manager = ble.BleConnectionManager.getInstance()
        assertEquals(2, manager.cyclingStatus)
        UserPreferences.getInstance(CrashApplication.instance)
            .setSpinningBikeDeviceInfo(BleDeviceInfo("JOII-BIKE", "00:11:22:33:44:55", -50))
        assertEquals(0, manager.cyclingStatus)
    }
}
