package com.garmin.garminhealth

import com.garmin.health.HealthPairingCallback

class NoOpDeviceCallback internal constructor() : HealthPairingCallback {
    override fun onPairingStarted() {}

    override suspend fun answerAuthentication(): Any? {
        return null
    }
}
