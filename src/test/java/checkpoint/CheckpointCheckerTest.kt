/*
 * Calls CheckpointChecker.check with trips, a GPS fix at latitude 25.0, longitude 121.5 and a
 * navigator built on a Robolectric activity, then checks what it records on each trip: each
 * point's pass bit, the achieved points and their count, and whether all are achieved. The
 * trailing lambda counts calls, expected once per newly passed point with sound on and never with
 * sound off. check must also pass over a null list, entries that are not trips and points whose
 * coordinates cannot be read.
 */
package checkpoint

import android.app.Activity
import com.peltevo.healthcenter.api.game.trip.GameTripContextApi
import com.peltevo.joiisports.manager.ActivityNavigator
import com.peltevo.joiisports.pojo.GameTripWithAchievedStatus
import com.peltevo.joiisports.pojo.exercise.GpsData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The game trip check-in points a fix passes during an exercise (StartExerciseFragment's GPS path). */
@RunWith(RobolectricTestRunner::class)
class CheckpointCheckerTest {
    /**
     * The navigator needs a created activity, so one is built and set up for each test instance.
     */
    private val navigator = ActivityNavigator(Robolectric.buildActivity(Activity::class.java).setup().get(), null)

    private fun trip(): GameTripWithAchievedStatus {
        val trip = GameTripWithAchievedStatus()
        // one point about 11 m north of the fix, one about 1.1 km north of it
        trip.mustAchievePoints = mutableListOf(
            GameTripContextApi.Point("121.5000", "25.0001"),
            GameTripContextApi.Point("121.5000", "25.0100")
        )
        return trip
    }

    private fun fix(): GpsData {
        val gps = GpsData()
        // Latitude 25.0 sits 0.0001 degrees below the first point and 0.01 below the second, with
        // the same longitude as both.
        gps.setCurrentLatitude(25.0)
        gps.setCurrentLongitude(121.5)
        return gps
    }

    @Test
    fun pointWithinReachIsPassedOnce_andCalledBackOnlyWithSound() {
        val trip = trip()
        var calls = 0
        // Sound on, so passing point 0 calls back once; the empty list and null are passed as the
        // remaining inputs.
        CheckpointChecker.check(arrayListOf<Any>(trip), emptyList(), navigator, fix(), null, true) { calls++ }

        assertEquals(1, calls)
        assertTrue(trip.checkPointPassBitSet.get(0))
        assertFalse(trip.checkPointPassBitSet.get(1))
        // One achieved point and a count of 1; not all achieved because point 1 is out of reach.
        assertEquals(1, trip.hadAchievePoint.size)
        assertEquals(1, trip.mustAchievePointsAchieveCount)
        assertFalse(trip.isAllPointsAchieved)

        // the same fix again passes nothing new, so there is no second call
        CheckpointChecker.check(arrayListOf<Any>(trip), emptyList(), navigator, fix(), null, true) { calls++ }
        assertEquals(1, calls)
        assertEquals(1, trip.hadAchievePoint.size)

        // without sound the point still counts, but nothing is played
        val quiet = trip()
        // A fresh trip, so point 0 is new again; with sound false the bit is set while calls stays
        // at 1.
        CheckpointChecker.check(arrayListOf<Any>(quiet), emptyList(), navigator, fix(), null, false) { calls++ }
        assertEquals(1, calls)
        assertTrue(quiet.checkPointPassBitSet.get(0))
    }

    @Test
    fun noTripsOrUnreadablePoints_passNothing() {
        var calls = 0
        // A null trip list passes nothing and calls nothing.
        CheckpointChecker.check(null, emptyList(), navigator, fix(), null, true) { calls++ }
        val broken = GameTripWithAchievedStatus()
        // A null longitude and a latitude of "x" cannot be read as numbers.
        broken.mustAchievePoints = mutableListOf(GameTripContextApi.Point(null, "x"))
        // The string entry is no GameTripWithAchievedStatus and has to be skipped without an
        // exception.
        CheckpointChecker.check(arrayListOf<Any>(broken, "not a trip"), emptyList(), navigator, fix(), null, true) { calls++ }

        assertEquals(0, calls)
        // No bit set, so the unreadable point was never counted as passed.
        assertTrue(broken.checkPointPassBitSet.isEmpty)
    }
}
