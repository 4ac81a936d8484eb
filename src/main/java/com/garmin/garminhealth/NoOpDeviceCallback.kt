package com.garmin.garminhealth

import com.garmin.health.S0_2

class NoOpDeviceCallback internal constructor() : S0_2 {
    override fun I() {}

    override suspend fun K(): Any? {
        return null
    }
}
