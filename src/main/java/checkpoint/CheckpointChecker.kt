/*
 * Marks the points of the user's active game trips (GameTripWithAchievedStatus) that a GPS fix
 * reaches: a point not passed yet whose coordinates lie within reach of the fix gets its bit in the
 * trip's pass mask, is added to hadAchievePoint, and, with sound on, the caller's callback runs once
 * per check that passed at least one point.
 */
package checkpoint

import android.location.Location
import com.peltevo.joiisports.manager.ActivityNavigator
import com.peltevo.joiisports.pojo.GameTripWithAchievedStatus
import com.peltevo.joiisports.pojo.exercise.ExerciseDataPerUnit
import com.peltevo.joiisports.pojo.exercise.GpsData

object CheckpointChecker {
    /** A point counts as reached within this many metres of the fix. */
    private const val REACH_METERS = 50f

    @JvmStatic
    fun check(
        checkpoints: List<Any>?,
        exerciseUnits: List<ExerciseDataPerUnit>,
        manager: ActivityNavigator,
        gpsData: GpsData,
        dialogHelper: Any?,
        isSoundEnabled: Boolean,
        onPassed: () -> Unit
    ) {
        if (checkpoints == null) return
        var passed = false
        for (trip in checkpoints) {
            if (trip !is GameTripWithAchievedStatus) continue
            val points = trip.mustAchievePoints ?: continue
            val bits = trip.checkPointPassBitSet
            for ((index, point) in points.withIndex()) {
                if (bits.get(index)) continue
                val latitude = point.latitude?.toDoubleOrNull() ?: continue
                val longitude = point.longitude?.toDoubleOrNull() ?: continue
                val result = FloatArray(1)
                Location.distanceBetween(gpsData.currentLatitude, gpsData.currentLongitude, latitude, longitude, result)
                if (result[0] <= REACH_METERS) {
                    bits.set(index)
                    trip.hadAchievePoint.add(point)
                    trip.mustAchievePointsAchieveCount = trip.mustAchievePointsAchieveCount + 1
                    passed = true
                }
            }
            trip.checkPointPassBitSet = bits
            trip.isAllPointsAchieved = points.isNotEmpty() && bits.cardinality() >= points.size
        }
        if (passed && isSoundEnabled) {
            onPassed()
        }
    }
}
