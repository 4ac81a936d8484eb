/*
 * What an SDK device broadcast carries, read back by HealthSdkDevice.parseResult: the device, and
 * the sync exception or connection failure code when the event was a failure.
 */
package com.garmin.health

import com.garmin.health.SyncApi.DeviceException
import com.garmin.health.bluetooth.FailureCode

data class DeviceResult(
    val device: HealthSdkDevice,
    val exception: DeviceException?,
    val failureCode: FailureCode?
)
