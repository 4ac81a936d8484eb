/*
 * A remote device as the SDK describes it: identity, firmware, addresses and supported features
 * (DeviceProfile is the parcelable value of it).
 */
package com.garmin.health;

import java.util.Set;

public interface Device {
    String getAddress();

    int getProductNumber();

    String getPreferredAddress();

    boolean isDualBluetoothConnection();

    long getUnitId();

    String getSecondaryAddress();

    int getFlags();

    String getDeviceName();

    int getSoftwareVersion();

    Set getSupportedFeatures();
}
