/*
 * The running workout's view of the world around it: whether the phone's location is on (the
 * start checks ask before a GPS workout) and the game trips the workout counts towards, each
 * reported back by id as the workout goes on. Written from its caller, StartExerciseFragment.
 */
package com.peltevo.joiisports.manager

import android.content.Context
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports5.data.GameTrip.model.GameTrip

class ExerciseSessionManager(private val context: Context) {
    private var activeGameTrips: List<Any>? = null
    private var onGameTripUpdated: ((String) -> Unit)? = null

    fun isLocationEnabled(): Boolean = AppUtils.isLocationEnabled(context)

    /** Keeps the trips and tells each one's id to the listener, as the workout now counts for it. */
    fun setActiveGameTrips(trips: List<Any>?, listener: (String) -> Unit) {
        activeGameTrips = trips
        onGameTripUpdated = listener
        trips?.forEach { trip ->
            if (trip is GameTrip) {
                listener(trip.gameTripContextId.toString())
            }
        }
    }
}
