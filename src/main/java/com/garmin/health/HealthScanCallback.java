/*
 * The app's scan callback: onDevicesFound a batch of found devices, onDeviceFound one found
 * device, onScanFailed the scan failed with the given code. HealthDeviceManager registers it with
 * the SDK as ScanCallbacks.
 */
package com.garmin.health;

import java.util.List;

public interface HealthScanCallback {
    void onDevicesFound(List<ScannedDevice> devices);

    void onScanFailed(Integer errorCode);

    void onDeviceFound(ScannedDevice device);
}
