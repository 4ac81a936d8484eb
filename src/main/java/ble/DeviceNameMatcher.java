/*
 * One more band family the heart-rate device screen (BleConnect30Activity) shows a settings button
 * for. The tree names no device of it, so no name matches.
 */
package ble;

public class DeviceNameMatcher {
    public static boolean matches(String deviceName) {
        return false;
    }
}
