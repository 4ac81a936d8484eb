/*
 * The app's scan callback: e a batch of found devices, g one found device, f the
 * scan failed with the given code. B0_2 registers it with the SDK as ScanCallbacks.
 */
package com.garmin.health;

import java.util.List;

public interface F0_2 {
    void e(List<ScannedDevice> devices);

    void f(Integer errorCode);

    void g(ScannedDevice device);
}
