/*
 * The app's pairing callback, handed to HealthDeviceManager.pairDevice with the device to pair:
 * onPairingStarted tells that pairing started, answerAuthentication answers the device's
 * authentication request (null: none).
 */
package com.garmin.health

interface HealthPairingCallback {
    fun onPairingStarted()

    suspend fun answerAuthentication(): Any?
}
