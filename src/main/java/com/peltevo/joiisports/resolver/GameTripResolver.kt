/*
 * The game trips (virtual routes a team or event runs) that are on now: those stored locally whose
 * start has passed and whose end has not. Written from its caller, StartExerciseFragment.
 */
package com.peltevo.joiisports.resolver

import android.content.Context
import com.peltevo.joiisports5.data.GameTrip.database.GameTripDatabase

class GameTripResolver {

    fun getActiveGameTripList(context: Context): ArrayList<Any> {
        val now = System.currentTimeMillis()
        val active = ArrayList<Any>()
        for (trip in GameTripDatabase.getDatabase(context).gameTripDao().getAll()) {
            if (trip.startTime <= now && now <= trip.endTime) {
                active.add(trip)
            }
        }
        return active
    }
}
