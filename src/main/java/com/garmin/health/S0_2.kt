/*
 * The app's pairing callback, handed to B0_2.n0 with the device to pair: I tells
 * that pairing started, K answers the device's authentication request (null: none).
 */
package com.garmin.health

interface S0_2 {
    fun I()

    suspend fun K(): Any?
}
