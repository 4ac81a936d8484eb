/*
 * The sensor part of the device functions: data types enabled and disabled on a device (U, V),
 * real-time listeners registered and unregistered for a set of data types (u, t).
 */
package com.garmin.health;

import java.util.Set;

public interface BleCallbacks {
    void U(String macAddress, Set sensorTypes);
    void V(String macAddress, Set sensorTypes);
    void u(RealTimeApi.RealTimeListener listener, Set sensorTypes);
    void t(RealTimeApi.RealTimeListener listener, Set sensorTypes);
}
