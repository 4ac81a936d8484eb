/*
 * Saves exercise routes read from Health Connect as track points of the app's own exercise, in
 * the Gps table of GpsDbProvider (one row a location, keyed by the exercise's local id).
 */
package route

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import androidx.health.connect.client.records.ExerciseRoute

class RouteHelper {

    data class RouteItem(val exerciseLocalId: String, val recordId: String)

    /** Returns the number of points written. */
    fun saveRoute(context: Context, item: RouteItem, route: ExerciseRoute): Int {
        val rows = route.route.map { location ->
            ContentValues().apply {
                put("exercise_id", item.exerciseLocalId)
                put("time", location.time.toEpochMilli().toString())
                put("latitude", location.latitude.toString())
                put("longitude", location.longitude.toString())
                put("altitude", location.altitude?.inMeters?.toString() ?: "0")
                put("location_accuracy", location.horizontalAccuracy?.inMeters?.toString() ?: "")
            }
        }
        if (rows.isEmpty()) {
            return 0
        }
        return context.contentResolver.bulkInsert(GPS_URI, rows.toTypedArray())
    }

    companion object {
        val GPS_URI: Uri = Uri.parse("content://com.peltevo.joiisports.database.GpsDbProvider")
    }
}
