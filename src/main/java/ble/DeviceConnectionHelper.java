/*
 * Which heart-rate devices send motion (G-sensor) words in place of RR intervals, for
 * BleDeviceManagerService's notification parser (part ble). The tree names no such device: its
 * device lists (BleDeviceInfo's names, the TonicFitness library) hold none, so every id reads as
 * a standard strap.
 */
package ble;

public class DeviceConnectionHelper {
    public static boolean isGSensorDevice(String id) {
        return false;
    }
}
