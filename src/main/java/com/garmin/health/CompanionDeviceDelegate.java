/*
 * Delegate that pairs and unpairs companion devices for the SDK.
 */
package com.garmin.health;

import com.garmin.health.internal.InitArgs;

public interface CompanionDeviceDelegate {
    boolean pairCompanionDevice(String macAddress, InitArgs initArgs);
    Boolean[] requestPermissions(String[] permissions);
    boolean isCompanionDevice(String macAddress);
    boolean unpairCompanionDevice(String macAddress);
}
