/*
 * Listener for device connection events of the connection handler.
 */
package com.garmin.health;

import com.garmin.health.bluetooth.FailureCode;

public interface DeviceConnectionListener {
    void onConnectionFailed(SyncDevice device, FailureCode failureCode);
    void onConnected(SyncDevice device);
    void onDisconnected(SyncDevice device);

    /** Told when the SDK's service has gone, so that no more events come. */
    default void onServiceDisconnected() {}
}
