/*
 * The heart-rate strap's link as the exercise screen waits on it: connected once the device
 * service (BleDeviceManagerService) reports state 2. Written from its caller, StartExerciseFragment.
 */
package connection;

import com.peltevo.joiisports.services.BleDeviceManagerService;

public class DeviceConnectionManager {
    private static DeviceConnectionManager instance;

    public static synchronized DeviceConnectionManager getInstance() {
        if (instance == null) {
            instance = new DeviceConnectionManager();
        }
        return instance;
    }

    public boolean isConnected() {
        return BleDeviceManagerService.connectionState == 2;
    }
}
