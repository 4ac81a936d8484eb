/*
 * Callbacks of a device scan, registered with the connection handler.
 */
package com.garmin.health;

import java.util.List;

public abstract class ScanCallbacks {
    public abstract void onScanStarted();
    public abstract boolean isScanning();
    public abstract boolean isPairing();
    public abstract void onDevicesFound(List scannedDevices);
    public abstract void onScanFinished(Integer result);
    public abstract void onDeviceFound(ScannedDevice device);
    public abstract void onPairingMode(boolean enabled);
    public abstract void onPairingStateChanged(boolean isPairing);

    /** Told when the SDK's service has gone, so that the scan has ended. */
    public void onServiceDisconnected() {}
}
