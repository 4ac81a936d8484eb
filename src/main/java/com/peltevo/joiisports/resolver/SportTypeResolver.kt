/*
 * What kind of sport a sports id names. The outdoor sports are the ones recorded along a GPS
 * track (run, bike, slow jogging, hike, climbing, walking sticks); every other one is indoor.
 */
package com.peltevo.joiisports.resolver

import android.content.Context
import com.peltevo.healthcenter.enums.CExerciseValueApi

class SportTypeResolver private constructor() {
    companion object {
        private val OUTDOOR_SPORTS = setOf(
            CExerciseValueApi.Run.code, CExerciseValueApi.BIKE.code, CExerciseValueApi.SLOW_JOGGING.code,
            CExerciseValueApi.Hike.code, CExerciseValueApi.CLIMBING.code, CExerciseValueApi.WALKING_STICKS.code
        )

        private val instance = SportTypeResolver()

        @JvmStatic
        fun getInstance(): SportTypeResolver = instance

        @JvmStatic
        fun isIndoorSport(sportsId: Int): Boolean = sportsId !in OUTDOOR_SPORTS
    }

    // the name a new workout record is given for its sport (the sport's type name)
    fun getSportName(context: Context, sportsId: Int): String =
        CExerciseValueApi.fromCode(sportsId).name.replace('_', ' ')
}
