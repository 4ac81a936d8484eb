/*
 * The licensed feature sets and the Wi-Fi sync flag, as InitArgs.getFeatureConfig hands them on.
 */
package com.garmin.health

import com.garmin.health.licensing.LicenseProto

data class FeatureConfig(
    val standardFeatures: Set<LicenseProto.Feature>,
    val realTimeFeatures: Set<LicenseProto.RealTimeFeature>,
    val loggingFeatures: Set<LicenseProto.LoggingFeature>,
    val wifiSync: Boolean,
)
