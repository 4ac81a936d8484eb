/*
 * One point of a workout's route: where it was, the work done so far (kJ) and the speed there
 * (km/h). The exercise screen hands its route to AchievementCalculator.
 */
package com.peltevo.joiisports.fragment

data class LatLonKJSpeed(val latitude: Double, val longitude: Double, val workKj: Float, val speed: Float)
