/*
 * The app's device connection callback: onConnected, onDisconnected, onConnectionFailed, and
 * onServiceDisconnected when the SDK's service went away. HealthDeviceManager registers it with the
 * SDK as a DeviceConnectionListener.
 */
package com.garmin.health;

import com.garmin.health.bluetooth.FailureCode;

public interface HealthConnectionCallback {
    void onConnected(SyncDevice device);

    void onDisconnected(SyncDevice device);

    void onConnectionFailed(SyncDevice device, FailureCode failure);

    void onServiceDisconnected();
}
