/*
 * Whether a device supports a feature.
 */
package com.garmin.health.settings;

public enum SupportStatus {
    SUPPORTED, NOT_SUPPORTED, UNKNOWN, DISCONNECTED_UNKNOWN
}
