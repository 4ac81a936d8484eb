/*
 * Who may use the devices the SDK pairs; the app keeps them to itself.
 */
package com.garmin.health;

public enum PairedDeviceAccess {
    SELF_ONLY
}
