/*
 * A remote Garmin device as the SDK hands it to partner code and stores it: its unit id, name,
 * product and firmware, and its Bluetooth addresses. DeviceProfile is the SDK's implementation.
 */
package com.garmin.health;

import java.util.Set;

public interface Device {
    long getUnitId();

    String getDeviceName();

    int getProductNumber();

    int getSoftwareVersion();

    /** The MAC address the device is known by (its connection id). */
    String getAddress();

    String getPreferredAddress();

    String getSecondaryAddress();

    boolean isDualBluetoothConnection();

    int getFlags();

    Set getSupportedFeatures();
}
