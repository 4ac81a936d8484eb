/*
 * The app's device connection callback: f connected, k disconnected, d failed,
 * e the SDK's service went away. B0_2 registers it with the SDK as a DeviceConnectionListener.
 */
package com.garmin.health;

import com.garmin.health.bluetooth.FailureCode;

public interface A0_2 {
    void f(SyncDevice device);

    void k(SyncDevice device);

    void d(SyncDevice device, FailureCode failure);

    void e();
}
