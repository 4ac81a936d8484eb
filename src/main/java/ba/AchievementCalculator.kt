/*
 * The achievements a finished workout earns, stored in its record's achieved-event list: a
 * marathon (42.195 km or more in one session) earns the marathon medal, gold under 3 hours,
 * silver under 4 hours, bronze otherwise. Written from its caller, StartExerciseFragment's
 * saveExerciseRecord.
 */
package ba

import com.peltevo.healthcenter.api.ExerciseGameApi
import com.peltevo.healthcenter.enums.api.ExerciseGameType
import com.peltevo.joiisports.fragment.LatLonKJSpeed

object AchievementCalculator {
    private const val MARATHON_METERS = 42195f

    @JvmStatic
    fun calculate(route: List<LatLonKJSpeed?>, averageSpeed: Float, distanceMeters: Float, elapsedMillis: Long): List<ExerciseGameApi> {
        val achieved = ArrayList<ExerciseGameApi>()
        if (distanceMeters >= MARATHON_METERS) {
            val hours = elapsedMillis / 3_600_000f
            val medal = when {
                hours < 3f -> "gold"
                hours < 4f -> "silver"
                else -> "bronze"
            }
            achieved.add(ExerciseGameApi(null, ExerciseGameType.TITAN_MARATHON, medal))
        }
        return achieved
    }
}
